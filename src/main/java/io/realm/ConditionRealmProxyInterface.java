/*
 * Declares Realm get and set accessors for a condition record: row id, ship id, condition id and
 * condition text, all Strings.
 */
package io.realm;

public interface ConditionRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$shipId();
    public String realmGet$conditionId();
    public String realmGet$condition();
    public void realmSet$id(String value);
    public void realmSet$shipId(String value);
    public void realmSet$conditionId(String value);
    public void realmSet$condition(String value);
}
