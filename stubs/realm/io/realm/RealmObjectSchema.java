// Stand-in for Realm's io.realm.RealmObjectSchema (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public class RealmObjectSchema {

    RealmObjectSchema add(Property property) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
