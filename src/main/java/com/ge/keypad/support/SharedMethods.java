/*
 * Keeps the keyboard's user settings, such as sound, vibration, several on/off switches, key font
 * size, theme, wallpaper, layouts and orientation, in the app's default SharedPreferences, and
 * opens the system input-method screens. Getters read one key through getKBPref and return a fixed
 * default when the key is absent. Each setter opens an editor, writes its key or keys and commits
 * synchronously, logging only when the write succeeds. Enum settings are stored as int codes and
 * mapped back through each enum's valueOf(int), with a fallback constant when no constant matches.
 * The class holds no state between calls; the preference file is the only shared state.
 */
package com.ge.keypad.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ge.keypad.models.LayoutOrientation;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.theme.ThemeType;

import java.util.List;

public class SharedMethods {

    /**
     * Preference keys: these strings are the names under which values persist, so changing one
     * makes earlier saved values unreachable and the getter falls back to its default.
     */
    private static final String DB_version = "DB_version";
    private static final String gekb_saved_layout = "gekb_saved_layout";
    private static final String gekb_saved_unicode_layout = "gekb_saved_unicode_layout";
    private static final String gab_saved_orientation = "gab_saved_orientation";
    private static final String gekb_sound = "gekb_sound";
    private static final String gekb_vibrate = "gekb_vibrate";
    private static final String gekb_double_space = "gekb_double_space";
    private static final String gekb_combu_after = "gekb_combu_after";
    private static final String gekb_no_word_sug = "gekb_no_word_sug";
    private static final String gekb_key_font_size = "gekb_key_font_size";
    private static final String gekb_theme_type = "gekb_theme_type";
    private static final String gekb_keyborder = "gekb_keyborder";
    private static final String gekb_wallpaper_name = "gekb_wallpaper_name";
    private static final String gekb_wallpaper_alpha = "gekb_wallpaper_alpha";

    /**
     * Looks through the enabled input methods for one from this app's package; if one is found it
     * shows the system picker so the user can switch to it, otherwise it opens the input-method
     * settings screen so the keyboard can be enabled first.
     */
    public static void openActivation(Context context) {
        boolean isActivated = false;
        String packageName = context.getPackageName();
        InputMethodManager inputMethodMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing InputMethodManager leaves isActivated false, so the settings branch runs and
        // the picker is never called on a null manager.
        if (inputMethodMgr != null) {
            List<InputMethodInfo> imis = inputMethodMgr.getEnabledInputMethodList();
            for (InputMethodInfo imi : imis) {
                if (imi.getPackageName().equals(packageName)) {
                    isActivated = true;
                    break;
                }
            }
        }
        if (isActivated) {
            inputMethodMgr.showInputMethodPicker();
        } else {
            context.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        }
    }

    public static int getDBVersion(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Returns 100 when no version has been stored yet.
        return shpe.getInt(DB_version, 100);
    }

