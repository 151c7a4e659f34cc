// Stand-in for Realm's io.realm.RealmMigration (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Converts a stored schema from one version to the next. The in-memory stand-in never has an
 * older file, so it never calls this.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
