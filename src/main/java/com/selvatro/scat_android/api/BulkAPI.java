/*
 * Builds Volley POST requests for two bulk endpoints that send a caller-supplied JSON body and
 * decode the server's APIResponse envelope. When the envelope reports success, its data is
 * converted into a typed result and passed to the ResponseHandler with the caller's requestCode;
 * otherwise the envelope's message goes to onFailed. Transport errors bypass this and reach the
 * separate ErrorListener. Each method only builds and returns the request, so the caller must add
 * it to a Volley queue for it to run.
 */
package com.selvatro.scat_android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.helpers.VolleyStringRequestHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.models.BulkAction;
import com.selvatro.scat_android.models.BulkModel;
import com.selvatro.scat_android.utilities.GSONUtility;
import com.selvatro.scat_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.List;

public class BulkAPI {

    public static Request bulkSyncActions(final int requestCode, final String json, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        // For example, with a DOMAIN of "d" this gives "d/SCATMobile/bulkSyncFindings".
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "bulkSyncFindings");

        VolleyStringRequestHelper request = new VolleyStringRequestHelper(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The response is parsed inside the listener, so a body that is not an APIResponse
                // surfaces as a Gson exception here rather than through errorListener.
                APIResponse response = GSONUtility.createGsonBuilder().create().fromJson(result, APIResponse.class);

                if (response.isSuccess()) {
                    // getData() is turned back into JSON and parsed again so the untyped envelope
                    // payload becomes a BulkAction.
                    BulkAction data = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(response.getData()), BulkAction.class);
                    responseHandler.onSuccess(requestCode, data);

                } else {
                    responseHandler.onFailed(requestCode, response.getMessage());

                }
            }
        }, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The caller's JSON string is sent as the body without being validated or rebuilt.
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Uses the standard SocketTimeOut retry policy, unlike bulkDeleteAttachment.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());

        return request;
    }

    public static Request bulkDeleteAttachment(final int requestCode, final String json, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "bulkDeleteAttachments");

        VolleyStringRequestHelper request = new VolleyStringRequestHelper(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                APIResponse response = GSONUtility.createGsonBuilder().create().fromJson(result, APIResponse.class);

                if (response.isSuccess()) {
                    // The TypeToken keeps the generic element type, so the list holds BulkModel
                    // objects rather than untyped maps.
                    List<BulkModel> data = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(response.getData()), new TypeToken<ArrayList<BulkModel>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, data);

                } else {
                    responseHandler.onFailed(requestCode, response.getMessage());

                }
            }
        }, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // This endpoint uses the extended retry policy rather than the standard one used for
        // syncing findings.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());

        return request;
    }
}
