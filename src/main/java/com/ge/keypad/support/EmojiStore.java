package com.ge.keypad.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recently used emoji, kept in the app's default SharedPreferences, and the emoji of each category
 * for the all-emoji pad.
 */
public class EmojiStore {

    private static final String gekb_recent_emoji = "gekb_recent_emoji";

    /**
     * Four rows of eight recent keys on the emoji layout.
     */
    public static final int MAX_RECENT = 32;

    /**
     * Shown until something is typed; typed emoji push these out.
     */
    private static final int[] DEFAULT_RECENT = {0x1F600, 0x1F602, 0x1F60D, 0x1F60A, 0x1F618, 0x1F44D, 0x1F44F, 0x1F64F};

    /**
     * Each category is a run of code points, first and last inclusive: smileys, hands and
     * gestures, animals, food.
     */
    private static final int[][][] CATEGORIES = {
            {{0x1F600, 0x1F62F}},
            {{0x1F446, 0x1F450}, {0x1F645, 0x1F64F}},
            {{0x1F400, 0x1F41F}},
            {{0x1F345, 0x1F364}},
    };

    public static void setRecentEmoji(String emoji, Context context) {
        List<String> list = getRecentEmoji(context);
        // Removing first moves an emoji already in the list to the front instead of keeping it
        // twice.
        list.remove(emoji);
        list.add(0, emoji);
        // Drops the oldest from the end, so at most MAX_RECENT remain.
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }

        SharedPreferences shpe = getKBPref(context);
        SharedPreferences.Editor ed = shpe.edit();
        // emoji hold no spaces, so a space separates them
        ed.putString(gekb_recent_emoji, TextUtils.join(" ", list));
        // commit() writes before returning, so the next getRecentEmoji reads the new order.
        ed.commit();
    }

    /**
     * Most recent first.
     */
    public static List<String> getRecentEmoji(Context context) {
        String saved = getKBPref(context).getString(gekb_recent_emoji, null);
        List<String> list = new ArrayList<>();
        // null means nothing was ever saved, so the defaults show. A saved empty string gives an
        // empty list rather than the one blank key split would make.
        if (saved == null) {
            for (int codePoint : DEFAULT_RECENT) {
                list.add(new String(Character.toChars(codePoint)));
            }
        } else if (saved.length() > 0) {
            // Copied into an ArrayList because setRecentEmoji removes and inserts, which the
            // fixed-size Arrays.asList list does not allow.
            list.addAll(Arrays.asList(saved.split(" ")));
        }
        return list;
    }

    /**
     * One list of emoji per category, in display order.
     */
    public static List<List<String>> getEmojiCategories() {
        List<List<String>> categories = new ArrayList<>();
        for (int[][] runs : CATEGORIES) {
            List<String> emoji = new ArrayList<>();
            for (int[] run : runs) {
                // Bounds are inclusive: 0x1F600 to 0x1F62F gives 48 emoji. The four categories
                // hold 48, 22, 32 and 32.
                for (int codePoint = run[0]; codePoint <= run[1]; codePoint++) {
                    // These code points lie above 0xFFFF, so each emoji is two chars, a surrogate
                    // pair.
                    emoji.add(new String(Character.toChars(codePoint)));
                }
            }
            categories.add(emoji);
        }
        return categories;
    }

    private static SharedPreferences getKBPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
