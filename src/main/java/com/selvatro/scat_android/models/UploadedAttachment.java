package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The data of an upload: the id the back end gave the attachment and the file name it is served
 * under.
 */
public class UploadedAttachment {

    /** Gson reads the generic Double (12.0) as 12. */
    @SerializedName("uploaded_id")
    private int uploadedId;

    @SerializedName("file_name")
    private String fileName;

    public int getUploadedId() {
        return uploadedId;
    }

    public String getFileName() {
        return fileName;
    }
}
