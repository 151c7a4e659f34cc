package com.selvatro.scat_android.dao;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration for schema version 1, the version ApplicationClass configures. Version 1 is the first
 * stored layout, so there is no older one to convert yet; a later model change raises the schema
 * version and adds its step here.
 */
public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
