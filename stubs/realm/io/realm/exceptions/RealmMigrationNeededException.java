// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException (the real one needs Realm's Android-only native core).
package io.realm.exceptions;

/**
 * Tells that a stored file's schema differs from the models and needs a migration.
 */
public final class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
    }
}