    public static void setDBVersion(int version, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putInt(DB_version, version);
        // commit writes synchronously and returns whether it succeeded; a failed write is neither
        // logged nor reported to the caller, and the same holds for every setter here.
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static boolean getSoundOptions(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Sound is on by default, while vibration and the other boolean switches default to off.
        return shpe.getBoolean(gekb_sound, true);
    }

    public static void setSoundOptions(boolean state, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putBoolean(gekb_sound, state);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static boolean getVibrateOptions(Context context) {
        SharedPreferences shpe = getKBPref(context);
        return shpe.getBoolean(gekb_vibrate, false);
    }

    public static void setVibrateOptions(boolean state, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putBoolean(gekb_vibrate, state);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static boolean getDoubleSpaceDot(Context context) {
        SharedPreferences shpe = getKBPref(context);
        return shpe.getBoolean(gekb_double_space, false);
    }

    public static void setDoubleSpaceDot(boolean state, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putBoolean(gekb_double_space, state);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static boolean getCombuAfterLetter(Context context) {
        SharedPreferences shpe = getKBPref(context);
        return shpe.getBoolean(gekb_combu_after, false);
    }

    public static void setCombuAfterLetter(boolean state, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putBoolean(gekb_combu_after, state);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static boolean getNoWordSugStatus(Context context) {
        SharedPreferences shpe = getKBPref(context);
        return shpe.getBoolean(gekb_no_word_sug, false);
    }

    public static void setNoWordSugStatus(boolean state, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putBoolean(gekb_no_word_sug, state);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static int getFontSizePCt(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Returns 50 when unset; a stored value is returned as is, with no range check.
        return shpe.getInt(gekb_key_font_size, 50);
    }

    public static void setFontSizePct(int pct, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putInt(gekb_key_font_size, pct);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static ThemeType getThemeType(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // When no theme is stored the default -1 reaches ThemeType.valueOf, which returns null for
        // it as for any unknown code, so ANDROID is used.
        ThemeType value = ThemeType.valueOf(shpe.getInt(gekb_theme_type, -1));
        if (value != null)
            return value;
        else
            return ThemeType.ANDROID;
    }

    public static boolean getKeyBorder(Context context) {
        SharedPreferences shpe = getKBPref(context);
        return shpe.getBoolean(gekb_keyborder, false);
    }

    public static String getWallpaperName(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Returns null when no wallpaper was saved or when the three-argument setTheme removed it.
        return shpe.getString(gekb_wallpaper_name, null);
    }

    /**
     * Turns the saved wallpaper name into a drawable resource id in this package by name lookup;
     * with no saved name it returns null without touching resources.
     */
    public static Drawable getWallpaperImage(Context context) {
        Drawable wallPaper = null;
        String drawableName = getWallpaperName(context);
        if (drawableName != null) {
            int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            wallPaper = context.getResources().getDrawable(id, null);
        }
        return wallPaper;
    }

    public static int getWallaperAlpha(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Returns 255 when unset.
        return shpe.getInt(gekb_wallpaper_alpha, 255);
    }

    /**
     * Saves a theme without a wallpaper: the name is written as null, which SharedPreferences
     * treats as removing the key, and the wallpaper alpha goes back to 255.
     */
    public static void setTheme(ThemeType type, boolean buttonBorder, Context context) {
        setTheme(type, buttonBorder, null, 255, context);
    }

    /**
     * All four theme values go into one editor and one commit, so they are stored together rather
     * than one key at a time.
     */
    public static void setTheme(ThemeType type, boolean buttonBorder, String wallName, int wallAlpha, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putInt(gekb_theme_type, type.getValue());
        ed.putBoolean(gekb_keyborder, buttonBorder);
        ed.putString(gekb_wallpaper_name, wallName);
        ed.putInt(gekb_wallpaper_alpha, wallAlpha);
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static LayoutType getSelectedLayout(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Defaults to code 0 when nothing is saved; a code LayoutType.valueOf cannot map, or one
        // that maps to none, falls back to phonetic.
        LayoutType layout = LayoutType.valueOf(shpe.getInt(gekb_saved_layout, 0));
        if (layout == null || layout == LayoutType.none) {
            layout = LayoutType.phonetic;
        }
        return layout;
    }

    public static LayoutType getSelectedUnicodeLayout(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Uses the same fallback as getSelectedLayout but reads the separate key that only classic
        // and phonetic selections update.
        LayoutType layout = LayoutType.valueOf(shpe.getInt(gekb_saved_unicode_layout, 0));
        if (layout == null || layout == LayoutType.none) {
            layout = LayoutType.phonetic;
        }
        return layout;
    }

    public static void setSelectedLayout(LayoutType layout, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putInt(gekb_saved_layout, layout.getValue());
        // Only classic and phonetic are also stored as the unicode layout, so selecting classic
        // and then any other layout leaves classic as the saved unicode layout.
        if (layout == LayoutType.classic || layout == LayoutType.phonetic) {
            ed.putInt(gekb_saved_unicode_layout, layout.getValue());
        }
        if (ed.commit())
            Log.d("1", "saved");
    }

    public static LayoutOrientation getSelectedOrientation(Context context) {
        SharedPreferences shpe = getKBPref(context);
        // Defaults to code 0; only a code that LayoutOrientation.valueOf cannot map falls back to
        // normal.
        LayoutOrientation orientation = LayoutOrientation.valueOf(shpe.getInt(gab_saved_orientation, 0));
        if (orientation == null) {
            orientation = LayoutOrientation.normal;
        }
        return orientation;
    }

    public static void setSelectedOrientation(LayoutOrientation orientation, Context context) {
        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        ed.putInt(gab_saved_orientation, orientation.getValue());
        if (ed.commit())
            Log.d("1", "saved");
    }

    /**
     * Every accessor goes through this one default preference file.
     */
    private static SharedPreferences getKBPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
