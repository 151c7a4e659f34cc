/*
 * Holds one finding record and lets Android pass it between components by flattening it into a
 * Parcel and rebuilding it. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two lists
 * form one contract. Every field except isSync is a String, including values such as cost and the
 * dates, so nothing here parses or checks them. To fill an instance outside of unparceling, use
 * the no-argument constructor and then the setters.
 */
package com.selvatro.scat_android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable with no synchronization: setters change fields in place, so an instance shared across
 * threads needs outside coordination.
 */
public class FindingData implements Parcelable {

    private String id;

    private String length;

    private String start;

    private String projectId;

    /**
     * The only non-String field; it travels as a single byte, 1 for true and 0 for false, and
     * defaults to false on a new instance.
     */
    private boolean isSync;

    private String createdDate;

    /**
     * Stored and parcelled like the record's other fields; nothing in this class reads sort or
     * filter.
     */
    private String sort;

    private String filter;

    private String observations;

    private String correctiveActions;

    /**
     * Id and display name sit side by side with no link between them; setting one never updates
     * the other, so callers must change both together.
     */
    private String shipId;

    private String shipName;

    /**
     * Same pairing rule as shipId and shipName: specificAreaId and specificArea are never
     * cross-checked here.
     */
    private String specificAreaId;

    private String specificArea;

    private String generalAreaId;

    private String generalArea;

    /**
     * conditionId and condition form another unlinked id and text pair, and condition2 below is a
     * separate field that no code here relates to either.
     */
    private String conditionId;

    private String condition;

    private String status;

    /**
     * Owner id and owner name are kept apart in the same way; the responsible and action owner
     * pairs further down follow the same pattern.
     */
    private String findingsOwner;

    private String findingsOwnerName;

    private String dueDate;

    private String createdBy;

    private String createdByName;

    private String modifiedBy;

    private String modifiedByName;

    private String priority;

    private String condition2;

    private String exposure;

    private String shipboardResponsible;

    private String shipboardResponsibleName;

    private String shoresideResponsible;

    private String shoresideResponsibleName;

    private String dateCompleted;

    private String responsibleTeam;

    private String onHighSettlement;

    private String actionOwnerId;

    private String actionOwnerName;

    /**
     * Held as a String rather than a boolean, unlike isSync, so its value is whatever text the
     * caller stored.
     */
    private String funded;

    /**
     * A String; a caller doing arithmetic must parse it and handle null, since a
     * default-constructed instance leaves it null.
     */
    private String cost;

