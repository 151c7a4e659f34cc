package com.selvatro.scat_android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.selvatro.scat_android.api.FirebaseAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.utilities.NotificationUtils;

/**
 * Stands in for the push service's receiver: the push service (here, whoever sends the broadcast)
 * delivers its events as broadcasts to this receiver.
 * <ul>
 * <li>{@link #ACTION_MESSAGE} with the string extra {@link #EXTRA_MESSAGE} ("message"): a
 * message. It is posted as a system notification and sent as the local broadcast
 * {@link #LOCAL_ACTION_PUSH_NOTIFICATION} ("pushNotification") with the same "message" extra,
 * which the open screen shows.</li>
 * <li>{@link #ACTION_NEW_TOKEN} with the string extra {@link #EXTRA_TOKEN} ("token"): a new push
 * token. The token stored so far becomes the old one, the new one is stored, and when signed in
 * it is sent to the back end (updateFirebaseToken when an old token exists, else
 * saveFirebaseToken); on success the token is marked saved.</li>
 * </ul>
 * The extras decide what is done, so an explicit intent without an action works as well.
 */
public class FirebaseReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.selvatro.scat_android.push.MESSAGE";
    public static final String ACTION_NEW_TOKEN = "com.selvatro.scat_android.push.NEW_TOKEN";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TOKEN = "token";
    public static final String LOCAL_ACTION_PUSH_NOTIFICATION = "pushNotification";

    public static FirebaseNotificationListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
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
        if (app.isWithOldFirebaseToken()) {
            app.saveOldFirebaseToken(app.getNewFirebaseToken());
        }
        app.saveNewFirebaseToken(token);

        if (app.isLoggedIn()) {
            ResponseHandler responseHandler = new ResponseHandler() {
                @Override
                public void onSuccess(int requestCode, Object result) {
                    app.setFirebaseTokenSaved("true");
                }

                @Override
                public void onFailed(int requestCode, String message) {
                    Log.i("FirebaseReceiver", "push token not sent: " + message);
                }
            };

            Request request;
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
