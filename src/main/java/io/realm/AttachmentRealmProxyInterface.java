/*
 * Declares paired read and write accessors for an attachment record's fields: eight String fields
 * and two boolean flags. Implementers expose each field through a realmGet$ method that returns it
 * and a realmSet$ method that replaces it.
 */
package io.realm;

public interface AttachmentRealmProxyInterface {
    public String realmGet$rowId();
    public void realmSet$rowId(String value);
    public String realmGet$uploadedId();
    public void realmSet$uploadedId(String value);
    public String realmGet$uploadedBy();
    public void realmSet$uploadedBy(String value);
    public String realmGet$uploadedName();
    public void realmSet$uploadedName(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$moduleName();
    public void realmSet$moduleName(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * The creation date is a plain String here, so its format is not checked by this interface.
     */
    public String realmGet$datecreated();
    public void realmSet$datecreated(String value);
    /**
     * The deletion and sync flags use primitive boolean, so callers always get true or false and
     * never null.
     */
    public boolean realmGet$isDeleted();
    public void realmSet$isDeleted(boolean value);
    public boolean realmGet$isSync();
    public void realmSet$isSync(boolean value);
}
