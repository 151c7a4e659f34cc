/*
 * Stores one specific area record in Realm after Gson fills it from JSON. It carries the area id
 * and name along with the deck and ship the area belongs to. id is the primary key, so
 * specific_area_id on its own need not be unique.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SpecificArea extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("specific_area_id")
    private String specificAreaId;

    @SerializedName("specific_area")
    private String specificArea;

    /**
     * deckId and deckName are stored as separate copies, and nothing links them to another Realm
     * object, so any lookup by deck compares these strings.
     */
    @SerializedName("deck_id")
    private String deckId;

    @SerializedName("deck_name")
    private String deckName;

    /**
     * No Realm relation ties this to Project; it is plain text that must equal a Project's shipId
     * for the two to match.
     */
    @SerializedName("ship_id")
    private String shipId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecificAreaId() {
        return specificAreaId;
    }

    public void setSpecificAreaId(String specificAreaId) {
        this.specificAreaId = specificAreaId;
    }

    public String getSpecificArea() {
        return specificArea;
    }

    public void setSpecificArea(String specificArea) {
        this.specificArea = specificArea;
    }

    public String getDeckId() {
        return deckId;
    }

    public void setDeckId(String deckId) {
        this.deckId = deckId;
    }

    public String getDeckName() {
        return deckName;
    }

    public void setDeckName(String deckName) {
        this.deckName = deckName;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
