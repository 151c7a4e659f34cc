/*
 * Realm model for a deck row, filled by Gson from snake_case keys; only deckId and deckName can be
 * set from code, and the other fields come from the JSON.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Deck cached in Realm, one row per id; deckId need not be unique.
 */
public class Deck extends RealmObject {

    /**
     * Realm primary key, so no two stored decks share an id.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("project_id")
    private String projectId;

    @SerializedName("deck_id")
    private String deckId;

    @SerializedName("deck_name")
    private String deckName;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("created_by")
    private String createdBy;

    public void setDeckId(String deckId) {
        this.deckId = deckId;
    }

    public void setDeckName(String deckName) {
        this.deckName = deckName;
    }
}
