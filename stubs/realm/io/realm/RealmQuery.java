// Stand-in for Realm's io.realm.RealmQuery (the real one needs Realm's Android-only native core).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query over the stored objects of one class. Each condition names a field and the values it
 * may hold; an object matches when every condition holds (conditions join with AND).
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<List<Object>> allowedValues = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * A null value matches a null field, as in Realm.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, Arrays.<Object>asList(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, Arrays.<Object>asList(value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return addCondition(fieldName, Arrays.<Object>asList((Object) null));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return addCondition(fieldName, Arrays.<Object>asList((Object[]) values));
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E object : Realm.storedCopies(clazz)) {
            if (matches(object)) {
                results.add(object);
            }
        }
        return results;
    }

    /**
     * The first match in store order, or null.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> addCondition(String fieldName, List<Object> values) {
        fieldNames.add(fieldName);
        allowedValues.add(values);
        return this;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            if (!allowedValues.get(i).contains(Realm.fieldValue(object, fieldNames.get(i)))) {
                return false;
            }
        }
        return true;
    }
}
