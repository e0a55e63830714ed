/*
 * Holds an opaque RGB color, a palette of constants, lighter and darker shades and a
 * ThemeType-to-color lookup. rgb stores the three channels and caches the packed ARGB int in
 * intValue; darker and lighter build their result through rgb, so the cached value stays in step
 * with the channels.
 */
package com.ge.keypad.theme;

import android.content.Context;

//Basic color structure with helper methods
public class Color {
    public static final Color white = Color.rgb(255, 255, 255);
    public static final Color black = Color.rgb(0, 0, 0);
    public static final Color light = Color.rgb(241, 242, 243);    // #F1F2F3
    public static final Color dark = Color.rgb(26, 26, 31);  // #1A1A1F
    public static final Color green = Color.rgb(18, 100, 18);
    public static final Color blue = Color.rgb(0, 120, 230);
    public static final Color purple = Color.rgb(134, 2, 206);
    public static final Color orange = Color.rgb(255, 129, 12);
    public static final Color red = Color.rgb(239, 4, 83);
    public static final Color yellow = Color.rgb(193, 182, 25);
    public static final Color android = Color.rgb(35, 45, 51);
    public static final Color gray = Color.rgb(220, 220, 220);
    public static final Color darkGray = Color.rgb(120, 120, 120);
    /**
     * Built apart from rgb so its intValue is 0, which is fully transparent, unlike rgb(0, 0, 0),
     * which packs to opaque black 0xFF000000.
     */
    public static final Color clear = Color.clear();
    public int intValue;
    private int alpha = 100;
    private int redChannel;
    private int greenChannel;
    private int blueChannel;

    public static int forId(int id, Context context) {
        return context.getResources().getColor(id, null);
    }

    public static Color rgb(int r, int g, int b) {
        Color c = new Color();
        c.redChannel = r;
        c.greenChannel = g;
        c.blueChannel = b;
        c.intValue = c.getInt();
        return c;
    }

    private static Color clear() {
        Color c = new Color();
        c.redChannel = 0;
        c.greenChannel = 0;
        c.blueChannel = 0;
        c.intValue = 0;
        return c;
    }

    /**
     * Lowers each channel by factor percent using integer division, clamped at 0; dark (26, 26,
     * 31) with factor 10 loses 2, 2 and 3, giving (24, 24, 28).
     */
    public Color darker(int factor) {
        int r = Math.max(0, redChannel - (redChannel * factor / 100));
        int g = Math.max(0, greenChannel - (greenChannel * factor / 100));
        int b = Math.max(0, blueChannel - (blueChannel * factor / 100));
        return Color.rgb(r, g, b);
    }

    /**
     * Raises each channel by factor percent, clamped at 255; dark with factor 10 becomes (28, 28,
     * 34), while a channel at 0 stays 0 because the increase is proportional.
     */
    public Color lighter(int factor) {
        int r = Math.min(255, redChannel + (redChannel * factor / 100));
        int g = Math.min(255, greenChannel + (greenChannel * factor / 100));
        int b = Math.min(255, blueChannel + (blueChannel * factor / 100));
        return Color.rgb(r, g, b);
    }

    private int getInt() {
        // Puts alpha 0xFF in the top byte, followed by red, green and blue; blue (0, 120, 230)
        // packs to 0xFF0078E6.
        return (0xFF) << 24 | ((redChannel << 16) & 0xFF0000) | ((greenChannel << 8) & 0xFF00) | (blueChannel & 0xFF);
    }

    /**
     * IMAGE, CUSTOM and null match none of the checks and return the transparent clear value, 0.
     */
    public static int forType(ThemeType type) {
        if (type == ThemeType.DARK)
            return dark.intValue;
        if (type == ThemeType.LIGHT)
            return light.intValue;
        if (type == ThemeType.ANDROID)
            return android.intValue;
        if (type == ThemeType.GREEN)
            return green.intValue;
        if (type == ThemeType.BLUE)
            return blue.intValue;
        if (type == ThemeType.PURPLE)
            return purple.intValue;
        if (type == ThemeType.ORANGE)
            return orange.intValue;
        if (type == ThemeType.RED)
            return red.intValue;
        if (type == ThemeType.YELLOW)
            return yellow.intValue;
        return clear.intValue;
    }
}
