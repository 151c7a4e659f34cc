/*
 * Holds process-wide state: on start it initialises Realm with a named, versioned default
 * configuration, and it builds one Firebase receiver, two Volley queues and one embedded server on
 * first request and returns the same objects after that. Session values are written to and read
 * from the default SharedPreferences under the fixed keys below. Getters return null for anything
 * never saved. The static refreshToken and every getter that passes getInstance() as the Context
 * need onCreate to have run first. The static URL and key getters are also copied into
 * APIConstants when that class loads.
 */
package com.selvatro.scat_android.business;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.selvatro.scat_android.api.UserAPI;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.dao.DatabaseMigration;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.OAuthentication;
import com.selvatro.scat_android.receivers.ConnectivityReceiver;
import com.selvatro.scat_android.receivers.FirebaseReceiver;
import com.selvatro.scat_android.server.NANOServer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

public class ApplicationClass extends Application {

    /**
     * Set in onCreate and never cleared, so getInstance() returns null if called before the
     * platform has created this Application.
     */
    private static ApplicationClass instance;
    private static final String REALM_NAME = "myrealm.realm";
    public static final int REQUEST_CODE_REFRESH_TOKEN = 404;
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String IS_TOKEN_SAVED = "isTokenSaved";
    private static final String OLD_FIREBASE_TOKEN = "oldFirebaseToken";
    private static final String NEW_FIREBASE_TOKEN = "newFirebaseToken";
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "device_id";
    private static final String SHIP_ID = "selectedShipId";
    private static final String SHIP_NAME = "selectedShipName";
    private static final String PROJECT_ID = "project_id";

