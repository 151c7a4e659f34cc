/*
 * Provides a dialog base whose subclasses supply layout, data and views through abstract hooks
 * called in a fixed order: initMain from onCreate, then initData and initViews from onViewCreated,
 * then an animated reveal of a chosen view about 100 ms after onStart. Server replies arrive
 * through ResponseHandler. An expired token starts one refresh and later lets the subclass retry,
 * and a session expiry forces logout with a wipe of local tables. Downloaded images or documents
 * are written under the app's attachment folder before the subclass is told, using a file name
 * that per-download handlers record in shared state just before the save.
 */
package com.selvatro.scat_android.bases;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.models.Area;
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

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener, ResponseHandler {
    /**
     * Layout resource inflated by onCreateView. It stays 0 unless a subclass calls setLayoutId, so
     * that call must happen by initMain, which runs before inflation.
     */
    private int layoutId = 0;
    /**
     * View the enter and exit animations run on. It is set through setViewToAnimate, which must
     * happen before the reveal posted from onStart fires, for example in initViews.
     */
    private View view;
    private int animationEnter = R.anim.anim_slide_in_right;
    private int animationExit = R.anim.anim_slide_out_right;

    private TextView tvTitle;
    private ImageView ivBack;
    public ApplicationClass applicationClass;
    /**
     * Request code that met an expired token, kept so handleRefreshToken can read it through
     * getCurrentRequest and repeat that call.
     */
    private int currentRequest;
    /**
     * True while a token refresh is in flight. Any expired-token failures in that time are dropped
     * instead of starting a second refresh.
     */
    private boolean isRetrievingToken = false;
    /**
     * Name the next save writes to. The savingAs handler sets it right before the save runs; the
     * download methods do not set it.
     */
    private String imageFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom dialog gets the app's CustomDialog theme. Otherwise the default theme is kept
        // and the title bar is removed.
        if (isCustomDialog()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        initMain();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments go to initData before initViews runs, so views can be filled from data already
        // read.
        initData(getArguments());
        initViews(view, savedInstanceState);
        if (hasToolbar()) {
            setUpToolbar(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showParent();
    }

    public void setToolbarTitle(String str) {
        tvTitle.setText(str);
    }

    public void setUpToolbar(View rootView) {
    }

    /**
     * Hook run after the reveal animation has started and the view is visible, about 100 ms after
     * onStart. It is empty by default.
     */
    public void viewDidLoad() {}

    public void onClick(View view){}

    //=========================================================================================
    //============================== Animation to Show and Hide Parent ========================
    //=========================================================================================

    private void showParent() {
        // The reveal waits 100 ms after onStart, then starts the enter animation, shows the view
        // and only then calls viewDidLoad.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                view.startAnimation(AnimationUtils.loadAnimation(BaseDialogFragment.this.getActivity(), animationEnter));
                view.setVisibility(View.VISIBLE);
                viewDidLoad();
            }
        }, 100);
    }

    public void hideParent() {


        // Closing takes two 100 ms steps. After the first, the exit animation starts and the view
        // is hidden; after the second, the dialog is dismissed, about 200 ms in all.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                view.startAnimation(AnimationUtils.loadAnimation(BaseDialogFragment.this.getActivity(), animationExit));
                view.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        }, 100);
    }

    //=========================================================================================
    //================================= Setter Methods ========================================
    //=========================================================================================

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setViewToAnimate(View view) {
        this.view = view;
    }

    public void setAnimationEnter(int animationEnter) {
        this.animationEnter = animationEnter;
    }

    public void setAnimationExit(int animationExit) {
        this.animationExit = animationExit;
    }

    //=========================================================================================
    //================================= Abstract Methods ======================================
    //=========================================================================================

    public abstract void initMain();
    public abstract void initData(Bundle extra);
    public abstract void initViews(View view, Bundle savedInstanceState);
    protected abstract boolean isCustomDialog();
    protected abstract boolean hasToolbar();
    protected abstract void handleCommonAPI(int requestCode);
    protected abstract void handleRefreshToken();

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Codes other than these three are ignored here. For downloads the file is written first,
        // so the subclass can read it from disk when it is told.
        switch (requestCode) {
            case APIRequestCode.CODE_REFRESH_TOKEN:
                handleSuccessfulRefreshToken( result );
                break;
            case APIRequestCode.CODE_DOWNLOAD_IMAGE:
                handleDownloadImage(result);
                handleCommonAPI(requestCode);
                break;
            case APIRequestCode.CODE_DOWNLOAD_DOC_FILE:
                handleDownloadDocuments(result);
                handleCommonAPI( requestCode );
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String message) {
        // Messages are matched case-insensitively against fixed server texts. Anything else falls
        // through to handleCommonAPI.
        if(message.equalsIgnoreCase( "Expired token" )) {
            // Only the first expired-token failure starts a refresh. While one is running, later
            // ones are dropped, neither queued nor passed on.
            if(!isRetrievingToken){
                currentRequest = requestCode;
                isRetrievingToken = true;
                ApplicationClass.refreshToken(refreshHandler());
            }
        } else if(message.equalsIgnoreCase("Session Expired. Please logout your account.")) {
            showLogoutDialog();
        } else if(message.equalsIgnoreCase("Not authorized for the action.")) {
            showErrorDialog();
        } else {
            handleCommonAPI( requestCode );
        }
    }

    private void handleSuccessfulRefreshToken(Object result) {
        // Both new tokens are saved and the flag is cleared before handleRefreshToken runs, so a
        // retry made from there uses the new token and may itself start another refresh.
        Login login = (Login) result;
        ApplicationClass.getInstance().saveToken( login.getAccessToken(), login.getRefreshToken() );
        isRetrievingToken = false;
        handleRefreshToken();
    }

    public int getCurrentRequest () {
        return currentRequest;
    }


    private void showErrorDialog(){
        // Dismissible message for a refused action; nothing else changes.
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage("Not authorized for the action.")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showLogoutDialog(){
        // The dialog cannot be cancelled, so the only way out is the logout button, which wipes
        // local tables before leaving.
        new AlertDialog.Builder(getActivity())
                .setTitle("Session Expired. Please logout your account.")
                .setMessage("Problem Connecting to Server")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteDB();
                        logout();
                    }
                })
                .show();
    }

    /**
     * Tokens are deleted first so the login screen starts without a stored session. Only this
     * dialog is dismissed; the host activity is not finished here.
     */
    private void logout(){
        ApplicationClass.getInstance().deleteTokens();
        Intent intent = new Intent(getActivity(), ActivityLogin.class);
        startActivity(intent);
        dismiss();
    }

    /**
     * Removes the stored rows of ten model types, each through its own SyncDBTransaction built on
     * the host activity.
     */
    private void deleteDB(){
        SyncDBTransaction<Project> transactionProject = new SyncDBTransaction(getActivity());
        transactionProject.deleteAll(Project.class);

        SyncDBTransaction<Finding> transactionFinding= new SyncDBTransaction(getActivity());
        transactionFinding.deleteAll(Finding.class);

        SyncDBTransaction<Deck> transactionDeck= new SyncDBTransaction(getActivity());
        transactionDeck.deleteAll(Deck.class);

        SyncDBTransaction<Area> transactionArea= new SyncDBTransaction(getActivity());
        transactionArea.deleteAll(Area.class);

        SyncDBTransaction<Discipline> transactionDiscipline= new SyncDBTransaction(getActivity());
        transactionDiscipline.deleteAll(Discipline.class);

        SyncDBTransaction<Condition> transactionCondition= new SyncDBTransaction(getActivity());
        transactionCondition.deleteAll(Condition.class);

        SyncDBTransaction<User> transactionUser= new SyncDBTransaction(getActivity());
        transactionUser.deleteAll(User.class);

        SyncDBTransaction<People> transactionPeople= new SyncDBTransaction(getActivity());
        transactionPeople.deleteAll(People.class);

        SyncDBTransaction<SpecificArea> transactionSpecificArea= new SyncDBTransaction(getActivity());
        transactionSpecificArea.deleteAll(SpecificArea.class);

        SyncDBTransaction<GeneralArea> transactionGeneralArea= new SyncDBTransaction(getActivity());
        transactionGeneralArea.deleteAll(GeneralArea.class);

    }


    //=========================================================================================
    //================================= Download Image Methods ================================
    //=========================================================================================
    public Request downloadDocFile(String imageFileName){
        // Each request carries its own name, so two downloads at once are each saved as asked.
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, imageFileName, savingAs(imageFileName));
        // The request is only built and tagged here, then returned to the caller. The tag is what
        // a Volley queue matches when requests are looked up or cancelled by tag.
        request.setTag( "download-doc-file");
        return request;
    }

    /**
     * Works like downloadDocFile but for images, which arrive as a Bitmap and are saved as PNG.
     */
    public Request downloadImage(String imageFileName){
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, imageFileName, savingAs(imageFileName) );
        request.setTag( "download-image" );
        return request;
    }

    /**
     * Hands the refresh's answer on to this dialog. A failed refresh has answered too, so the flag
     * is cleared first and a later expiry may start another one.
     */
    private ResponseHandler refreshHandler() {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                BaseDialogFragment.this.onSuccess(requestCode, data);
            }

            @Override
            public void onFailed(int requestCode, String message) {
                isRetrievingToken = false;
                BaseDialogFragment.this.onFailed(requestCode, message);
            }
        };
    }

    /**
     * Hands a download's answer on to this dialog, with the file name set to the one that
     * download was started for.
     */
    private ResponseHandler savingAs(final String fileName) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                imageFileName = fileName;
                BaseDialogFragment.this.onSuccess(requestCode, result);
            }

            @Override
            public void onFailed(int requestCode, String message) {
                BaseDialogFragment.this.onFailed(requestCode, message);
            }
        };
    }

    private void handleDownloadImage(Object result) {
        Bitmap requestImage = (Bitmap) result;

        OutputStream fOut = null;
        // The path is the app's files directory, then the attachment_path string, then a trailing
        // slash. The file keeps the name set by savingAs.
        String filePath = String.format("%s/%s/",ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));
        File file = new File(filePath, imageFileName);
        try {
            File fileCheck = new File(filePath);
            // The folder is made on first use; mkdirs also creates any missing parent folders.
            if(!fileCheck.isDirectory()) {
                fileCheck.mkdirs();
            }
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            requestImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Flush and close run even after an error, as long as the stream was opened.
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleDownloadDocuments(Object result) {
        String filePath = String.format("%s/%s/",ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));
        byte document[] = (byte[]) result;
        File file = new File(filePath, imageFileName);
        // mkdirs returns false when the folder already exists, and that result is not checked, so
        // the write goes ahead either way.
        new File(filePath).mkdirs();
        // Both streams are closed automatically when the block ends, even if the copy throws.
        try (InputStream is = new ByteArrayInputStream(document);
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            int read =0;
            byte []bytes = new byte[1024];
            // Copies in 1024-byte chunks. A 2500-byte document is written as 1024, 1024 and 452
            // bytes, and then read returns -1.
            while((read = is.read(bytes)) != -1){
                bos.write(bytes, 0, read);
            }
            bos.flush();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

}
