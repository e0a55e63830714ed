/*
 * Realm record for one Sinhala word, keyed by the word itself, ranked by a priority that starts at
 * zero.
 */
package com.ge.unique.words;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Sin extends RealmObject {
    @PrimaryKey
    @Required
    public String word;
    private int priority;

    public Sin() {
        this.priority = 0;
    }
}
