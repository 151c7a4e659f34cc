/*
 * Realm model for a condition row, filled by Gson from snake_case keys; callers read its ship,
 * code and text through the getters.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Condition cached in Realm, one row per id; conditionId need not be unique.
 */
public class Condition extends RealmObject {

    /**
     * Realm primary key, so no two stored conditions share an id.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    /**
     * Ship the condition belongs to; it can be read here but only set from the JSON.
     */
    @SerializedName("ship_id")
    private String shipId;

    @SerializedName("condition_id")
    private String conditionId;

    @SerializedName("condition")
    private String condition;

    public String getShipId() {
        return shipId;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
