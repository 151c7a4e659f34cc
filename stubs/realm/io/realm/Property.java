// Stand-in for Realm's io.realm.Property (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public class Property {

    public Property(String name, RealmFieldType type, boolean isPrimary, boolean isIndexed, boolean isRequired) {
    }
}
