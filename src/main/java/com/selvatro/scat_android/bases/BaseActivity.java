/*
 * Base for the app's screens. It fixes the start-up order (intent data, then layout, then views)
 * and the slide transitions, and sets up a local broadcast receiver that passes push notification
 * types to the subclass. The class also serves as the ResponseHandler for API calls. Specific
 * failure messages start a single token refresh at a time, offer a forced logout that wipes the
 * local tables, or show an error dialog. Token-refresh and download results are handled here
 * first; subclasses are then told through handleRefreshToken and handleCommonAPI. Download
 * requests get a wrapping handler, so the file name used when saving belongs to the request that
 * finished.
 */
package com.selvatro.scat_android.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.Request;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.helpers.FileHelper;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.Area;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.Deck;
import com.selvatro.scat_android.models.Discipline;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.Login;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;
import com.selvatro.scat_android.models.User;
import com.selvatro.scat_android.utilities.NotificationUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler {

    /**
     * Created in initBroadCast, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver registrationBroadcastReceiver;
    /**
     * Read by the two download handlers. savingAs writes it just before it forwards a download's
     * success.
     */
    private String imageFileName;
    /**
     * While true, an expired-token failure does not start another refresh. It is cleared when the
     * refresh succeeds or fails.
     */
    private boolean isRetrievingToken = false;
    /**
     * Request code of the call whose expired token started the current refresh, read back through
     * getCurrentRequest.
     */
    private int currentRequest;

    /**
     * Used when the screen closes in finish; opening in onCreate uses the opposite slide pair.
     */
    private int animationEnter = R.anim.anim_slide_in_left;
    private int animationExit = R.anim.anim_slide_out_right;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(Intent intent);

    /**
     * Called after a refreshed token pair has been saved and the refresh flag cleared.
     */
    protected abstract void handleRefreshToken();

    /**
     * Called with the request code after every failure and after each handled download success.
     */
    protected abstract void handleCommonAPI(int requestKey);

    /**
     * Receives the message extra of a pushNotification broadcast as it arrives, which may be null.
     */
    protected abstract void handleNotification(String type);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData runs before setContentView, so initData runs with no layout yet; initViews runs
        // after the layout is set.
        getData();
        setContentView(getLayoutId());
        initViews();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

        // initBroadCast must create the receiver before the two registrations below use it.
        initBroadCast();
        // One receiver is registered for both actions, and onReceive tells them apart.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationBroadcastReceiver);
        super.onDestroy();
    }

    private void initBroadCast() {
        registrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    // nothing to do on registration
                } else if (intent.getAction().equals("pushNotification")) {
                    // The notification type is carried in the message extra and passed unchanged
                    // to the subclass.
                    String type = intent.getStringExtra("message");
                    handleNotification(type);
                }
            }
        };
    }

    private void getData() {
        Intent intent = getIntent();
        initData(intent);
    }

    public void checkNewVersionUpdate() {
        AppUpdater appUpdater = new AppUpdater(this);
        // The AppUpdater library checks Google Play and shows a dialog; showAppUpdated(false)
        // keeps it quiet when the app is already current.
        appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .setDisplay(Display.DIALOG)
                .showAppUpdated(false)
                .start();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so this exit animation replaces the default one.
        overridePendingTransition(animationEnter, animationExit);
    }

    @Override
    public void onSuccess(int requestKey, Object data) {
        // Only these three codes are handled here; any other success code is ignored by this
        // method.
        switch (requestKey) {
            case APIRequestCode.CODE_REFRESH_TOKEN:
                handleSuccessfulRefreshToken(data);
                break;
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                handleDownloadImage(data);
                // The file is saved first, so the subclass is told only after the save call
                // returns.
                handleCommonAPI(requestKey);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                handleDownloadDocuments(data);
                handleCommonAPI(requestKey);
                break;
        }
    }

    @Override
    public void onFailed(int requestKey, String errorMessage) {
        // The three server messages are compared ignoring case; any other message only reaches
        // handleCommonAPI below.
        if (errorMessage.equalsIgnoreCase("Expired token")) {
            // While a refresh is in flight, later expiry failures start nothing, and
            // currentRequest keeps the first code.
            if (!isRetrievingToken) {
                currentRequest = requestKey;
                isRetrievingToken = true;
                // Its answer comes back through refreshHandler into this class's onSuccess or
                // onFailed.
                ApplicationClass.refreshToken(refreshHandler());
            }
        } else if (errorMessage.equalsIgnoreCase("Session Expired. Please logout your account.")) {
            showLogoutDialog();
        } else if (errorMessage.equalsIgnoreCase("Not authorized for the action.")) {
            showErrorDialog();
        }

        // Runs for every failure, including the three cases above, so subclasses see each failed
        // code.
        handleCommonAPI(requestKey);
    }

    public int getCurrentRequest() {
        return currentRequest;
    }

    private void handleSuccessfulRefreshToken(Object data) {
        // Data for this code is cast to Login. The new tokens are stored before the flag is
        // cleared and the subclass is told.
        Login login = (Login) data;
        ApplicationClass.getInstance().saveToken(login.getAccessToken(), login.getRefreshToken());
        isRetrievingToken = false;
        handleRefreshToken();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Session Expired. Please logout your account.")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Local tables are wiped before the tokens are deleted and the login
                        // screen opens.
                        deleteDB();
                        logout();
                    }
                }).show();
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Not authorized for the action.")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    private void logout() {
        ApplicationClass.getInstance().deleteTokens();
        startActivity(new Intent(this, ActivityLogin.class));
        // Closing this screen after starting the login screen means the back button does not
        // return here.
        finish();
    }

    private void deleteDB() {
        // The eleven model tables are cleared one at a time; a model left off this list keeps its
        // rows after logout.
        SyncDBTransaction syncDBTransaction = new SyncDBTransaction(getApplicationContext());
        syncDBTransaction.deleteAll(Project.class);
        syncDBTransaction.deleteAll(Finding.class);
        syncDBTransaction.deleteAll(Deck.class);
        syncDBTransaction.deleteAll(Area.class);
        syncDBTransaction.deleteAll(Discipline.class);
        syncDBTransaction.deleteAll(Condition.class);
        syncDBTransaction.deleteAll(User.class);
        syncDBTransaction.deleteAll(People.class);
        syncDBTransaction.deleteAll(SpecificArea.class);
        syncDBTransaction.deleteAll(GeneralArea.class);
        syncDBTransaction.deleteAll(Attachment.class);
    }

    @Override
    public void onClick(View view) {

    }

    public Request downloadImage(String imageFileName) {
        // Each request carries its own name, so two downloads at once are each saved as asked.
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, imageFileName, savingAs(imageFileName));
        // The tag lets the caller cancel all image downloads at once through the request queue's
        // cancelAll.
        request.setTag("download-image");
        return request;
    }

    public Request downloadDocFile(String imageFileName) {
        // Works like downloadImage but for documents, with its own request code and tag.
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, imageFileName, savingAs(imageFileName));
        request.setTag("download-doc-file");
        return request;
    }

    /**
     * Hands the refresh's answer on to this screen. A failed refresh has answered too, so the flag
     * is cleared first and a later expiry may start another one.
     */
    private ResponseHandler refreshHandler() {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestKey, Object data) {
                BaseActivity.this.onSuccess(requestKey, data);
            }

            @Override
            public void onFailed(int requestKey, String errorMessage) {
                isRetrievingToken = false;
                BaseActivity.this.onFailed(requestKey, errorMessage);
            }
        };
    }

    /**
     * Hands a download's answer on to this screen, with the file name set to the one that download
     * was started for.
     */
    private ResponseHandler savingAs(final String fileName) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestKey, Object data) {
                // The name is set right before forwarding, so the handler reached through
                // onSuccess reads this download's name.
                imageFileName = fileName;
                BaseActivity.this.onSuccess(requestKey, data);
            }

            @Override
            public void onFailed(int requestKey, String errorMessage) {
                // Failures leave the name unchanged and go straight to onFailed.
                BaseActivity.this.onFailed(requestKey, errorMessage);
            }
        };
    }

    private void handleDownloadDocuments(Object response) {
        // Uses the name savingAs set for the download that just finished.
        FileHelper.handleDownloadDocuments(getApplicationContext(), response, imageFileName, false);
    }

    private void handleDownloadImage(Object response) {
        ImageHelper.handleDownloadImage(getApplicationContext(), response, imageFileName, false);
    }
}
