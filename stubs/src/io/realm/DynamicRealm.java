// Stand-in for Realm's DynamicRealm: the handle a RealmMigration receives.
package io.realm;

public class DynamicRealm {
}
