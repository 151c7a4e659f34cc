/*
 * Declares Realm get and set accessors for a finding record, covering location, ship, audit,
 * status, responsibility, text, condition, cost and sync fields. Every getter has a same-named
 * setter of the same type, and all fields are Strings except isSync.
 */
package io.realm;

public interface FindingRealmProxyInterface {
    public String realmGet$id();
    /**
     * Area names and their ids are separate fields with separate setters, so callers must keep
     * each name and its id in step.
     */
    public String realmGet$generalArea();
    public String realmGet$generalAreaId();
    public String realmGet$specificArea();
    public String realmGet$specificAreaId();
    public String realmGet$shipId();
    public String realmGet$shipName();
    /**
     * Dates are plain Strings, so this contract applies no format or ordering check to created,
     * due or completed dates.
     */
    public String realmGet$createdDate();
    public String realmGet$createdBy();
    /**
     * Person fields come as an id plus a display name, and each is stored independently of the
     * other.
     */
    public String realmGet$createdByName();
    public String realmGet$modifiedBy();
    public String realmGet$modifiedByName();
    public String realmGet$status();
    public String realmGet$dueDate();
    public String realmGet$dateCompleted();
    public String realmGet$responsibleTeam();
    public String realmGet$shoresideResponsible();
    public String realmGet$shoresideResponsibleName();
    public String realmGet$shipboardResponsible();
    public String realmGet$shipboardResponsibleName();
    public String realmGet$observations();
    public String realmGet$correctiveActions();
    public String realmGet$progressComments();
    public String realmGet$conditionId();
    public String realmGet$condition();
    /**
     * condition and condition2 are two distinct text fields that sit beside a single conditionId.
     */
    public String realmGet$condition2();
    public String realmGet$priority();
    /**
     * funded, cost and exposure are Strings, so no numeric range or yes/no value is enforced here.
     */
    public String realmGet$funded();
    public String realmGet$cost();
    public String realmGet$exposure();
    public String realmGet$onHighSettlementClaimList();
    public String realmGet$findingsOwner();
    public String realmGet$findingsOwnerName();
    public String realmGet$actionOwner();
    public String realmGet$actionOwnerName();
    /**
     * isSync is the only primitive field, so unlike every other field here it cannot be null.
     */
    public boolean realmGet$isSync();
    /**
     * Setters follow the getters in the same order.
     */
    public void realmSet$id(String value);
    public void realmSet$generalArea(String value);
    public void realmSet$generalAreaId(String value);
    public void realmSet$specificArea(String value);
    public void realmSet$specificAreaId(String value);
    public void realmSet$shipId(String value);
    public void realmSet$shipName(String value);
    public void realmSet$createdDate(String value);
    public void realmSet$createdBy(String value);
    public void realmSet$createdByName(String value);
    public void realmSet$modifiedBy(String value);
    public void realmSet$modifiedByName(String value);
    public void realmSet$status(String value);
    public void realmSet$dueDate(String value);
    public void realmSet$dateCompleted(String value);
    public void realmSet$responsibleTeam(String value);
    public void realmSet$shoresideResponsible(String value);
    public void realmSet$shoresideResponsibleName(String value);
    public void realmSet$shipboardResponsible(String value);
    public void realmSet$shipboardResponsibleName(String value);
    public void realmSet$observations(String value);
    public void realmSet$correctiveActions(String value);
    public void realmSet$progressComments(String value);
    public void realmSet$conditionId(String value);
    public void realmSet$condition(String value);
    public void realmSet$condition2(String value);
    public void realmSet$priority(String value);
    public void realmSet$funded(String value);
    public void realmSet$cost(String value);
    public void realmSet$exposure(String value);
    public void realmSet$onHighSettlementClaimList(String value);
    public void realmSet$findingsOwner(String value);
    public void realmSet$findingsOwnerName(String value);
    public void realmSet$actionOwner(String value);
    public void realmSet$actionOwnerName(String value);
    /**
     * The setter takes a primitive boolean, so null cannot be passed for isSync.
     */
    public void realmSet$isSync(boolean value);
}
