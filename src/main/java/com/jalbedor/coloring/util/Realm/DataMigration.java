/*
 * Realm migration hook that leaves the stored data unchanged for any pair of versions.
 */
package com.jalbedor.coloring.util.Realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DataMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
