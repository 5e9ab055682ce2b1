// Stand-in for Realm (io.realm: served, but its native core can't load on the JVM): d names the
// database file, b allows dropping it when the schema changes.
package io.realm;

public class RealmConfiguration {
    public String name = "default.realm";
    public boolean deleteIfMigrationNeeded;

    public static class Builder {
        public final RealmConfiguration configuration = new RealmConfiguration();

        public Builder d(String name) {
            configuration.name = name;
            return this;
        }

        public Builder b() {
            configuration.deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return configuration;
        }
    }
}
