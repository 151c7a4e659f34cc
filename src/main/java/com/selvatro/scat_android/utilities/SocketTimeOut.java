package com.selvatro.scat_android.utilities;

import com.android.volley.DefaultRetryPolicy;

/**
 * Shared timeouts of the Volley requests. Requests are not retried: a retried save would create
 * the record twice.
 */
public class SocketTimeOut {

    private static final int TIMEOUT_MS = 30000;
    /**
     * For file uploads and downloads and the bulk calls.
     */
    private static final int TIMEOUT_EXTENDED_MS = 120000;
    private static final int MAX_RETRIES = 0;

    public static DefaultRetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static DefaultRetryPolicy getRetryPolicyExtended() {
        return new DefaultRetryPolicy(TIMEOUT_EXTENDED_MS, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
