package com.selvatro.scat_android.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.utilities.GSONUtility;

/**
 * Volley error listener that reports transport errors to a ResponseHandler as onFailed. The
 * message is the one of the {success, message, data} envelope when the error reply carries one,
 * otherwise "Problem Connecting to Server", which screens treat as "offline".
 */
public class ErrorResponseHandler implements Response.ErrorListener {

    private static final String ERR_CONNECTION_PROBLEM = "Problem Connecting to Server";

    private int requestCode;
    private ResponseHandler responseHandler;

    public ErrorResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public ErrorResponseHandler(int requestCode, ResponseHandler responseHandler) {
        this.requestCode = requestCode;
        this.responseHandler = responseHandler;
    }

    /**
     * One handler is shared by several requests of a screen, so the code must be set before each
     * request is queued.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        responseHandler.onFailed(requestCode, getMessage(error));
    }

    private String getMessage(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null || networkResponse.data == null) {
            return ERR_CONNECTION_PROBLEM;
        }
        try {
            String body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
            APIResponse apiResponse = GSONUtility.createGsonBuilder().create().fromJson(body, APIResponse.class);
            if (apiResponse != null && apiResponse.getMessage() != null) {
                return apiResponse.getMessage();
            }
        } catch (Exception e) {
            // Not an envelope (an HTML error page, for example).
            e.printStackTrace();
        }
        return ERR_CONNECTION_PROBLEM;
    }
}
