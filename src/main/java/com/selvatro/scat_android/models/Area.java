/*
 * Realm model for an area row, filled by Gson from the back end's snake_case keys; Realm persists
 * every field even where no accessor exists.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Area cached in Realm, one row per id; areaId need not be unique.
 */
public class Area extends RealmObject {

    /**
     * Realm primary key, so no two stored areas share an id.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("ship_id")
    private String shipId;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("created_by")
    private String createdBy;

    @SerializedName("created_date")
    private String createdDate;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
