/*
 * Builds the colors, alphas and wallpaper data the keyboard is drawn with from the saved settings.
 * current reads the theme type, the key-border flag and, for IMAGE, the wallpaper name, drawable
 * and alpha through SharedMethods, then calls a private constructor. setValues then fills in
 * colors and alphas per type, and most of them depend on the border flag. Fields are set only at
 * construction, so a Theme does not pick up settings saved afterwards.
 */
package com.ge.keypad.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ge.keypad.support.SharedMethods;

//Collection of colors and opacity values to define each theme
public class Theme {
    public static final int WALL_ALPHA_CLEAR = 220;
    public static final int WALL_ALPHA_DARK = 120;
    public static final int WALL_ALPHA_MEDIUM = 160;
    public ThemeType type;
    /**
     * These initial values are defaults that setValues overrides per type; buttonColor stays black
     * for every type except LIGHT, which sets it to white.
     */
    public Color buttonTextColor = Color.dark, buttonTextHighlightColor = Color.white;
    public Color buttonColor = Color.black, buttonHighlightColor = Color.white, wallColor;
    public Color popTextColor = Color.white, popTextBGColor = Color.dark, wordBarColor = Color.dark;
    /**
     * Every ThemeType branch in setValues assigns all six alphas, so these starting values only
     * remain when the type is null.
     */
    public int buttonAlpha = 255, controlAlpha = 255, spaceAlpha = 255, suggestionAlpha = 255, topBarAlpha = 255, wordBarAlpha = 30;
    public boolean buttonBorder;
    /**
     * wallImage and wallName stay null unless current builds an IMAGE theme from a wallpaper it
     * found.
     */
    public Drawable wallImage;
    public String wallName;
    public int wallAlpha;

    /**
     * An IMAGE theme needs a wallpaper that loads; when getWallpaperImage returns null the result
     * falls back to ANDROID with the saved border flag, and the saved wallpaper name and alpha are
     * not used.
     */
    public static Theme current(Context context) {
        ThemeType type = SharedMethods.getThemeType(context);
        if (type != ThemeType.IMAGE) {
            return new Theme(type, SharedMethods.getKeyBorder(context));
        } else {
            if (SharedMethods.getWallpaperImage(context) != null) {
                return new Theme(type, SharedMethods.getKeyBorder(context), SharedMethods.getWallpaperName(context), SharedMethods.getWallpaperImage(context), SharedMethods.getWallaperAlpha(context));
            } else {
                return new Theme(ThemeType.ANDROID, SharedMethods.getKeyBorder(context));
            }
        }
    }

    /**
     * Used for themes without a wallpaper: no image or name, and wallpaper alpha 255.
     */
    private Theme(ThemeType newType, boolean buttonBorder) {
        this.type = newType;
        this.buttonBorder = buttonBorder;
        this.wallImage = null;
        this.wallName = null;
        this.wallAlpha = 255;
        // setValues must run after buttonBorder is assigned, because most branches read it.
        setValues(newType);
    }

    private Theme(ThemeType newType, boolean buttonBorder, String wallName, Drawable wallImage, int wallAlpha) {
        this.type = newType;
        this.buttonBorder = buttonBorder;
        this.wallName = wallName;
        this.wallImage = wallImage;
        this.wallAlpha = wallAlpha;
        setValues(newType);
    }

