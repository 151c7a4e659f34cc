/*
 * Realm model of the signed-in user; Gson fills it from the sign-in reply's snake_case keys, and
 * the setters let code build or update a stored copy.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user, stored in Realm after sign-in and read back for the name shown.
 */
public class User extends RealmObject {

    /**
     * Realm primary key, so at most one stored user per id.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
