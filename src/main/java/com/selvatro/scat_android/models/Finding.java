/*
 * Holds one inspection finding as a Realm-persisted row and carries the mapping between its Java
 * fields and snake_case JSON keys. Gson uses the @SerializedName keys when it reads or writes the
 * object, and toJSON hand-builds an org.json payload from only the id-style and editable fields.
 * Every value, dates and cost included, is kept as a raw String, so no parsing or validation
 * happens here. The isSync flag lives only alongside the JSON-mapped fields: it has no key
 * annotation and is not written by toJSON.
 */
package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending RealmObject means a managed instance can only be changed inside a Realm write
 * transaction, and Realm needs the public no-argument constructor below to create instances.
 */
public class Finding extends RealmObject {
    /**
     * Each id field such as this one has a paired display-name field; toJSON sends the ids but
     * leaves out the names, so the names only arrive through Gson deserialization.
     */
    @SerializedName("ship_id")
    private String shipId;

    @SerializedName("ship_name")
    private String shipName;

    /**
     * The primary key is the string id, so two Findings with the same id cannot exist as separate
     * rows in one Realm.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("specific_area_id")
    private String specificAreaId;

    @SerializedName("specific_area")
    private String specificArea;

    @SerializedName("general_area_id")
    private String generalAreaId;

    @SerializedName("general_area")
    private String generalArea;

    @SerializedName("observations")
    private String observations;

    @SerializedName("condition_id")
    private String conditionId;

    @SerializedName("condition")
    private String condition;

    @SerializedName("status")
    private String status;

    @SerializedName("corrective_actions")
    private String correctiveActions;

    @SerializedName("findings_owner")
    private String findingsOwner;

    @SerializedName("findings_owner_name")
    private String findingsOwnerName;

    @SerializedName("due_date")
    private String dueDate;

    @SerializedName("priority")
    private String priority;

    /**
     * This field and exposure are stored and sent as given, with no link to the condition and
     * conditionId pair above.
     */
    @SerializedName("condition2")
    private String condition2;
    @SerializedName("exposure")
    private String exposure;

    @SerializedName("shipboard_responsible")
    private String shipboardResponsible;
    @SerializedName("shipboard_responsible_name")
    private String shipboardResponsibleName;

    @SerializedName("shoreside_responsible")
    private String shoresideResponsible;
    @SerializedName("shoreside_responsible_name")
    private String shoresideResponsibleName;

    @SerializedName("date_completed")
    private String dateCompleted;

    @SerializedName("created_by")
    private String createdBy;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("created_by_name")
    private String createdByName;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_by_name")
    private String modifiedByName;
    private boolean isSync;

    @SerializedName("responsible_team")
    private String responsibleTeam;

    /**
     * The Java field is spelled onHighSettlementClaimList, but its accessors below are named
     * getOnhighSettlementClaimList and setOnhighSettlementClaimList.
     */
    @SerializedName("onhigh_settlement_claim_list")
    private String onHighSettlementClaimList;

    @SerializedName("funded")
    private String funded;

    @SerializedName("cost")
    private String cost;

    @SerializedName("progress_comments")
    private String progressComments;

    @SerializedName("action_owner")
    private String actionOwner;

    @SerializedName("action_owner_name")
    private String actionOwnerName;


