package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of a bulk finding sync: one item per finding sent, pairing the id it was sent with and
 * the id the back end keeps it under.
 */
public class BulkAction {

    @SerializedName("items")
    private List<BulkModel> items;

    public List<BulkModel> getItems() {
        return items;
    }
}
