// Stand-in for Realm's io.realm.BaseRealm (the real one needs Realm's Android-only native core).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

/**
 * Only what the generated proxies name; the stand-in builds no proxies, so none of it runs.
 */
public abstract class BaseRealm {

    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>();

    final long threadId = Thread.currentThread().getId();
    final RealmSchema schema = new RealmSchema();

    public void checkIfValid() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    public String getPath() {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    static final class RealmObjectContext {

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
        }

        public BaseRealm getRealm() {
            return null;
        }

        public Row getRow() {
            return null;
        }

        public ColumnInfo getColumnInfo() {
            return null;
        }

        public boolean getAcceptDefaultValue() {
            return false;
        }

        public List<String> getExcludeFields() {
            return null;
        }

        public void clear() {
        }
    }
}
