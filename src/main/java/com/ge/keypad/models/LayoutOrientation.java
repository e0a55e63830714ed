/*
 * Screen orientation with a fixed int code (normal 0, left -1, right 1). A reverse lookup from
 * code to constant goes through a SparseArray, which the static initializer fills once.
 */
package com.ge.keypad.models;

import android.util.SparseArray;

public enum LayoutOrientation {
    normal(0),
    left(-1),
    right(1),;

    private final int value;
    /**
     * Declared before the static block, so the map exists by the time the block fills it.
     */
    private static SparseArray<LayoutOrientation> map = new SparseArray<>();
    static {
        for (LayoutOrientation type : LayoutOrientation.values()) {
            map.put(type.value, type);
        }
    }

    LayoutOrientation(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code not defined, for example valueOf(2).
     */
    public static LayoutOrientation valueOf(int val) {
        return map.get(val);
    }

    public int getValue() {
        return value;
    }
}
