/*
 * Downloads six reference lists in parallel each time it is started and writes every successful
 * answer to the local database. A counter of unanswered requests goes up as each request is queued
 * and down in both onSuccess and onFailed. When it reaches zero the service calls stopSelf, and
 * onDestroy then cancels anything still queued under the service's tag.
 */
package com.selvatro.scat_android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.api.UserAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;

import java.util.List;

/**
 * Refreshes the locally stored reference lists in the background (ships, specific areas, general
 * areas, conditions, users, disciplines). Each list is stored as it arrives; the service stops
 * itself once every request has answered, whether it succeeded or failed.
 */
public class DashboardAPIRequestService extends Service implements ResponseHandler {

    private RequestQueue requestQueue;
    private SyncDBTransaction dbTransaction;
    /**
     * The count stays right only while each queued request is answered by exactly one call of
     * onSuccess or onFailed.
     */
    private int pendingRequests = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = ApplicationClass.getInstance().getRequestQueue();
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each request gets its own request code twice: once for the success path, which reports
        // to this service, and once for an ErrorResponseHandler that also holds this service. On a
        // fresh service the six calls leave pendingRequests at 6.
        addRequest(CommonAPI.getProjectList(APIRequestCode.CODE_GET_PROJECT_LIST, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_PROJECT_LIST, this)));
        addRequest(CommonAPI.getSpecificAreas(APIRequestCode.CODE_GET_SPECIFIC_AREAS, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_SPECIFIC_AREAS, this)));
        addRequest(CommonAPI.getGeneralAreas(APIRequestCode.CODE_GET_GENERAL_AREAS, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_GENERAL_AREAS, this)));
        addRequest(CommonAPI.getConditions(APIRequestCode.CODE_GET_CONDITIONS, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_CONDITIONS, this)));
        addRequest(UserAPI.getUsers(APIRequestCode.CODE_GET_USERS, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_USERS, this)));
        addRequest(CommonAPI.getAllDisciplines(APIRequestCode.CODE_GET_ALL_DISCIPLINES, this,
                new ErrorResponseHandler(APIRequestCode.CODE_GET_ALL_DISCIPLINES, this)));
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // repeat the downloads.
        return START_NOT_STICKY;
    }

    private void addRequest(Request request) {
        // The request is counted before it is queued, so even an answer that comes back quickly
        // finds it already counted.
        pendingRequests++;
        // The tag lets onDestroy cancel the requests carrying it without touching other requests
        // in the application-wide queue.
        request.setTag(APIRequestCode.REQUEST_TAG_SERVICE);
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley delivers no answer for a cancelled request, so no list is written after the
        // service has gone.
        requestQueue.cancelAll(APIRequestCode.REQUEST_TAG_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Every answer here is one of the reference lists.
        dbTransaction.add((List) result);
        onRequestDone();
    }

    @Override
    public void onFailed(int requestCode, String message) {
        onRequestDone();
    }

    private void onRequestDone() {
        pendingRequests--;
        // Example: four requests succeed and two fail, in any order. The count falls from 6 to 0
        // over six calls, and stopSelf runs on the last of them. Because the test is <= 0 rather
        // than == 0, the service still stops if the count ever drops below zero.
        if (pendingRequests <= 0) {
            stopSelf();
        }
    }
}
