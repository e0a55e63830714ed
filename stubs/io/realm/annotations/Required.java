// Stand-in for Realm's annotation io.realm.annotations.Required (the Realm library's native
// code cannot load here). Marks a field as non-null; the stand-in store does not enforce it.
package io.realm.annotations;

public @interface Required {
}
