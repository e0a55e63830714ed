// Stand-in for Realm's io.realm.RealmObject (the Realm library's native code cannot load here).
// Base class of the rows the stand-in Realm reads from its text store.
package io.realm;

/**
 * This is empty here, while Realm's RealmObject adds methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
