// Stand-in for Realm's RealmMigration: the type the app's migration implements. The in-memory store
// starts empty at every launch, so nothing is migrated and migrate() is never called.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
