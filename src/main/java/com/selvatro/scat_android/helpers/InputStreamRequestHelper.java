/*
 * A Volley request that returns the reply body as bytes. The parse step keeps the bytes unchanged
 * and attaches cache headers, and the delivery step passes them to the given listener.
 */
package com.selvatro.scat_android.helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Hands the raw bytes of the reply (a downloaded file) to the listener. The caller's GET passes
 * no params.
 */
public class InputStreamRequestHelper extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public InputStreamRequestHelper(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is not decoded, and the cache entry comes from the reply headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Only successful replies arrive here; failures go to the error listener passed to the
        // superclass.
        listener.onResponse(response);
    }
}
