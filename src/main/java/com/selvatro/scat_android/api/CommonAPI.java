/*
 * Builds Volley requests for the mobile backend's shared lookups (ships, chart data, specific and
 * general areas, conditions, disciplines) and for downloading, uploading and deleting attachments.
 * Apart from the two download methods, each method reads the access token from the
 * ApplicationClass singleton when it runs and sends it as a query or form parameter. Each method
 * sets a retry policy and returns the request without adding it to a queue, so the caller must
 * enqueue it. JSON replies are parsed into an APIResponse envelope, whose success flag picks
 * between ResponseHandler.onSuccess with a result and onFailed with the server message. Transport
 * errors go to the caller's ErrorListener, except in the two download methods, which turn them
 * into onFailed calls themselves.
 */
package com.selvatro.scat_android.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.helpers.InputStreamRequestHelper;
import com.selvatro.scat_android.helpers.VolleyMultiPartRequestHelper;
import com.selvatro.scat_android.helpers.VolleyPostRequestHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.models.ChartData;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.Discipline;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;
import com.selvatro.scat_android.models.UploadedAttachment;
import com.selvatro.scat_android.utilities.GSONUtility;
import com.selvatro.scat_android.utilities.SocketTimeOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state, so every factory method is independent. requestCode is handed back unchanged to
 * the handler, which lets one ResponseHandler serve several requests and tell their answers apart.
 */
public class CommonAPI {

