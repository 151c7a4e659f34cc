package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a bulk answer. A synced finding comes back as the id it was sent with (localId)
 * and the id the back end keeps it under (id); a deleted attachment as its id and file name.
 */
public class BulkModel {

    @SerializedName("local_id")
    private String localId;

    @SerializedName("id")
    private String id;

    @SerializedName("filename")
    private String filename;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
