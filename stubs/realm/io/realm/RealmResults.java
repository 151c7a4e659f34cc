// Stand-in for Realm's io.realm.RealmResults (the real one needs Realm's Android-only native core).
package io.realm;

import java.util.ArrayList;

/**
 * The answer of a query: copies of the matching objects, in store order.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults() {
    }

    /**
     * Removes the stored objects these copies stand for, and empties this list.
     */
    public boolean deleteAllFromRealm() {
        boolean hadObjects = !isEmpty();
        for (E object : this) {
            Realm.remove(object);
        }
        clear();
        return hadObjects;
    }
}
