/*
 * Keyboard layouts, each with a fixed int code from 0 to 7. A static SparseArray built at class
 * load maps a code back to its constant through valueOf(int).
 */
package com.ge.keypad.models;

import android.util.SparseArray;

public enum LayoutType {
    none(0),
    classic(1),
    phonetic(2),
    englsh(3),
    symbol(4),
    emoji(5),
    emojiAll(6),
    settings(7);

    private final int value;
    private static SparseArray<LayoutType> map = new SparseArray<>();
    static {
        for (LayoutType type : LayoutType.values()) {
            map.put(type.value, type);
        }
    }

    LayoutType(int value) {
        this.value = value;
    }

    /**
     * This overloads the built-in valueOf(String). An unknown code such as 8 returns null rather
     * than throwing.
     */
    public static LayoutType valueOf(int val) {
        return map.get(val);
    }

    public int getValue() {
        return value;
    }
}
