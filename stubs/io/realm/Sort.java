// Stand-in for Realm's io.realm.Sort (the Realm library's native code cannot load here).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
