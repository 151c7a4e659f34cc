/*
 * A Volley request that sends form parameters and hands the reply to its listener as a JSONObject.
 * Volley calls getParams to build the body, parseNetworkResponse to decode the reply, and
 * deliverResponse with the parsed object; a failed parse goes to the error listener instead.
 */
package com.selvatro.scat_android.helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the params as a form (application/x-www-form-urlencoded) body and parses the reply as a
 * JSON object. A null value is sent as an empty string.
 */
public class VolleyPostRequestHelper extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    public VolleyPostRequestHelper(int method, String url, Map<String, String> params,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Builds a fresh map on each call, so a null params map yields no fields and the caller's
        // map is not modified.
        Map<String, String> formParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formParams.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return formParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8; the parsed
            // cache headers are kept for Volley's cache.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset and a body that is not a JSON object both become a ParseError for
            // the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
