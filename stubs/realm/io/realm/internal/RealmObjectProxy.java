// Stand-in for Realm's io.realm.internal.RealmObjectProxy (the real one needs Realm's Android-only native core).
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * Only what the generated proxies name; the stand-in builds no proxies.
 */
public interface RealmObjectProxy extends RealmModel {

    ProxyState realmGet$proxyState();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