    /**
     * Fetches the ship list as a List of Project. It is the only method here that uses the
     * CommonMobile path segment instead of SCATMobile.
     */
    public static Request getProjectList(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        // With DOMAIN D and token T this yields D/CommonMobile/getShipList?access_token=T. The
        // token is read at build time, so a request built before the token changes still carries
        // the old value.
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "CommonMobile", "getShipList", "access_token", applicationClass.getAccessToken());
        // A null JSON body makes this JsonObjectRequest a GET, so all parameters must travel in
        // the URL.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whole reply is parsed as the APIResponse envelope first, and only its
                // success flag decides whether data is read at all.
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<Project> projects;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    // Writes whatever object APIResponse holds in data back to JSON with a plain
                    // Gson. The configured Gson then reads it again, and the TypeToken gives it
                    // the generic ArrayList<Project> type it needs.
                    projects = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Project>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, projects);
                } else {
                    // Only a reply the server marks unsuccessful lands here. Timeouts and HTTP
                    // failures skip onResponse and reach errorListener instead.
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        // JSON lookups use the standard policy, while downloads and uploads further down use the
        // extended one.
        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

    /**
     * Fetches chart rows for one ship and one column, parsed into a List of ChartData the same way
     * as the ship list.
     */
    public static Request getChartData(final int requestCode,String shipId, String column, final ResponseHandler responseHandler,
                                  Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        // With shipId 7 and column status this yields
        // D/SCATMobile/getChartData?ship_id=7&column=status&access_token=T. The arguments fill the
        // %s slots in pairs of key, then value, so their order must match the template.
        String url = String.format("%s/%s/%s?%s=%s&%s=%s&%s=%s", APIConstants.DOMAIN, "SCATMobile", "getChartData",
                "ship_id",shipId,"column",column,
                "access_token", applicationClass.getAccessToken());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<ChartData> chartDatas;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    chartDatas = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<ChartData>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, chartDatas);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

    /**
     * GETs SCATMobile/getSpecificAreas with only the token, and delivers a List of SpecificArea on
     * success.
     */
    public static Request getSpecificAreas(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "SCATMobile", "getSpecificAreas", "access_token", applicationClass.getAccessToken());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<SpecificArea> specificAreas;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    specificAreas = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<SpecificArea>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, specificAreas);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

    /**
     * GETs SCATMobile/getGeneralAreas with only the token, and delivers a List of GeneralArea on
     * success.
     */
    public static Request getGeneralAreas(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "SCATMobile","getGeneralAreas","access_token", applicationClass.getAccessToken());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<GeneralArea> generalAreas;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    generalAreas = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<GeneralArea>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, generalAreas);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

    /**
     * GETs SCATMobile/getConditions with only the token, and delivers a List of Condition on
     * success.
     */
    public static Request getConditions(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "SCATMobile","getConditions","access_token", applicationClass.getAccessToken());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<Condition> conditions;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    conditions = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Condition>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, conditions);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }


    /**
     * GETs the getDisciplines endpoint with only the token, and delivers a List of Discipline on
     * success.
     */
    public static Request getAllDisciplines(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "SCATMobile","getDisciplines","access_token", applicationClass.getAccessToken());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                List<Discipline> disciplines;
                if (apiResponse.isSuccess()) {
                    Gson gson = GSONUtility.createGsonBuilder().create();
                    disciplines = gson.fromJson(new Gson().toJson(apiResponse.getData()), new TypeToken<ArrayList<Discipline>>() {
                    }.getType());
                    responseHandler.onSuccess(requestCode, disciplines);
                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }

            }
        }, errorListener)
                ;

        jsonObjectRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonObjectRequest;
    }

    /**
     * Downloads one image as a Bitmap from DOWNLOAD_IMAGE_URL/imgName without sending any token.
     * Errors are handled inside this method, so it takes no ErrorListener from the caller.
     */
    public static Request downloadImageFromServer(final int requestCode, String imgName, final ResponseHandler responseHandler) {
        String imgURL = String.format("%s/%s", APIConstants.DOWNLOAD_IMAGE_URL, imgName);
        Log.i("IMAGE_DOWN", imgURL);
        // In Volley's ImageRequest, a maxWidth and maxHeight of 0 mean the bitmap is decoded at
        // full size, with no downscaling.
        ImageRequest imageRequest = new ImageRequest(imgURL, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                responseHandler.onSuccess(requestCode, response);
            }
        }, 0, 0, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The null check keeps Log.i from being handed a null message when the error
                // carries no text.
                if (error.getMessage() != null) {
                    Log.i("Done Failed", error.getMessage());
                }
                // A ServerError, which Volley raises for an HTTP error status, gets the first
                // fixed text. Every other VolleyError kind, such as a timeout or no connection,
                // gets the second.
                if (error instanceof ServerError) {
                    responseHandler.onFailed(requestCode, "No Internet Connection.");
                } else
                    responseHandler.onFailed(requestCode, "Problem Connecting to Server");
            }
        });
        // Uses the extended retry policy, shared with the file download and the upload.
        imageRequest.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());
        return imageRequest;
    }

    /**
     * Fetches the same DOWNLOAD_IMAGE_URL/imgName path as a GET, but InputStreamRequestHelper
     * delivers the raw body as a byte array instead of a decoded Bitmap.
     */
    public static Request downloadFileFromServer(final int requestCode, String imgName, final ResponseHandler responseHandler) {
        String imgURL = String.format("%s/%s", APIConstants.DOWNLOAD_IMAGE_URL, imgName);

        InputStreamRequestHelper imageRequest = new InputStreamRequestHelper(Request.Method.GET, imgURL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {


                // A non-null byte array is the only thing handed to onSuccess.
                if (response != null) {
                    try {
                        // If the handler's own onSuccess throws, the exception is caught and
                        // turned into onFailed. The handler can therefore receive both calls for
                        // one request.
                        responseHandler.onSuccess(requestCode, response);
                    } catch (Exception e) {
                        responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps errors to the same two fixed messages as the image download.
                if (error instanceof ServerError) {
                    responseHandler.onFailed(requestCode, "No Internet Connection.");
                } else
                    responseHandler.onFailed(requestCode, "Problem Connecting to Server");
            }
        }, null);

        imageRequest.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());
        return imageRequest;
    }



    /**
     * Sends the file at filePath as a multipart POST to SCATMobile/uploadAttachment. The token and
     * the record id go along as form fields. On success it delivers a single UploadedAttachment.
     */
    public static Request uploadAttachments(final int requestCode, String id, String filePath, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "uploadAttachment");

        // Here the token is a form field rather than part of the URL, because the body is
        // multipart.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("id", id);

        VolleyMultiPartRequestHelper multiPartRequest = new VolleyMultiPartRequestHelper(url, filePath, APIResponse.class, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);

                        // The log line uses a ternary so that only the words Successful or not are
                        // written, never the payload.
                        Log.i("ICHECK_TAG", apiResponse.isSuccess()?"Successful":"not");
                        if (apiResponse.isSuccess()) {
                            // The data is parsed into one object, not a list, so a plain Class
                            // works and no TypeToken is needed.
                            UploadedAttachment uploadedAttachment = GSONUtility.createGsonBuilder().create()
                                    .fromJson(new Gson().toJson(apiResponse.getData()), UploadedAttachment.class);

                            // String.valueOf writes the text null instead of passing a null
                            // message to Log.i.
                            Log.i("ICHECK_TAG", String.valueOf(apiResponse.getMessage()));
                            responseHandler.onSuccess(requestCode, uploadedAttachment);

                        } else {
                            Log.i("ICHECK_TAG", String.valueOf(apiResponse.getMessage()));
                            responseHandler.onFailed(requestCode, apiResponse.getMessage());
                        }


                    }
                }, errorListener);

        // Uploads use the extended retry policy, like the downloads.
        multiPartRequest.setRetryPolicy(SocketTimeOut.getRetryPolicyExtended());
        return multiPartRequest;
    }

    /**
     * Asks the server to remove one attached file, identified by the record id and the filename,
     * through a form-encoded POST.
     */
    public static Request deleteUploadFile(final int requestCode, String id, String filename, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass applicationClass = ApplicationClass.getInstance();
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "SCATMobile", "deleteAttachment");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", applicationClass.getAccessToken());
        params.put("id", id);
        params.put("filename", filename);

        VolleyPostRequestHelper jsonRequest = new VolleyPostRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(response.toString(), APIResponse.class);
                if (apiResponse.isSuccess()) {
                    // On success the server's message string is the payload, so no model is parsed
                    // from data.
                    responseHandler.onSuccess(requestCode, apiResponse.getMessage());

                } else {
                    responseHandler.onFailed(requestCode, apiResponse.getMessage());
                }
            }
        }, errorListener);

        // Uses the standard policy, unlike the upload it undoes.
        jsonRequest.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return jsonRequest;
    }

}
