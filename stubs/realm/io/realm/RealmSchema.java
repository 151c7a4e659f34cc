// Stand-in for Realm's io.realm.RealmSchema (the real one needs Realm's Android-only native core).
package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public class RealmSchema {

    RealmSchema() {
    }

    public boolean contains(String className) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
