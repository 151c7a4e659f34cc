/*
 * Builds three Volley POST requests to the server's FireBaseMobile paths: one sends the device's
 * current Firebase token, one sends the new and old tokens together, and one sends the current
 * token to a delete path. Each method reads the access token and Firebase tokens from the
 * ApplicationClass singleton when it builds the request and sends them as form parameters with a
 * fixed module value. A JSON reply is parsed into APIResponse, and only its message reaches the
 * caller's ResponseHandler, as success or failure under the caller's request code. Transport
 * errors become one of two fixed failure messages.
 */
package com.selvatro.scat_android.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.helpers.VolleyPostRequestHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.utilities.GSONUtility;
import com.selvatro.scat_android.utilities.SocketTimeOut;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseAPI {

    //saveFirebaseToken
    public static Request saveFirebaseToken(final int requestCode, final ResponseHandler responseHandler) {
        // Token values are copied into the parameter map now, when the request is built, so a
        // token saved after this call is not in the returned request.
        ApplicationClass app = ApplicationClass.getInstance();
        // The path is built from fixed parts, e.g. DOMAIN/FireBaseMobile/saveFirebaseToken.
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "FireBaseMobile", "saveFirebaseToken");

        final Map<String, String> params = new HashMap<>();
        params.put("access_token", app.getAccessToken());
        params.put("module", "Finding Log");
        // The token from getNewFirebaseToken is sent under the key token.
        params.put("token", app.getNewFirebaseToken());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The reply is turned back into a string and parsed with the app's
                        // configured Gson; only its success flag and message are read here.
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        // Both branches pass the server's message text, not any data part, so
                        // callers get a String in either case.
                        if (response.isSuccess()) {
                            responseHandler.onSuccess(requestCode, response.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only a ServerError counts as a server problem; every other VolleyError,
                        // such as a timeout, is reported as no connection.
                        if (volleyError instanceof ServerError) {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        } else {
                            responseHandler.onFailed(requestCode, "No Internet Connection.");
                        }
                    }
                }
        );

        // The request is returned without being queued, so nothing is sent until the caller adds
        // it to a Volley RequestQueue.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    //updateFirebaseToken
    public static Request updateFirebaseToken(final int requestCode, final ResponseHandler responseHandler) {
        ApplicationClass app = ApplicationClass.getInstance();
        // Same shape as saveFirebaseToken, but the last path segment is updateFirebaseToken.
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "FireBaseMobile", "updateFirebaseToken");

        final Map<String, String> params = new HashMap<>();
        params.put("access_token", app.getAccessToken());
        params.put("module", "Finding Log");
        // Both tokens travel in one request: the value from getNewFirebaseToken as new_token and
        // the value from getOldFirebaseToken as old_token.
        params.put("new_token", app.getNewFirebaseToken());
        params.put("old_token", app.getOldFirebaseToken());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        // Success and failure are reported exactly as in saveFirebaseToken.
                        if (response.isSuccess()) {
                            responseHandler.onSuccess(requestCode, response.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Error mapping matches saveFirebaseToken: ServerError gives the server
                        // message, anything else the connection message.
                        if (volleyError instanceof ServerError) {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        } else {
                            responseHandler.onFailed(requestCode, "No Internet Connection.");
                        }
                    }
                }
        );

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    //deleteFirebaseToken
    public static Request deleteFirebaseToken(final int requestCode, final ResponseHandler responseHandler) {
        ApplicationClass app = ApplicationClass.getInstance();
        // Path ends in deleteFirebaseToken; the parameters are the same three that
        // saveFirebaseToken sends.
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "FireBaseMobile", "deleteFirebaseToken");

        final Map<String, String> params = new HashMap<>();
        params.put("access_token", app.getAccessToken());
        params.put("module", "Finding Log");
        // The value sent is again the one from getNewFirebaseToken, under the key token.
        params.put("token", app.getNewFirebaseToken());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        if (response.isSuccess()) {
                            responseHandler.onSuccess(requestCode, response.getMessage());
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof ServerError) {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        } else {
                            responseHandler.onFailed(requestCode, "No Internet Connection.");
                        }
                    }
                }
        );

        // Uses the same shared retry policy as the other two requests, and is likewise returned
        // unsent.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }
}
