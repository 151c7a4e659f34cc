// Stand-in for Realm's io.realm.log.RealmLog (the real one needs Realm's Android-only native core).
package io.realm.log;

/**
 * Only what the generated proxies name; the stand-in logs nothing.
 */
public final class RealmLog {

    private RealmLog() {
    }

    public static void debug(String message, Object... args) {
    }
}
