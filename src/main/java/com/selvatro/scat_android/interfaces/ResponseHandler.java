package com.selvatro.scat_android.interfaces;

/**
 * Receives the outcome of a request. The request code is the one the request was built with, so
 * one handler can tell several calls apart.
 */
public interface ResponseHandler {

    void onSuccess(int requestCode, Object result);

    void onFailed(int requestCode, String message);
}
