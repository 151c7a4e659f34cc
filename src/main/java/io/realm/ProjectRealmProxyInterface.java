/*
 * Declares Realm get and set accessors for a project's ship, brand and class fields, all of them
 * Strings.
 */
package io.realm;

public interface ProjectRealmProxyInterface {
    public String realmGet$shipCode();
    public String realmGet$shipNumber();
    public String realmGet$shipName();
    /**
     * Unlike the sibling interfaces, no separate id accessor exists; shipId is the only id-like
     * field here.
     */
    public String realmGet$shipId();
    public String realmGet$brandname();
    public String realmGet$brandcode();
    public String realmGet$classname();
    public String realmGet$classcode();
    public void realmSet$shipCode(String value);
    public void realmSet$shipNumber(String value);
    public void realmSet$shipName(String value);
    public void realmSet$shipId(String value);
    public void realmSet$brandname(String value);
    public void realmSet$brandcode(String value);
    public void realmSet$classname(String value);
    public void realmSet$classcode(String value);
}