    private FirebaseReceiver mFirebaseReceiver;
    private RequestQueue mRequestQueueStack;
    private RequestQueue mRequestQueue;
    private NANOServer myServerInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Realm initialization
        Realm.init(getApplicationContext());
        // Set configuration for the first time.
        setRealmConfiguration();
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * Runs only after Realm.init in onCreate, because the Realm configuration builder needs the
     * initialised context. With schema version 1 and DatabaseMigration, any change to a Realm
     * model class needs a higher version here and a matching migration step. Without them, opening
     * an existing file fails with a migration error.
     */
    private void setRealmConfiguration() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .schemaVersion(1)
                .migration(new DatabaseMigration())
                .build());
    }

    /**
     * Created on the first call and reused after that, so every caller gets the same receiver
     * object.
     */
    public FirebaseReceiver getFirebaseReceiver() {
        if (mFirebaseReceiver == null) {
            mFirebaseReceiver = new FirebaseReceiver();
        }
        return mFirebaseReceiver;
    }

    /**
     * Default Volley queue, also used by refreshToken. Volley.newRequestQueue starts its own
     * dispatcher threads, so keeping one instance avoids starting a new set on each call.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * A second, independent queue whose network layer is fixed to HttpURLConnection through
     * HurlStack. Requests added here are dispatched apart from getRequestQueue(), so cancelling by
     * tag on one queue leaves the other untouched.
     */
    public RequestQueue getRequestQueueStack() {
        if (mRequestQueueStack == null) {
            mRequestQueueStack = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return mRequestQueueStack;
    }

    /**
     * If the NANOServer constructor throws IOException, the field stays null and the exception
     * reaches the caller, so the next call tries to build the server again.
     */
    public NANOServer getServerInstance() throws IOException {
        if (myServerInstance == null)
            myServerInstance = new NANOServer(getApplicationContext());
        return myServerInstance;
    }

    /**
     * Both tokens go through one editor and one commit(), which applies them together and blocks
     * until written. A reader never sees a new access token paired with an old refresh token.
     */
    public void saveToken(String accessToken, String refreshToken) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.commit();
    }

    /**
     * Returns null before any token is saved or after deleteTokens(). getInstance() and
     * getApplicationContext() both resolve to the same default preferences file.
     */
    public String getAccessToken() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(ACCESS_TOKEN, null);
    }

    public void saveNewFirebaseToken(String newToken) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NEW_FIREBASE_TOKEN, newToken);
        editor.commit();
    }

    public String getNewFirebaseToken() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(NEW_FIREBASE_TOKEN, null);
    }

    /**
     * isUpdateFirebaseToken() reports true as soon as this key exists, whatever string is stored,
     * null aside.
     */
    public void saveOldFirebaseToken(String oldToken) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(OLD_FIREBASE_TOKEN, oldToken);
        editor.commit();
    }

    public String getOldFirebaseToken() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(OLD_FIREBASE_TOKEN, null);
    }

    public void saveDeviceId(String deviceId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }

    public String getSavedDeviceId() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(DEVICE_ID, null);
    }

    public void saveUserId(String userId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getSavedUserId() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(USER_ID, null);
    }

    /**
     * Id and name are committed together so getShipId() and getShipName() stay in step.
     */
    public void saveShipId(String shipId, String shipName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHIP_ID, shipId);
        editor.putString(SHIP_NAME, shipName);
        editor.commit();
    }

    public String getShipId() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(SHIP_ID, null);
    }

    public String getShipName() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getInstance());
        return pread.getString(SHIP_NAME, null);
    }


    public String getRefreshToken() {
        SharedPreferences pread = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return pread.getString(REFRESH_TOKEN, null);
    }

    /**
     * isFirebaseTokenSavedToServer() only tests that this key exists, so any stored value, even
     * "false", reads as saved.
     */
    public void setFirebaseTokenSaved(String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(IS_TOKEN_SAVED, value);
        editor.commit();
    }

    /**
     * Removes only the access token; the refresh token, Firebase tokens and ids stay. isLoggedIn()
     * turns false afterwards because it checks for this key. If no access token is stored, nothing
     * is written.
     */
    public void deleteTokens() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (pref.contains(ACCESS_TOKEN)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(ACCESS_TOKEN);
            editor.commit();
        }
    }

    /**
     * Tests for the presence of the old-Firebase-token key, not its value.
     */
    public boolean isUpdateFirebaseToken() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return pref.contains(OLD_FIREBASE_TOKEN);
    }

    /**
     * Tests for the presence of the new-Firebase-token key, not its value.
     */
    public boolean isWithOldFirebaseToken() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return pref.contains(NEW_FIREBASE_TOKEN);
    }

    public boolean isFirebaseTokenSavedToServer() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return pref.contains(IS_TOKEN_SAVED);
    }

    /**
     * Logged in here just means an access-token entry exists; the token itself is not checked.
     */
    public boolean isLoggedIn() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return pref.contains(ACCESS_TOKEN);
    }

    /**
     * Writes a static field, so the whole process has one listener; each call replaces the
     * previous one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Also a single static slot: a later call overwrites the earlier listener.
     */
    public void setFirebaseReceiverListener(FirebaseReceiver.FirebaseNotificationListener listener) {
        FirebaseReceiver.listener = listener;
    }

    /**
     * Builds the refresh payload from the refresh secret and both stored tokens, either of which
     * may be null if never saved, and enqueues it on the default queue. Success and failure both
     * return through responseHandler; the error path is wrapped in an ErrorResponseHandler tagged
     * with CODE_REFRESH_TOKEN so the handler can tell which request failed. New tokens are not
     * saved here; the handler must do that, for example with saveToken.
     */
    public static void refreshToken(ResponseHandler responseHandler) {
        ApplicationClass app = ApplicationClass.getInstance();
        OAuthentication authentication = new OAuthentication();
        authentication.setClientSecret(ApplicationClass.getRefreshSecretKey());
        authentication.setRefreshToken(app.getRefreshToken());
        authentication.setAccessToken(app.getAccessToken());
        Request request = UserAPI.refreshToken(APIRequestCode.CODE_REFRESH_TOKEN, authentication,
                responseHandler, new ErrorResponseHandler(APIRequestCode.CODE_REFRESH_TOKEN, responseHandler));
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * API BASE URL
     */

    public static String getDomain() {
        // A set system property overrides the built-in default. It is read on each call, but
        // APIConstants.DOMAIN copies the result once when that class loads.
        return System.getProperty("scat.domain", "https://api.fieldapp.example/api/mobile/v2");
    }

    /**
     * Same override rule as getDomain(), using its own property name.
     */
    public static String getImageDomain() {
        return System.getProperty("scat.image.domain", "http://images.fieldapp.example");
    }

    public static String getWeatherDomain() { return "http://api.openweathermap.org/data/2.5"; }

    /**
     * AUTHENTICATION KEY
     */

    public static String getRefreshSecretKey() {
        // key for refreshing and getting access token when expired
        return "REFRESH_SECRET_KEY_PLACEHOLDER";
    }

    /**
     * Also copied once into APIConstants.API_SIGN_IN_SECRET_KEY when that class loads.
     */
    public static String getSignInSecretKey() {
        // key for signing-in, getting refresh and access token
        return "SIGN_IN_SECRET_KEY_PLACEHOLDER";
    }

}
