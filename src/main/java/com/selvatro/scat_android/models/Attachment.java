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

    /**
     * Set when the attachment was deleted offline; the next sync reports it to the back end.
     */
    private boolean isDeleted;

    private boolean isSync;

    /**
     * Starts synced, as those Gson builds from the back end's list are; an attachment added on
     * the device calls setSync(false).
     */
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

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public String getUploadedName() {
        return uploadedName;
    }

    public void setUploadedName(String uploadedName) {
        this.uploadedName = uploadedName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    /**
     * Named isDeleted rather than getIsDeleted, so Realm and Gson still match it to the isDeleted
     * field.
     */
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
