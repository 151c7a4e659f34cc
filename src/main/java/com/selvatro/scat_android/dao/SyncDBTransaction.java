package com.selvatro.scat_android.dao;

import android.content.Context;

import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.FilterDataList;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;

/**
 * Reads and writes the local copy in the default Realm. Each call opens the Realm, does its work
 * in one transaction when it writes, and closes it again. Whatever it returns is an unmanaged copy:
 * changing it changes nothing stored until it is passed back to add.
 */
public class SyncDBTransaction<T extends RealmObject> {

    /**
     * The Realm itself is set up once in ApplicationClass, so the context is not needed here.
     */
    public SyncDBTransaction(Context context) {
    }

    public void deleteAll(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(clazz);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The first stored object of the class, or null when there is none.
     */
    public T getFirstObject(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        T object = findFirstCopy(realm, realm.where(clazz));
        realm.close();
        return object;
    }

    /**
     * The first stored object whose field holds the value, or null.
     */
    public T getDynamicRealmObject(Class<T> clazz, String field, String value) {
        Realm realm = Realm.getDefaultInstance();
        T object = findFirstCopy(realm, realm.where(clazz).equalTo(field, value));
        realm.close();
        return object;
    }

    /**
     * Same lookup as getDynamicRealmObject; used where the caller changes the copy and stores it
     * again.
     */
    public T getObjectCopy(Class<T> clazz, String field, String value) {
        return getDynamicRealmObject(clazz, field, value);
    }

    public List<T> getAll(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        List<T> objects = realm.copyFromRealm(realm.where(clazz).findAll());
        realm.close();
        return objects;
    }

    /**
     * Stores the object, replacing the stored one with the same primary key.
     */
    public void add(RealmObject object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Stores every object of the list, replacing stored ones with the same primary key.
     */
    public void add(List<T> objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(objects);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Deletes the stored object with the same primary key as the given copy: the copy is written
     * back to get hold of the stored object, which is then deleted.
     */
    public void delete(Class<T> clazz, T object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object).deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Deletes every stored object whose field holds the value.
     */
    public void deleteRealmObject(Class<T> clazz, String value, String field) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(clazz).equalTo(field, value).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Objects still to be sent: not synced and, for attachments (the class that marks deletions),
     * not deleted.
     */
    public List<T> getUnsyncObjects(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<T> query = realm.where(clazz).equalTo("isSync", false);
        if (clazz == Attachment.class) {
            query.equalTo("isDeleted", false);
        }
        List<T> objects = realm.copyFromRealm(query.findAll());
        realm.close();
        return objects;
    }

    /**
     * Objects deleted offline, whose deletion the back end has still to hear of.
     */
    public List<T> getDeletedObjects(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        List<T> objects = realm.copyFromRealm(realm.where(clazz).equalTo("isDeleted", true).findAll());
        realm.close();
        return objects;
    }

    /**
     * The ship's objects whose column holds the value; a null value asks for those whose column is
     * null.
     */
    public List<T> getItemsByColumnAndShipId(Class<T> clazz, String shipId, String column, String value) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<T> query = realm.where(clazz).equalTo("shipId", shipId);
        if (value == null) {
            query.isNull(column);
        } else {
            query.equalTo(column, value);
        }
        List<T> objects = realm.copyFromRealm(query.findAll());
        realm.close();
        return objects;
    }

    /**
     * The stored findings the review list's filters select. Each id or status the FindingData
     * holds narrows the result (null or empty means any); each extra filter asks its column to
     * hold its value.
     */
    public List<T> getItemsWithFilter(Class<T> clazz, FindingData findingData, List<FilterDataList> filters) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<T> query = realm.where(clazz);
        narrow(query, "shipId", findingData.getShipId());
        narrow(query, "specificAreaId", findingData.getSpecificAreaId());
        narrow(query, "generalAreaId", findingData.getGeneralAreaId());
        narrow(query, "conditionId", findingData.getConditionId());
        narrow(query, "findingsOwner", findingData.getFindingsOwner());
        narrow(query, "status", findingData.getStatus());
        for (FilterDataList filter : filters) {
            query.equalTo(filter.getColumn(), filter.getValue());
        }
        List<T> objects = realm.copyFromRealm(query.findAll());
        realm.close();
        return objects;
    }

    /**
     * Writes the form's values into the stored finding with the same id. The values the form does
     * not carry (due date, responsible people, audit fields) keep what is stored.
     */
    public void updateFinding(Class<T> clazz, FindingData findingData) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Finding finding = (Finding) realm.where(clazz).equalTo("id", findingData.getId()).findFirst();
        finding.setShipId(findingData.getShipId());
        finding.setShipName(findingData.getShipName());
        finding.setCorrectiveActions(findingData.getCorrectiveActions());
        finding.setCondition2(findingData.getCondition2());
        finding.setObservations(findingData.getObservations());
        finding.setSpecificAreaId(findingData.getSpecificAreaId());
        finding.setSpecificArea(findingData.getSpecificArea());
        finding.setGeneralAreaId(findingData.getGeneralAreaId());
        finding.setGeneralArea(findingData.getGeneralArea());
        finding.setConditionId(findingData.getConditionId());
        finding.setCondition(findingData.getCondition());
        finding.setFindingsOwner(findingData.getFindingsOwner());
        finding.setFindingsOwnerName(findingData.getFindingsOwnerName());
        finding.setActionOwner(findingData.getActionOwnerId());
        finding.setActionOwnerName(findingData.getActionOwnerName());
        finding.setFunded(findingData.getFunded());
        finding.setCost(findingData.getCost());
        finding.setResponsibleTeam(findingData.getResponsibleTeam());
        finding.setOnhighSettlementClaimList(findingData.getOnHighSettlement());
        finding.setStatus(findingData.getStatus());
        finding.setPriority(findingData.getPriority());
        finding.setExposure(findingData.getExposure());
        finding.setProgressComments(findingData.getProgressComments());
        finding.setDateCompleted(findingData.getDateCompleted());
        finding.setSync(findingData.isSync());
        realm.copyToRealmOrUpdate(finding);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The attachments of the findings named in ids, leaving out those deleted offline. ids is a
     * JSON array of finding ids, as ["1","2"], or a single bare id.
     */
    public List<T> getUploadFileList(Class<T> clazz, String ids) {
        Realm realm = Realm.getDefaultInstance();
        List<T> objects = realm.copyFromRealm(realm.where(clazz)
                .in("rowId", toIdArray(ids))
                .equalTo("isDeleted", false)
                .findAll());
        realm.close();
        return objects;
    }

    /**
     * Deletes the synced attachments of the findings named in ids (as for getUploadFileList), so a
     * fresh list from the back end can take their place; attachments not yet uploaded stay.
     */
    public void deleteFileList(Class<T> clazz, String ids) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(clazz)
                .in("rowId", toIdArray(ids))
                .equalTo("isSync", true)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Marks the uploaded attachment deleted, for the next sync to report to the back end.
     */
    public void deleteUploadFileOffline(Class<T> clazz, String uploadedId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Attachment attachment = (Attachment) realm.where(clazz).equalTo("uploadedId", uploadedId).findFirst();
        // A row already dropped (a dash attachment, or one deleted online) has nothing to mark.
        if (attachment != null) {
            attachment.setDeleted(true);
            realm.copyToRealmOrUpdate(attachment);
        }
        realm.commitTransaction();
        realm.close();
    }

    private T findFirstCopy(Realm realm, RealmQuery<T> query) {
        T object = query.findFirst();
        return object != null ? realm.copyFromRealm(object) : null;
    }

    private void narrow(RealmQuery<T> query, String field, String value) {
        if (value != null && !value.isEmpty()) {
            query.equalTo(field, value);
        }
    }

    /**
     * ["1","2"] or 1 -> {"1", "2"} or {"1"}.
     */
    private String[] toIdArray(String ids) {
        return ids.replace("[", "").replace("]", "").replace("\"", "").split(",");
    }
}
