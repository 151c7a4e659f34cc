package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One pie slice: a column value and how many findings hold it. An empty or null item means
 * findings without a value.
 */
public class ChartData {

    @SerializedName("item")
    private String item;

    @SerializedName("count")
    private int count;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
