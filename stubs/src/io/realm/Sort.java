// Stand-in for Realm's Sort: the order of a RealmResults sort.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
