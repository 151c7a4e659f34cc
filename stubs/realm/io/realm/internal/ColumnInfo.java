// Stand-in for Realm's io.realm.internal.ColumnInfo (the real one needs Realm's Android-only native core).
package io.realm.internal;

import java.util.Map;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public abstract class ColumnInfo {

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public Map<String, Long> getIndicesMap() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public abstract void copyColumnInfoFrom(ColumnInfo other);

    @Override
    public ColumnInfo clone() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
