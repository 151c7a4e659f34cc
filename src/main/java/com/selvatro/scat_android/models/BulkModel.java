package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a bulk answer. A synced finding comes back as the id it was sent with (localId)
 * and the id the back end keeps it under (id); a deleted attachment as its id.
 */
public class BulkModel {

    @SerializedName("local_id")
    private String localId;

    @SerializedName("id")
    private String id;

    public String getLocalId() {
        return localId;
    }

    public String getId() {
        return id;
    }
}