    private String progressComments;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, so the same bytes are written whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters. The Parcel constructor consumes values strictly in this sequence, so
        // inserting, removing or reordering a write without the same change there shifts every
        // later field into the wrong slot. Null strings are allowed: writeString records them and
        // readString gives back null.
        dest.writeString(this.id);
        dest.writeString(this.length);
        dest.writeString(this.start);
        dest.writeString(this.projectId);
        // Encodes the boolean as byte 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdDate);
        dest.writeString(this.sort);
        dest.writeString(this.filter);
        dest.writeString(this.observations);
        dest.writeString(this.correctiveActions);
        dest.writeString(this.shipId);
        dest.writeString(this.shipName);
        dest.writeString(this.specificAreaId);
        dest.writeString(this.specificArea);
        dest.writeString(this.generalAreaId);
        dest.writeString(this.generalArea);
        dest.writeString(this.conditionId);
        dest.writeString(this.condition);
        dest.writeString(this.status);
        dest.writeString(this.findingsOwner);
        dest.writeString(this.findingsOwnerName);
        dest.writeString(this.dueDate);
        dest.writeString(this.createdBy);
        dest.writeString(this.createdByName);
        dest.writeString(this.modifiedBy);
        dest.writeString(this.modifiedByName);
        dest.writeString(this.priority);
        dest.writeString(this.condition2);
        dest.writeString(this.exposure);
        dest.writeString(this.shipboardResponsible);
        dest.writeString(this.shipboardResponsibleName);
        dest.writeString(this.shoresideResponsible);
        dest.writeString(this.shoresideResponsibleName);
        dest.writeString(this.dateCompleted);
        dest.writeString(this.responsibleTeam);
        dest.writeString(this.onHighSettlement);
        dest.writeString(this.actionOwnerId);
        dest.writeString(this.actionOwnerName);
        dest.writeString(this.funded);
        dest.writeString(this.cost);
        dest.writeString(this.progressComments);
    }

    /**
     * Leaves every String null and isSync false; fields get values only through the setters.
     */
    public FindingData() {
    }

    /**
     * Used by CREATOR, and it must read in exactly writeToParcel's order. For example, if a new
     * String were written after id but read after length, the reader would put length's value into
     * the new field and the new field's value into length.
     */
    protected FindingData(Parcel in) {
        this.id = in.readString();
        this.length = in.readString();
        this.start = in.readString();
        this.projectId = in.readString();
        // Any non-zero byte maps to true, which matches the 1 or 0 written by writeToParcel.
        this.isSync = in.readByte() != 0;
        this.createdDate = in.readString();
        this.sort = in.readString();
        this.filter = in.readString();
        this.observations = in.readString();
        this.correctiveActions = in.readString();
        this.shipId = in.readString();
        this.shipName = in.readString();
        this.specificAreaId = in.readString();
        this.specificArea = in.readString();
        this.generalAreaId = in.readString();
        this.generalArea = in.readString();
        this.conditionId = in.readString();
        this.condition = in.readString();
        this.status = in.readString();
        this.findingsOwner = in.readString();
        this.findingsOwnerName = in.readString();
        this.dueDate = in.readString();
        this.createdBy = in.readString();
        this.createdByName = in.readString();
        this.modifiedBy = in.readString();
        this.modifiedByName = in.readString();
        this.priority = in.readString();
        this.condition2 = in.readString();
        this.exposure = in.readString();
        this.shipboardResponsible = in.readString();
        this.shipboardResponsibleName = in.readString();
        this.shoresideResponsible = in.readString();
        this.shoresideResponsibleName = in.readString();
        this.dateCompleted = in.readString();
        this.responsibleTeam = in.readString();
        this.onHighSettlement = in.readString();
        this.actionOwnerId = in.readString();
        this.actionOwnerName = in.readString();
        this.funded = in.readString();
        this.cost = in.readString();
        this.progressComments = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances, for example when a
     * FindingData is read from an Intent extra or a Bundle; renaming or removing it breaks
     * unparceling at run time.
     */
    public static final Creator<FindingData> CREATOR = new Creator<FindingData>() {
        @Override
        public FindingData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the parcel must be positioned at the start
            // of a FindingData's data.
            return new FindingData(source);
        }

        @Override
        public FindingData[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the platform fills it
            // when unparceling arrays.
            return new FindingData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Reads the flag that writeToParcel sends as a byte; false until setSync is called.
     */
    public boolean isSync() {
        return isSync;
    }

    /**
     * The parameter is named sync, so the assignment needs no this qualifier.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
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

    /**
     * Returns the date text unchanged; the class imposes no date format, so parsing and ordering
     * by date fall to the caller.
     */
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

    /**
     * Like dueDate, plain text that may be null on a record not yet completed or never set.
     */
    public String getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getResponsibleTeam() {
        return responsibleTeam;
    }

    public void setResponsibleTeam(String responsibleTeam) {
        this.responsibleTeam = responsibleTeam;
    }

    public String getOnHighSettlement() {
        return onHighSettlement;
    }

    public void setOnHighSettlement(String onHighSettlement) {
        this.onHighSettlement = onHighSettlement;
    }

    public String getActionOwnerId() {
        return actionOwnerId;
    }

    public void setActionOwnerId(String actionOwnerId) {
        this.actionOwnerId = actionOwnerId;
    }

    public String getActionOwnerName() {
        return actionOwnerName;
    }

    public void setActionOwnerName(String actionOwnerName) {
        this.actionOwnerName = actionOwnerName;
    }

    public String getFunded() {
        return funded;
    }

    public void setFunded(String funded) {
        this.funded = funded;
    }

    /**
     * Returns the stored text as is, possibly null; no numeric conversion happens here.
     */
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getProgressComments() {
        return progressComments;
    }

    /**
     * Replaces the whole text; nothing here appends to earlier comments.
     */
    public void setProgressComments(String progressComments) {
        this.progressComments = progressComments;
    }
}
