// Stand-in for Realm's io.realm.RealmConfiguration (the Realm library's native code cannot load
// here). name is the store file's name in the files folder given to Realm.init.
package io.realm;

public class RealmConfiguration {

    final String name;
    final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
    }

    public static class Builder {

        private String name = "default.realm";
        private long schemaVersion = 0;

        /**
         * Realm throws here unless Realm.init ran first; this stub does not check.
         */
        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