    /**
     * Gson can use this constructor, so a Finding built from JSON starts with isSync set to true
     * unless the JSON supplies an isSync value.
     */
    public Finding() {

        // Every new instance starts as synced; code that needs a different state must call
        // setSync(false) afterwards.
        isSync = true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getCorrectiveActions() {
        return correctiveActions;
    }

    public void setCorrectiveActions(String correctiveActions) {
        this.correctiveActions = correctiveActions;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getSpecificAreaId() {
        return specificAreaId;
    }

    public void setSpecificAreaId(String specificAreaId) {
        this.specificAreaId = specificAreaId;
    }

    public String getSpecificArea() {
        return specificArea;
    }

    public void setSpecificArea(String specificArea) {
        this.specificArea = specificArea;
    }

    public String getGeneralAreaId() {
        return generalAreaId;
    }

    public void setGeneralAreaId(String generalAreaId) {
        this.generalAreaId = generalAreaId;
    }

    public String getGeneralArea() {
        return generalArea;
    }

    public void setGeneralArea(String generalArea) {
        this.generalArea = generalArea;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFindingsOwner() {
        return findingsOwner;
    }

    public void setFindingsOwner(String findingsOwner) {
        this.findingsOwner = findingsOwner;
    }

    public String getFindingsOwnerName() {
        return findingsOwnerName;
    }

    public void setFindingsOwnerName(String findingsOwnerName) {
        this.findingsOwnerName = findingsOwnerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCondition2() {
        return condition2;
    }

    public void setCondition2(String condition2) {
        this.condition2 = condition2;
    }

    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getShipboardResponsible() {
        return shipboardResponsible;
    }

    public void setShipboardResponsible(String shipboardResponsible) {
        this.shipboardResponsible = shipboardResponsible;
    }

    public String getShipboardResponsibleName() {
        return shipboardResponsibleName;
    }

    public void setShipboardResponsibleName(String shipboardResponsibleName) {
        this.shipboardResponsibleName = shipboardResponsibleName;
    }

    public String getShoresideResponsible() {
        return shoresideResponsible;
    }

    public void setShoresideResponsible(String shoresideResponsible) {
        this.shoresideResponsible = shoresideResponsible;
    }

    public String getShoresideResponsibleName() {
        return shoresideResponsibleName;
    }

    public void setShoresideResponsibleName(String shoresideResponsibleName) {
        this.shoresideResponsibleName = shoresideResponsibleName;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isSync() {
        return isSync;
    }

    /**
     * The parameter is named sync while the field is isSync, so the assignment needs no this
     * qualifier.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getResponsibleTeam() {
        return responsibleTeam;
    }

    public void setResponsibleTeam(String responsibleTeam) {
        this.responsibleTeam = responsibleTeam;
    }

    public String getOnhighSettlementClaimList() {
        return onHighSettlementClaimList;
    }

    public void setOnhighSettlementClaimList(String onHighSettlementClaimList) {
        this.onHighSettlementClaimList = onHighSettlementClaimList;
    }

    public String getFunded() {
        return funded;
    }

    public void setFunded(String funded) {
        this.funded = funded;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getProgressComments() {
        return progressComments;
    }

    public void setProgressComments(String progressComments) {
        this.progressComments = progressComments;
    }

    public String getActionOwner() {
        return actionOwner;
    }

    public void setActionOwner(String actionOwner) {
        this.actionOwner = actionOwner;
    }

    public String getActionOwnerName() {
        return actionOwnerName;
    }

    public void setActionOwnerName(String actionOwnerName) {
        this.actionOwnerName = actionOwnerName;
    }

    public JSONObject toJSON(){
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so an unset field
            // is left out instead of being sent as null. For example, a Finding with only id and
            // status set gives an object with just those two keys.
            json.put("ship_id", this.shipId);
            // The key order here has no effect, because JSONObject does not keep a fixed key order
            // that callers can rely on.
            json.put("id", this.id);
            json.put("specific_area_id", this.specificAreaId);
            json.put("general_area_id", this.generalAreaId);
            json.put("observations", this.observations);
            json.put("status", this.status);
            json.put("corrective_actions", this.correctiveActions);
            json.put("due_date", this.dueDate);
            json.put("priority", this.priority);
            json.put("condition2", this.condition2);
            json.put("exposure", this.exposure);
            json.put("shipboard_responsible", this.shipboardResponsible);
            json.put("shoreside_responsible", this.shoresideResponsible);
            json.put("date_completed", this.dateCompleted);
            json.put("findings_owner", this.findingsOwner);
            json.put("condition_id", this.conditionId);
            json.put("action_owner", this.actionOwner);
            json.put("cost", this.cost);
            json.put("funded", this.funded);
            json.put("responsible_team", this.responsibleTeam);
            // The key is written in the server's lower-case onhigh form even though the Java field
            // uses onHigh.
            json.put("onhigh_settlement_claim_list", this.onHighSettlementClaimList);
            json.put("progress_comments", this.progressComments);


        } catch (JSONException e) {
            // A JSONException is only printed here. Any keys put before the failure stay in the
            // object, and the method still returns it.
            e.printStackTrace();
        }

        // The caller gets the object whether or not an exception was caught, so the result is
        // never null but may be missing keys.
        return  json;
    }



}
