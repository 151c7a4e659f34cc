// Stand-in for Realm's io.realm.internal.SharedRealm (the real one needs Realm's Android-only native core).
package io.realm.internal;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public final class SharedRealm {

    private SharedRealm() {
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public String getPath() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