    /**
     * Picks one branch per ThemeType, and buttonBorder then chooses between two alphas and often
     * between a lighter and a darker background; BLUE with borders gets buttonAlpha 70 and
     * wallColor blue.lighter(10) = (0, 132, 253), and without borders 5 and blue.darker(10) = (0,
     * 108, 207).
     */
    private void setValues(ThemeType newType) {
        // LIGHT is the only branch with dark key text and a white button color, and its background
        // is Color.light whether or not borders are on.
        if (newType == ThemeType.LIGHT) {
            buttonColor = Color.white;
            buttonAlpha = buttonBorder ? 255 : 10;
            controlAlpha = 20;
            spaceAlpha = 30;
            suggestionAlpha = 20;
            topBarAlpha = 20;
            wordBarAlpha = buttonBorder ? 20 : 10;
            buttonTextColor = Color.dark;
            buttonTextHighlightColor = Color.white;
            buttonHighlightColor = Color.dark;
            popTextColor = Color.white;
            popTextBGColor = Color.dark;
            wallColor = Color.light;
        } else if (newType == ThemeType.DARK) {
            // With borders DARK gets wallColor dark.lighter(10) = (28, 28, 34); without them it
            // gets dark.darker(10) = (24, 24, 28).
            buttonAlpha = buttonBorder ? 120 : 10;
            controlAlpha = buttonBorder ? 170 : 80;
            spaceAlpha = 170;
            suggestionAlpha = buttonBorder ? 150 : 60;
            topBarAlpha = buttonBorder ? 150 : 80;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.dark.lighter(10) : Color.dark.darker(10);
        } else if (newType == ThemeType.ANDROID) {
            buttonAlpha = buttonBorder ? 100 : 5;
            controlAlpha = buttonBorder ? 80 : 50;
            spaceAlpha = buttonBorder ? 80 : 55;
            suggestionAlpha = buttonBorder ? 70 : 40;
            topBarAlpha = buttonBorder ? 80 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            // Without borders ANDROID uses the base android color unchanged instead of a darker
            // shade.
            wallColor = buttonBorder ? Color.android.lighter(10) : Color.android;
        } else if (newType == ThemeType.PURPLE) {
            buttonAlpha = buttonBorder ? 60 : 10;
            controlAlpha = buttonBorder ? 80 : 50;
            spaceAlpha = buttonBorder ? 80 : 60;
            suggestionAlpha = buttonBorder ? 70 : 30;
            topBarAlpha = buttonBorder ? 80 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.purple.lighter(10) : Color.purple.darker(10);
        } else if (newType == ThemeType.BLUE) {
            buttonAlpha = buttonBorder ? 70 : 5;
            controlAlpha = buttonBorder ? 90 : 50;
            spaceAlpha = buttonBorder ? 90 : 60;
            suggestionAlpha = buttonBorder ? 80 : 30;
            topBarAlpha = buttonBorder ? 90 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.blue.lighter(10) : Color.blue.darker(10);
        } else if (newType == ThemeType.GREEN) {
            buttonAlpha = buttonBorder ? 50 : 10;
            controlAlpha = buttonBorder ? 70 : 50;
            spaceAlpha = buttonBorder ? 70 : 60;
            suggestionAlpha = buttonBorder ? 60 : 30;
            topBarAlpha = buttonBorder ? 70 : 50;
            wordBarAlpha = buttonBorder ? 60 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.green.lighter(10) : Color.green.darker(10);
        } else if (newType == ThemeType.YELLOW) {
            buttonAlpha = buttonBorder ? 60 : 5;
            controlAlpha = buttonBorder ? 80 : 50;
            spaceAlpha = buttonBorder ? 80 : 60;
            suggestionAlpha = buttonBorder ? 70 : 30;
            topBarAlpha = buttonBorder ? 80 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.yellow.lighter(10) : Color.yellow.darker(10);
        } else if (newType == ThemeType.ORANGE) {
            buttonAlpha = buttonBorder ? 60 : 5;
            controlAlpha = buttonBorder ? 80 : 50;
            spaceAlpha = buttonBorder ? 80 : 60;
            suggestionAlpha = buttonBorder ? 70 : 30;
            topBarAlpha = buttonBorder ? 80 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.orange.lighter(10) : Color.orange.darker(10);
        } else if (newType == ThemeType.RED) {
            buttonAlpha = buttonBorder ? 60 : 5;
            controlAlpha = buttonBorder ? 80 : 50;
            spaceAlpha = buttonBorder ? 80 : 60;
            suggestionAlpha = buttonBorder ? 70 : 30;
            topBarAlpha = buttonBorder ? 80 : 50;
            wordBarAlpha = buttonBorder ? 70 : 30;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = buttonBorder ? Color.red.lighter(10) : Color.red.darker(10);
        } else if (newType == ThemeType.IMAGE || newType == ThemeType.CUSTOM) {
            buttonAlpha = buttonBorder ? 60 : 10;
            controlAlpha = 80;
            spaceAlpha = 100;
            suggestionAlpha = 80;
            topBarAlpha = 80;
            wordBarAlpha = 40;
            buttonTextColor = Color.white;
            buttonTextHighlightColor = Color.dark;
            buttonHighlightColor = Color.white;
            popTextColor = Color.dark;
            popTextBGColor = Color.white;
            wallColor = Color.clear;
        }
    }
}
