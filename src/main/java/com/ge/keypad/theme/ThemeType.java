/*
 * Maps theme kinds to and from the int codes stored in preferences; since the codes have gaps, a
 * SparseArray filled once serves the reverse lookup.
 */
package com.ge.keypad.theme;

import android.util.SparseArray;

public enum ThemeType {
    DARK(0), LIGHT(1), GREEN(2), BLUE(3), PURPLE(4), ORANGE(5), RED(6), YELLOW(7), ANDROID(8), IMAGE(20), CUSTOM(21);

    private static SparseArray<ThemeType> map = new SparseArray<>();
    private final int value;

    ThemeType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code with no constant, such as -1.
     */
    public static ThemeType valueOf(int value) {
        return map.get(value);
    }

    static {
        for (ThemeType i : ThemeType.values()) {
            map.put(i.value, i);
        }
    }

    public int getValue() {
        return value;
    }
}
