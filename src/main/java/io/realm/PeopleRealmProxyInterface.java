/*
 * Declares Realm accessors for a person record: id, name, employeeName and email, each a String
 * with a matching getter and setter.
 */
package io.realm;

public interface PeopleRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$employeeName();
    public String realmGet$email();
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$employeeName(String value);
    public void realmSet$email(String value);
}
