// Stand-in for Realm's io.realm.RealmFieldType (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Only the column type the generated proxies name.
 */
public enum RealmFieldType {
    STRING
}
