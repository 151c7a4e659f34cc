/*
 * Declares Realm accessor pairs for a specific area on a ship, with every field a String.
 */
package io.realm;

public interface SpecificAreaRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$shipId();
    /**
     * Deck id and deck name are stored separately, so setting one leaves the other unchanged.
     */
    public String realmGet$deckId();
    public String realmGet$deckName();
    public String realmGet$specificAreaId();
    public String realmGet$specificArea();
    public void realmSet$id(String value);
    public void realmSet$shipId(String value);
    public void realmSet$deckId(String value);
    public void realmSet$deckName(String value);
    public void realmSet$specificAreaId(String value);
    public void realmSet$specificArea(String value);
}
