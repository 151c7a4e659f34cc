/*
 * Gives fragments a base that runs initViews once the view exists. Image and document download
 * replies become files under the app's attachment folder before the request code is handed to
 * handleCommonAPI. Each download gets its own handler, which records its file name in shared state
 * just before the save. Every failure goes straight to handleCommonAPI, with no token handling. On
 * detach, the fragment's private child fragment manager field is cleared through reflection when
 * that field was found.
 */
package com.selvatro.scat_android.bases;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.interfaces.ResponseHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public abstract class BaseFragmentActivity extends Fragment implements ResponseHandler {

    /**
     * Reflective handle on Fragment's private mChildFragmentManager, looked up once when the class
     * loads. It is null if the field does not exist, and then onDetach skips the reset.
     */
    private static final Field sChildFragmentManagerField;
    private SyncDBTransaction dbTransaction;
    /**
     * Name the next save writes to, set by savingAs just before onSuccess runs.
     */
    private String imageFileName;

    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            // setAccessible is needed because the field is private to Fragment.
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("Fragment", "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    public static Fragment createInstance(@Nullable Bundle bundle) {
        Fragment fragment = new Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbTransaction = new SyncDBTransaction(getActivity());
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }



    @Override
    public void onDetach() {
        super.onDetach();
        if (sChildFragmentManagerField != null) {
            try {
                // Clearing the field on detach means a later getChildFragmentManager call builds a
                // fresh manager rather than reusing the detached one.
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("Fragment", "Error setting mChildFragmentManager field", e);
            }
        }
    }

    protected abstract void initViews(View view, Bundle savedInstanceState);
    public abstract void handleCommonAPI(int requestCode);

    public Request downloadImage(String imageFileName){
        // Each request carries its own name, so two downloads at once are each saved as asked.
        Request request = CommonAPI.downloadImageFromServer(APIRequestCode.CODE_DOWNLOAD_IMAGE, imageFileName, savingAs(imageFileName) );
        request.setTag( "download-image" );
        return request;
    }

    public Request downloadDocFile(String imageFileName){
        Request request = CommonAPI.downloadFileFromServer(APIRequestCode.CODE_DOWNLOAD_DOC_FILE, imageFileName, savingAs(imageFileName));
        request.setTag( "download-doc-file");
        return request;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only the two download codes are handled; any other code is ignored. The file is written
        // before handleCommonAPI so the subclass can read it.
        switch (requestCode) {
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
        // Every failure, whatever its message, is passed straight to the subclass.
        handleCommonAPI( requestCode );
    }

    /**
     * Hands a download's answer on to this fragment, with the file name set to the one that
     * download was started for.
     */
    private ResponseHandler savingAs(final String fileName) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                imageFileName = fileName;
                BaseFragmentActivity.this.onSuccess(requestCode, result);
            }

            @Override
            public void onFailed(int requestCode, String message) {
                BaseFragmentActivity.this.onFailed(requestCode, message);
            }
        };
    }

    private void handleDownloadImage(Object result) {
        Bitmap requestImage = (Bitmap) result;

        OutputStream fOut = null;
        // Uses the same path as the document save: the files directory, the attachment_path string
        // and a trailing slash.
        String filePath = String.format("%s/%s/",ApplicationClass.getInstance().getFilesDir().toString(), getString(R.string.attachment_path));
        File file = new File(filePath, imageFileName);
        try {
            File fileCheck = new File(filePath);
            if(!fileCheck.isDirectory()) {
                fileCheck.mkdirs();
            }
            fOut = new FileOutputStream(file);
            // Errors while writing are only printed; onSuccess still calls handleCommonAPI
            // afterwards.
            requestImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
        new File(filePath).mkdirs();
        try (InputStream is = new ByteArrayInputStream(document);
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            int read =0;
            byte []bytes = new byte[1024];
            // Reads in 1024-byte chunks. An empty array ends the loop at once and leaves an empty
            // file.
            while((read = is.read(bytes)) != -1){
                bos.write(bytes, 0, read);
            }
            bos.flush();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
