/*
 * Handles push events delivered as broadcasts. A message is shown as a notification, rebroadcast
 * inside the app and passed to a static listener. A new token is stored in ApplicationClass and,
 * for a signed-in user, sent to the back end. onReceive dispatches on the extras alone, so one
 * intent may carry both.
 */
package com.selvatro.scat_android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.selvatro.scat_android.api.FirebaseAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.utilities.NotificationUtils;

/**
 * Stands in for the push service's receiver: {@link #ACTION_MESSAGE} with {@link #EXTRA_MESSAGE}
 * (a message to show) or {@link #ACTION_NEW_TOKEN} with {@link #EXTRA_TOKEN} (a new push token).
 */
public class FirebaseReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.selvatro.scat_android.push.MESSAGE";
    public static final String ACTION_NEW_TOKEN = "com.selvatro.scat_android.push.NEW_TOKEN";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TOKEN = "token";
    /**
     * Action of the in-process broadcast that repeats each message for screens registered with
     * LocalBroadcastManager.
     */
    public static final String LOCAL_ACTION_PUSH_NOTIFICATION = "pushNotification";

    /**
     * Static, so every receiver instance shares one listener; when it is null, messages still
     * reach the notification and the local broadcast.
     */
    public static FirebaseNotificationListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent action is not checked; a null extra just skips its branch.
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        String token = intent.getStringExtra(EXTRA_TOKEN);

        if (message != null) {
            handleMessage(context, message);
        }
        if (token != null) {
            handleNewToken(token);
        }
    }

    private void handleMessage(Context context, String message) {
        NotificationUtils.showNotificationMessage(context.getApplicationContext(), message);

        Intent pushNotification = new Intent(LOCAL_ACTION_PUSH_NOTIFICATION);
        pushNotification.putExtra(EXTRA_MESSAGE, message);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(pushNotification);

        if (listener != null) {
            listener.onNotificationReceived(message);
        }
    }

    private void handleNewToken(String token) {
        final ApplicationClass app = ApplicationClass.getInstance();
        // When an old token is kept, the current new token is copied into the old slot before it
        // is overwritten.
        if (app.isWithOldFirebaseToken()) {
            app.saveOldFirebaseToken(app.getNewFirebaseToken());
        }
        app.saveNewFirebaseToken(token);

        // When signed out, the token is only stored locally.
        if (app.isLoggedIn()) {
            ResponseHandler responseHandler = new ResponseHandler() {
                @Override
                public void onSuccess(int requestCode, Object result) {
                    // The flag is stored as the string "true"; a failed request leaves it
                    // untouched.
                    app.setFirebaseTokenSaved("true");
                }

                @Override
                public void onFailed(int requestCode, String message) {
                }
            };

            Request request;
            // Updates a token already registered, or saves a first one, according to the app's
            // flag.
            if (app.isUpdateFirebaseToken()) {
                request = FirebaseAPI.updateFirebaseToken(APIRequestCode.CODE_FIREBASE_UPDATE_TOKEN, responseHandler);
            } else {
                request = FirebaseAPI.saveFirebaseToken(APIRequestCode.CODE_FIREBASE_SAVE_TOKEN, responseHandler);
            }
            app.getRequestQueue().add(request);
        }
    }

    public interface FirebaseNotificationListener {
        void onNotificationReceived(String message);
    }
}
