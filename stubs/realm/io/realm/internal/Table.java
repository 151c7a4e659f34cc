// Stand-in for Realm's io.realm.internal.Table (the real one needs Realm's Android-only native core).
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public class Table {

    public static final long NO_MATCH = -1;

    private Table() {
    }

    /**
     * Each instance method here throws, whereas Realm's Table carries out the call on its native
     * table, adding columns, finding rows or setting values.
     */
    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void addSearchIndex(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public boolean hasSearchIndex(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long getColumnIndex(String columnName) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long getColumnCount() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public String getColumnName(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public boolean isColumnNullable(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setPrimaryKey(String columnName) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long getPrimaryKey() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public String getName() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long getNativeTablePointer() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long findFirstNull(long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long findFirstString(long columnIndex, String value) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public Row getUncheckedRow(long index) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public long addEmptyRowWithPrimaryKey(Object primaryKeyValue, boolean validation) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    /**
     * These static calls also throw, where Realm passes them to its native core through the table
     * pointer.
     */
    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    /**
     * Throws UnsupportedOperationException rather than the duplicate primary key exception Realm
     * reports with the value.
     */
    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
