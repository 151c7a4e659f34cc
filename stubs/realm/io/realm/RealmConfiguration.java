// Stand-in for Realm's io.realm.RealmConfiguration (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * The settings a Realm is opened with. The in-memory stand-in has no file or schema, so the
 * Builder accepts them and keeps nothing.
 */
public class RealmConfiguration {

    public static class Builder {

        public Builder name(String name) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
