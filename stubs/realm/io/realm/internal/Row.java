// Stand-in for Realm's io.realm.internal.Row (the real one needs Realm's Android-only native core).
package io.realm.internal;

/**
 * Only what the generated proxies name; the stand-in builds no proxies.
 */
public interface Row {

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    Table getTable();

    long getIndex();
}
