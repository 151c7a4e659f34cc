package com.selvatro.scat_android.controllers.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.BulkAPI;
import com.selvatro.scat_android.api.CommonAPI;
import com.selvatro.scat_android.bases.BaseDialogFragment;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.BulkAction;
import com.selvatro.scat_android.models.BulkModel;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.UploadedAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the work kept offline to the server in three steps: the unsynced findings (601), then
 * the unsynced attachments one by one (503), then the attachments deleted offline (602). Each
 * step starts the next; the dialog closes after the last one. Offline, the local work is kept as
 * it is for the next sync and the dialog closes.
 */
public class DialogFragmentSync extends BaseDialogFragment {
    private TextView tvSyncMessage;

    private RequestQueue requestQueue;
    private ErrorResponseHandler errorResponseHandler;
    private SyncDBTransaction dbTransaction;

    private List<Finding> findingList;
    private List<Attachment> attachmentList;
    private List<Attachment> deletedAttachmentList;
    private int attachmentPosition = 0;

    public static DialogFragmentSync createInstance(@Nullable Bundle bundle) {
        DialogFragmentSync dialogFragmentSync = new DialogFragmentSync();
        dialogFragmentSync.setArguments(bundle);
        return dialogFragmentSync;
    }

    @Override
    public void initMain() {
        setLayoutId(R.layout.dialog_fragment_sync);
    }

    @Override
    public void initData(Bundle extra) {
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);
        dbTransaction = new SyncDBTransaction<>(getActivity());
        findingList = new ArrayList<>();
        attachmentList = new ArrayList<>();
        deletedAttachmentList = new ArrayList<>();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setViewToAnimate(view.findViewById(R.id.rlParent));
        setAnimationEnter(R.anim.anim_slide_up_enter);
        setAnimationExit(R.anim.anim_slide_down_exit);
        tvSyncMessage = view.findViewById(R.id.tvSyncMessage);

