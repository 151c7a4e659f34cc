/*
 * Builds three Volley requests and returns each unsent with the shared SocketTimeOut retry policy:
 * a sign-in POST, a GET for a list of people, and a POST that exchanges the current token pair.
 * login and refreshToken send form parameters taken from an OAuthentication object. getUsers puts
 * the stored access token from ApplicationClass into the query string. Replies are parsed into
 * APIResponse. On success the data part is converted again, into a Login or a list of People, and
 * handed to the ResponseHandler under the caller's request code; otherwise the server message is
 * passed as a failure. Only login maps transport errors itself; the other two pass them to the
 * caller's ErrorListener.
 */
package com.selvatro.scat_android.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.helpers.VolleyPostRequestHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.APIResponse;
import com.selvatro.scat_android.models.Login;
import com.selvatro.scat_android.models.OAuthentication;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.utilities.GSONUtility;
import com.selvatro.scat_android.utilities.SocketTimeOut;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserAPI {
    public static Request login(final int requestCode, final OAuthentication authentication, final ResponseHandler responseHandler) {
        // Four fixed parts give DOMAIN/Auth/login/signin.
        String url = String.format("%s/%s/%s/%s", APIConstants.DOMAIN, "Auth", "login", "signin");

        final Map<String, String> params = new HashMap<>();
        params.put("email", authentication.getEmail());
        params.put("password", authentication.getPassword());
        // The client secret from the OAuthentication object goes under secret_key, next to the
        // email and password.
        params.put("secret_key", authentication.getClientSecret());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        if (response.isSuccess()) {
                            // The data part is written back to JSON with a plain Gson and read
                            // again with the configured builder, which turns whatever APIResponse
                            // holds as data into a typed Login.
                            Login login = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(response.getData()), Login.class);
                            responseHandler.onSuccess(requestCode, login);
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Without a networkResponse, as when no reply arrived, there is no status
                        // code to read, so this case is reported as a server problem and the
                        // method returns early before the status check.
                        if (volleyError.networkResponse == null) {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                            return;
                        }

                        // Only HTTP 401 is treated as bad credentials; any other status, e.g. 500,
                        // gives the generic server message.
                        if (volleyError.networkResponse.statusCode == 401) {
                            responseHandler.onFailed(requestCode, "WRONG USERNAME/PASSWORD");
                        } else {
                            responseHandler.onFailed(requestCode, "Problem Connecting to Server");
                        }
                    }
                }
        );

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    /**
     * Transport errors go straight to errorListener and never reach responseHandler, so the caller
     * must handle them there.
     */
    public static Request getUsers(final int requestCode, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        ApplicationClass app = ApplicationClass.getInstance();
        // The token travels in the query string, e.g.
        // DOMAIN/SCATMobile/getUsers?access_token=<token>, read from ApplicationClass when the
        // request is built.
        String url = String.format("%s/%s/%s?%s=%s", APIConstants.DOMAIN, "SCATMobile", "getUsers", "access_token", app.getAccessToken());

        // A null body makes this a plain GET through Volley's JsonObjectRequest rather than the
        // form-posting helper.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        if (response.isSuccess()) {
                            // The TypeToken keeps the ArrayList<People> element type that erasure
                            // would lose, so Gson builds People objects for the list.
                            Type type = new TypeToken<ArrayList<People>>() {
                            }.getType();
                            List<People> users = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(response.getData()), type);
                            responseHandler.onSuccess(requestCode, users);
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                }, errorListener);

        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }

    /**
     * Sends both current tokens with the client secret. A success yields a Login just as login
     * does, and errors go to the caller's errorListener.
     */
    public static Request refreshToken(final int requestCode, final OAuthentication authentication, final ResponseHandler responseHandler, Response.ErrorListener errorListener) {
        String url = String.format("%s/%s/%s", APIConstants.DOMAIN, "Auth", "refreshAccessToken");

        final Map<String, String> params = new HashMap<>();
        params.put("refresh_token", authentication.getRefreshToken());
        params.put("access_token", authentication.getAccessToken());
        params.put("secret_key", authentication.getClientSecret());

        VolleyPostRequestHelper request = new VolleyPostRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = GSONUtility.createGsonBuilder().create();
                        APIResponse response = gson.fromJson(jsonObject.toString(), APIResponse.class);

                        if (response.isSuccess()) {
                            // Same two-step conversion as login, so the handler receives a Login
                            // with the new token pair.
                            Login login = GSONUtility.createGsonBuilder().create().fromJson(new Gson().toJson(response.getData()), Login.class);
                            responseHandler.onSuccess(requestCode, login);
                        } else {
                            responseHandler.onFailed(requestCode, response.getMessage());
                        }
                    }
                },
                errorListener
        );

        // The request is returned unsent, with the same shared retry policy as the others.
        request.setRetryPolicy(SocketTimeOut.getRetryPolicy());
        return request;
    }
}
