/*
 * Stores one ship's project record in Realm, filled by Gson from JSON keys such as ship_id and
 * ship_name. The primary key is shipId, so Realm holds at most one Project per ship id. Saving a
 * second object with the same key fails on a plain insert and replaces the existing row on an
 * insert-or-update.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Project extends RealmObject {

    /**
     * The key is read from ship_id rather than from an id key, so JSON without ship_id gives a
     * Project with no key value.
     */
    @PrimaryKey
    @SerializedName("ship_id")
    private String shipId;

    /**
     * The brand and class keys run together without underscores, unlike ship_name and ship_code;
     * each SerializedName value must match the incoming key exactly, or Gson leaves the field
     * null.
     */
    @SerializedName("brandname")
    private String brandname;

    @SerializedName("brandcode")
    private String brandcode;

    @SerializedName("ship_name")
    private String shipName;

    @SerializedName("ship_code")
    private String shipCode;

    @SerializedName("classname")
    private String classname;

    @SerializedName("classcode")
    private String classcode;

    /**
     * Kept as a String like every field here, so leading zeros or letters in the number survive
     * unchanged.
     */
    @SerializedName("ship_number")
    private String shipNumber;

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getBrandcode() {
        return brandcode;
    }

    public void setBrandcode(String brandcode) {
        this.brandcode = brandcode;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipCode() {
        return shipCode;
    }

    public void setShipCode(String shipCode) {
        this.shipCode = shipCode;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getShipNumber() {
        return shipNumber;
    }

    public void setShipNumber(String shipNumber) {
        this.shipNumber = shipNumber;
    }
}
