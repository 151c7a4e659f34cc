// Stand-in for Realm's io.realm.RealmModel (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Marks a class whose objects the Realm stand-in can keep.
 */
public interface RealmModel {
}
