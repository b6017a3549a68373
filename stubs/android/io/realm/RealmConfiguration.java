/*
 * Stand-in for Realm's io.realm.RealmConfiguration: the in-memory store of the Realm stand-in has
 * no file, schema or migration, so a configuration carries nothing.
 */
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Nothing to migrate in memory; kept so the caller's chain compiles and reads as written.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
