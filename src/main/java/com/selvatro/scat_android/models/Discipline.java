/*
 * Realm model for a discipline row, filled by Gson from snake_case keys; only disciplineId and
 * discipline can be set from code, and the others arrive in the JSON.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Discipline cached in Realm, one row per id; disciplineId need not be unique.
 */
public class Discipline extends RealmObject {

    /**
     * Realm primary key, so no two stored disciplines share an id.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("discipline_id")
    private String disciplineId;

    @SerializedName("discipline")
    private String discipline;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("created_by")
    private String createdBy;

    public void setDisciplineId(String disciplineId) {
        this.disciplineId = disciplineId;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }
}
