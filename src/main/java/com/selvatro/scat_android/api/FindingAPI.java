/*
 * Builds Volley requests for a ship's finding records: listing findings by a set of filters,
 * creating or updating one finding from a FindingData, and fetching a record's attachments. The
 * list, save and update calls send form-encoded POSTs through VolleyPostRequestHelper, while the
 * attachment fetch is a GET with its parameters in the query string. Each method reads the access
 * token from the ApplicationClass singleton when it runs and returns the request unqueued. An
 * APIResponse success flag routes the answer to ResponseHandler.onSuccess or onFailed with the
 * same requestCode, and transport errors go to the caller's ErrorListener.
 */
package com.selvatro.scat_android.api;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.helpers.VolleyPostRequestHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;
import com.selvatro.scat_android.utilities.GSONUtility;
import com.selvatro.scat_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no fields, so each static method builds its request from its arguments and the current
 * access token alone.
 */
public class FindingAPI {

    /**
     * Posts the filter values to SCATMobile/getFindings and delivers a List of Finding on success.
     * The filters are ship, specific area, general area, condition and owner.
     */
    public static Request getFindingItems(final int requestCode, FindingData findingData,
                                          final ResponseHandler responseHandler, Response.ErrorListener errorListener){
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "getFindings");

        // The parameters go in the POST body rather than the URL, so VolleyPostRequestHelper is
        // given the map, not a formatted query string.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("ship_id", findingData.getShipId());
        params.put("specific_area_id",findingData.getSpecificAreaId());
        params.put("general_area_id",findingData.getGeneralAreaId());
        params.put("condition_id",findingData.getConditionId());
        // This call sends the owner under findings_owner_id, while saveFinding and
        // updateFinding send the same getter's value under findings_owner.
        params.put("findings_owner_id",findingData.getFindingsOwner());

        VolleyPostRequestHelper jsonRequest = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<Finding> findings;
                if(apiResponse.isSuccess()){
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    // The data object is written back to JSON with a plain Gson. The configured
                    // Gson then reads it as ArrayList<Finding>, using the TypeToken to keep the
                    // generic element type.
                    findings = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Finding>>() {
                    }.getType());

                    responseHandler.onSuccess(requestCode, findings);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener);

        jsonRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonRequest;
    }

    /**
     * Posts a full FindingData to SCATMobile/saveFindings. Its key set matches updateFinding's
     * except that no id is sent.
     */
    public static Request saveFinding(final int requestCode, FindingData findingData,
                                      final ResponseHandler responseHandler, Response.ErrorListener errorListener){
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "saveFindings");

        // Each getter's value is put under its key as returned, with no conversion or defaults
        // applied here.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("ship_id", findingData.getShipId());
        params.put("specific_area_id", findingData.getSpecificAreaId());
        params.put("general_area_id", findingData.getGeneralAreaId());
        params.put("observations", findingData.getObservations());
        params.put("status", findingData.getStatus());
        params.put("corrective_actions", findingData.getCorrectiveActions());
        params.put("priority", findingData.getPriority());
        params.put("condition2", findingData.getCondition2());
        params.put("exposure", findingData.getExposure());
        params.put("date_completed", findingData.getDateCompleted());
        params.put("findings_owner",findingData.getFindingsOwner());
        params.put("condition_id",findingData.getConditionId());
        params.put("cost",findingData.getCost());
        params.put("funded",findingData.getFunded());
        params.put("action_owner",findingData.getActionOwnerId());
        params.put("onhigh_settlement_claim_list",findingData.getOnHighSettlement());
        params.put("responsible_team",findingData.getResponsibleTeam());
        params.put("progress_comments",findingData.getProgressComments());

        // Log the parameters without the access token
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("access_token");
        // The copy made above exists so that removing the token from it leaves params, which the
        // request actually sends, untouched.
        Log.i("ICHECK_TAG", loggedParams.toString());

        VolleyPostRequestHelper jsonRequest = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                if(apiResponse.isSuccess()){
                    // The data field is passed to the handler as-is, with no typed conversion. The
                    // handler receives whatever object the APIResponse parse produced.
                    responseHandler.onSuccess(requestCode, apiResponse.getData());
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener);

        jsonRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonRequest;
    }

    /**
     * Posts the same fields as saveFinding, plus id, to SCATMobile/updateFindings. On success it
     * hands back the server's message rather than data.
     */
    public static Request updateFinding(final int requestCode, FindingData findingData,
                                              final ResponseHandler responseHandler, Response.ErrorListener errorListener){
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "updateFindings");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("ship_id", findingData.getShipId());
        // This id is the only key that saveFinding does not send.
        params.put("id",findingData.getId());
        params.put("specific_area_id", findingData.getSpecificAreaId());
        params.put("general_area_id", findingData.getGeneralAreaId());
        params.put("observations", findingData.getObservations());
        params.put("status", findingData.getStatus());
        params.put("corrective_actions", findingData.getCorrectiveActions());
        params.put("priority", findingData.getPriority());
        params.put("condition2", findingData.getCondition2());
        params.put("exposure", findingData.getExposure());
        params.put("date_completed", findingData.getDateCompleted());
        params.put("findings_owner",findingData.getFindingsOwner());
        params.put("condition_id",findingData.getConditionId());
        params.put("cost",findingData.getCost());
        params.put("funded",findingData.getFunded());
        params.put("action_owner",findingData.getActionOwnerId());
        params.put("onhigh_settlement_claim_list",findingData.getOnHighSettlement());
        params.put("responsible_team",findingData.getResponsibleTeam());
        params.put("progress_comments",findingData.getProgressComments());

        // Log the parameters without the access token
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("access_token");
        Log.i("ICHECK_TAG", loggedParams.toString());

        VolleyPostRequestHelper jsonRequest = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                if(apiResponse.isSuccess()){
                    // The success payload is the message string, unlike saveFinding, which passes
                    // data.
                    responseHandler.onSuccess(requestCode, apiResponse.getMessage());
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener);

        jsonRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonRequest;
    }

    /**
     * GETs the attachments of the record whose id is given, and delivers a List of Attachment on
     * success.
     */
    public static Request getAttachments(final int requestCode, String id, final ResponseHandler responseHandler, Response.ErrorListener errorListener){
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        // The single id is sent under the key ids. With id 12 and token T this yields
        // D/SCATMobile/getAttachments?ids=12&access_token=T.
        String url = String.format("%s/%s/%s?%s=%s&%s=%s", APIConstants.DOMAIN, "SCATMobile", "getAttachments",
                "ids", id,
                "access_token", applicationClass.getAccessToken()) ;
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<Attachment> attachments;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    attachments = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Attachment>>() {
                    }.getType());

                    responseHandler.onSuccess(requestCode, attachments);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
        ;

        // Uses the standard retry policy, the same as the other JSON lookups.
        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

}
