// Stand-in for Realm's RealmObject: base class of the models the in-memory store holds.
package io.realm;

public abstract class RealmObject {
}
