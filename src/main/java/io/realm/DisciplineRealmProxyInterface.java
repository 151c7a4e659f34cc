/*
 * Declares Realm accessor pairs for a discipline record whose five fields, including the created
 * date, are all Strings.
 */
package io.realm;

public interface DisciplineRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$disciplineId();
    public String realmGet$discipline();
    public String realmGet$createdDate();
    public String realmGet$createdBy();
    /**
     * Setters mirror the getters above in the same order.
     */
    public void realmSet$id(String value);
    public void realmSet$disciplineId(String value);
    public void realmSet$discipline(String value);
    public void realmSet$createdDate(String value);
    public void realmSet$createdBy(String value);
}
