/*
 * Declares paired read and write accessors for the text fields of an area record in the io.realm
 * package; each getter returns its field's value and each setter replaces it.
 */
package io.realm;

public interface AreaRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$shipId();
    public void realmSet$shipId(String value);
    public String realmGet$areaId();
    public void realmSet$areaId(String value);
    public String realmGet$areaName();
    public void realmSet$areaName(String value);
    public String realmGet$createdBy();
    public void realmSet$createdBy(String value);
    /**
     * The creation date is typed as a String, so this contract does not enforce any date format.
     */
    public String realmGet$createdDate();
    public void realmSet$createdDate(String value);
}