        requestSyncFindings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll("REQUEST-BULK");
    }

    @Override
    protected boolean isCustomDialog() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    //=========================================================================================
    //================================= Requests ==============================================
    //=========================================================================================

    /**
     * Step 1: every finding not yet synced goes in one body {"access_token", "items": [...]}.
     * With none, the attachments step starts at once.
     */
    private void requestSyncFindings() {
        findingList.clear();
        findingList.addAll((List<Finding>) dbTransaction.getUnsyncObjects(Finding.class));
        if (findingList.isEmpty()) {
            startUploadAttachments();
            return;
        }

        tvSyncMessage.setText(getString(R.string.sync_findings));
        JSONArray items = new JSONArray();
        for (Finding finding : findingList) {
            items.put(finding.toJSON());
        }
        send(APIRequestCode.CODE_BULK_DISPOSITION_ITEMS, BulkAPI.bulkSyncActions(APIRequestCode.CODE_BULK_DISPOSITION_ITEMS, body("items", items), this, errorResponseHandler));
    }

    /**
     * Step 2 starts here: the list is read after the findings were re-keyed, so every attachment
     * carries its finding's server id.
     */
    private void startUploadAttachments() {
        attachmentList.clear();
        attachmentList.addAll((List<Attachment>) dbTransaction.getUnsyncObjects(Attachment.class));
        attachmentPosition = 0;
        requestUploadAttachment(attachmentPosition);
    }

    private void requestUploadAttachment(int position) {
        if (position < attachmentList.size()) {
            tvSyncMessage.setText(getString(R.string.sync_attachments));
            Attachment attachment = attachmentList.get(position);
            String attachmentPath = String.format("%s/%s", ImageHelper.getAttachmentPath(getActivity()), attachment.getUploadedName());
            send(APIRequestCode.CODE_UPLOAD_ATTACHMENT, CommonAPI.uploadAttachments(APIRequestCode.CODE_UPLOAD_ATTACHMENT, attachment.getRowId(), attachmentPath, this, errorResponseHandler));
        } else {
            requestDeleteAttachments();
        }
    }

    /**
     * Step 3: the attachments deleted offline go in one body {"access_token", "attachments":
     * [{"id", "filename"}]}. With none, the sync is done.
     */
    private void requestDeleteAttachments() {
        deletedAttachmentList.clear();
        deletedAttachmentList.addAll((List<Attachment>) dbTransaction.getDeletedObjects(Attachment.class));
        if (deletedAttachmentList.isEmpty()) {
            hideParent();
            return;
        }

        tvSyncMessage.setText(getString(R.string.sync_deleted_attachments));
        JSONArray attachments = new JSONArray();
        try {
            for (Attachment attachment : deletedAttachmentList) {
                attachments.put(new JSONObject().put("id", attachment.getUploadedId()).put("filename", attachment.getUploadedName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS, BulkAPI.bulkDeleteAttachment(APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS, body("attachments", attachments), this, errorResponseHandler));
    }

    /**
     * A bulk body: {"access_token", key: list}.
     */
    private String body(String key, JSONArray list) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", applicationClass.getAccessToken());
            body.put(key, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    private void send(int requestCode, Request request) {
        errorResponseHandler.setRequestCode(requestCode);
        request.setTag("REQUEST-BULK");
        requestQueue.add(request);
    }

    //=========================================================================================
    //================================= Responses =============================================
    //=========================================================================================

    /**
     * Each sent finding is stored again under the id the server answered with and marked synced.
     * A finding that had a dash id is re-keyed, and its attachments follow it to the new id.
     */
    private void handleSyncFindings(Object result) {
        BulkAction bulkAction = (BulkAction) result;
        for (BulkModel bulkModel : bulkAction.getItems()) {
            String localId = bulkModel.getLocalId();
            String serverId = bulkModel.getId();

            Finding finding = (Finding) dbTransaction.getObjectCopy(Finding.class, "id", localId);
            if (finding == null) {
                continue;
            }
            if (!localId.equals(serverId)) {
                dbTransaction.deleteRealmObject(Finding.class, localId, "id");
                finding.setId(serverId);
                reKeyAttachments(localId, serverId);
            }
            finding.setSync(true);
            dbTransaction.add(finding);
        }
    }

    private void reKeyAttachments(String localId, String serverId) {
        for (Attachment attachment : (List<Attachment>) dbTransaction.getUploadFileList(Attachment.class, localId)) {
            attachment.setRowId(serverId);
            dbTransaction.add(attachment);
        }
    }

    /**
     * The uploaded file is renamed to the server's name and the row stored under the server's id;
     * the row kept under the old (dash) id is then removed.
     */
    private void handleUploadAttachment(Object result, int position) {
        UploadedAttachment uploadedAttachment = (UploadedAttachment) result;
        Attachment attachment = attachmentList.get(position);
        String oldUploadedId = attachment.getUploadedId();

        ImageHelper.renameFile(getActivity(), attachment.getUploadedName(), uploadedAttachment.getFileName());
        attachment.setUploadedId(String.valueOf(uploadedAttachment.getUploadedId()));
        attachment.setUploadedName(uploadedAttachment.getFileName());
        attachment.setSync(true);

        dbTransaction.deleteRealmObject(Attachment.class, oldUploadedId, "uploadedId");
        dbTransaction.add(attachment);
    }

    /**
     * The server lists the attachments it deleted; their local rows go too.
     */
    private void handleDeleteAttachments(Object result) {
        List<BulkModel> deleted = (List<BulkModel>) result;
        for (BulkModel bulkModel : deleted) {
            dbTransaction.deleteRealmObject(Attachment.class, bulkModel.getId(), "uploadedId");
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case APIRequestCode.CODE_BULK_DISPOSITION_ITEMS:
                handleSyncFindings(result);
                startUploadAttachments();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                handleUploadAttachment(result, attachmentPosition);
                attachmentPosition++;
                requestUploadAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                handleDeleteAttachments(result);
                hideParent();
                break;
        }
    }

    /**
     * Any failure the base class does not handle itself, offline included: the dialog closes and
     * the local work waits for the next sync.
     */
    @Override
    protected void handleCommonAPI(int requestCode) {
        switch (requestCode) {
            case APIRequestCode.CODE_BULK_DISPOSITION_ITEMS:
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
            case APIRequestCode.CODE_REFRESH_TOKEN:
                hideParent();
                break;
        }
    }

    /**
     * Re-sends the step that hit the expired token.
     */
    @Override
    protected void handleRefreshToken() {
        switch (getCurrentRequest()) {
            case APIRequestCode.CODE_BULK_DISPOSITION_ITEMS:
                requestSyncFindings();
                break;
            case APIRequestCode.CODE_UPLOAD_ATTACHMENT:
                requestUploadAttachment(attachmentPosition);
                break;
            case APIRequestCode.CODE_BULK_SYNC_DELETE_ATTACHMENTS:
                requestDeleteAttachments();
                break;
        }
    }
}
