/*
 * Declares Realm accessors for a general area tied to a ship by shipId, holding both the area id
 * and its name as Strings.
 */
package io.realm;

public interface GeneralAreaRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$shipId();
    public String realmGet$generalAreaId();
    public String realmGet$generalArea();
    public void realmSet$id(String value);
    public void realmSet$shipId(String value);
    public void realmSet$generalAreaId(String value);
    public void realmSet$generalArea(String value);
}
