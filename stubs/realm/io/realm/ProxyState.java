// Stand-in for Realm's io.realm.ProxyState (the real one needs Realm's Android-only native core).
package io.realm;

import io.realm.internal.Row;

import java.util.List;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public final class ProxyState<E extends RealmModel> {

    /**
     * The constructor keeps nothing and every accessor below throws, whereas Realm's ProxyState
     * holds the model, realm, row and construction flags the proxy sets on it.
     */
    public ProxyState(Class<? extends RealmModel> clazz, E model) {
    }

    public BaseRealm getRealm$realm() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setRealm$realm(BaseRealm realm) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public Row getRow$realm() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setRow$realm(Row row) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public boolean getAcceptDefaultValue$realm() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public boolean isUnderConstruction() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public void setConstructionFinished() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }
}
