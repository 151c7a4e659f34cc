/*
 * Declares Realm get and set accessors for a deck record; each String field has a getter and a
 * same-named setter.
 */
package io.realm;

public interface DeckRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$projectId();
    public String realmGet$deckId();
    public String realmGet$deckName();
    /**
     * Dates are plain Strings here, so their format is whatever the writer stores.
     */
    public String realmGet$createdDate();
    public String realmGet$createdBy();
    public void realmSet$id(String value);
    public void realmSet$projectId(String value);
    public void realmSet$deckId(String value);
    public void realmSet$deckName(String value);
    public void realmSet$createdDate(String value);
    public void realmSet$createdBy(String value);
}
