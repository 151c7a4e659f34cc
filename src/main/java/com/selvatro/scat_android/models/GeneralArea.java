/*
 * Maps one general area record from JSON into a Realm-stored object. Gson fills the fields using
 * the snake_case keys named in SerializedName, and Realm persists them with id as the primary key.
 * Because only id must be unique, the same general_area_id may appear in several rows, for example
 * once per ship_id.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GeneralArea extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("general_area_id")
    private String generalAreaId;

    @SerializedName("ship_id")
    private String shipId;

    @SerializedName("general_area")
    private String generalArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGeneralAreaId() {
        return generalAreaId;
    }

    public void setGeneralAreaId(String generalAreaId) {
        this.generalAreaId = generalAreaId;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getGeneralArea() {
        return generalArea;
    }

    public void setGeneralArea(String generalArea) {
        this.generalArea = generalArea;
    }
}
