package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A photo or document of a finding, cached in Realm. rowId is the id of the finding it belongs
 * to. An attachment added on the device has a dash-prefixed uploadedId and a full path as its
 * name until it is uploaded; then both are replaced by the back end's.
 */
public class Attachment extends RealmObject {

    @SerializedName("row_id")
    private String rowId;

    @PrimaryKey
    @SerializedName("uploaded_id")
    private String uploadedId;

    @SerializedName("uploaded_by")
    private String uploadedBy;

    @SerializedName("uploaded_name")
    private String uploadedName;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("module_name")
    private String moduleName;

    @SerializedName("type")
    private String type;

    @SerializedName("datecreated")
    private String datecreated;

    /** Deleted offline; the next sync reports it. */
    private boolean isDeleted;

    private boolean isSync;

    /** Synced unless the device adds it (setSync(false)). */
    public Attachment() {
        isSync = true;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getUploadedId() {
        return uploadedId;
    }

    public void setUploadedId(String uploadedId) {
        this.uploadedId = uploadedId;
    }

    public String getUploadedName() {
        return uploadedName;
    }

    public void setUploadedName(String uploadedName) {
        this.uploadedName = uploadedName;
    }

    public String getType() {
        return type;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
