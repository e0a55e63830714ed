// Stand-in for Realm's annotation io.realm.annotations.PrimaryKey (the Realm library's native
// code cannot load here). Marks the key field; the stand-in store does not enforce it.
package io.realm.annotations;

public @interface PrimaryKey {
}
