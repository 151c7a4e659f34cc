// Stand-in for Realm's io.realm.RealmObject (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Base class of the stored models. Every object the stand-in hands out is a copy, so removing
 * "this object" means removing the stored one with the same class and primary key.
 */
public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    /**
     * Copies are always usable, as unmanaged objects are in Realm.
     */
    public static boolean isValid(RealmModel object) {
        return true;
    }
}
