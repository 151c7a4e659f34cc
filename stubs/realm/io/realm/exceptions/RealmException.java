// Stand-in for Realm's io.realm.exceptions.RealmException (the real one needs Realm's Android-only native core).
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
