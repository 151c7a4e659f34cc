package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every back end answer. data is left as Gson's generic form (maps, lists,
 * strings, numbers as Double) and is re-read into a model by the caller.
 */
public class APIResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
