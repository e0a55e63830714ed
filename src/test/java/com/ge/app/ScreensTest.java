/*
 * Robolectric tests open each screen reached from the app's rows, launching it with the intent
 * App.open returns for a tab and row id. The themes tests lay out the RecyclerView by hand so its
 * cells exist. They find cells by theme type and wallpaper and read each cell's background colour
 * as its mark. The guide tests build row views straight from the ListView's adapter and tap rows
 * with performItemClick, so the adapter's count shows which group is open. The walkthrough test
 * polls for pictures loaded in the background, and the help test reads the WebView's last loaded
 * URL.
 */
package com.ge.app;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ge.R;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.ThemeType;
import com.ge.keypad.views.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the app's rows open (jobs 15-18), each launched with the intent its row sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Opened from the settings tab's theme row, so the screen gets that row's intent and not the
     * keyboard's.
     */
    private static ThemesActivity openThemes() {
        return App.launch(ThemesActivity.class, App.open(R.id.tabThreeLabel, R.id.theme));
    }

    /** The theme cells (colour or wallpaper) the list shows, all laid out. */
    private static List<ThemesActivity.ThemeListAdapter.ThemeButton> cells(ThemesActivity t) {
        // A RecyclerView only creates child views for the area it has been laid out in, so it is
        // measured and laid out at screen width and a height of 5000 pixels to bind its rows.
        RecyclerView rv = (RecyclerView) ((ViewGroup) t.findViewById(R.id.themeList)).getChildAt(0);
        int width = t.getResources().getDisplayMetrics().widthPixels;
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, 5000);
        List<ThemesActivity.ThemeListAdapter.ThemeButton> cells = new ArrayList<>();
        // Each child is a row of several views; cells with a null item type are skipped, so only
        // colour and wallpaper cells are returned.
        for (int r = 0; r < rv.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rv.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof ThemesActivity.ThemeListAdapter.ThemeButton) {
                    ThemesActivity.ThemeListAdapter.ThemeButton b = (ThemesActivity.ThemeListAdapter.ThemeButton) row.getChildAt(i);
                    if (b.item.type != null) cells.add(b);
                }
            }
        }
        return cells;
    }

    private static View cell(ThemesActivity t, ThemeType type, String wallpaper) {
        for (ThemesActivity.ThemeListAdapter.ThemeButton b : cells(t)) {
            // A null wallpaper matches any cell of that type, which is how colour cells are found;
            // a name matches only that wallpaper's cell. The first match wins.
            if (b.item.type == type && (wallpaper == null || wallpaper.equals(b.item.wallpaper))) return b;
        }
        // Fails the test with the type and name instead of returning null.
        throw new AssertionError("no cell " + type + " " + wallpaper);
    }

    private static int mark(View cell) {
        // Assumes the background is a ColorDrawable; any other drawable would throw
        // ClassCastException here.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** Taps a cell; the options dialog follows half a second later. */
    private static Dialog choose(ThemesActivity t, View cell) {
        cell.performClick();
        // Advancing the main looper by 500 ms runs the delayed dialog post; with less time
        // getLatestDialog could return an earlier dialog or null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    // 15
    @Test
    public void themesScreenStoresAndMarksTheChosenWallpaperAndItsOptions() {
        ThemesActivity t = openThemes();
        int colours = 0;
        // Cells with no wallpaper are colour themes and the rest are wallpapers, so the 19 cells
        // split into 9 and 10.
        for (ThemesActivity.ThemeListAdapter.ThemeButton b : cells(t)) if (b.item.wallpaper == null) colours++;
        assertEquals(9, colours);
        assertEquals(10, cells(t).size() - colours);

        // Tapping a wallpaper stores type IMAGE and its name at once, before any option is picked
        // in the dialog.
        Dialog options = choose(t, cell(t, ThemeType.IMAGE, "theme002"));
        assertEquals(ThemeType.IMAGE, SharedMethods.getThemeType(t));
        assertEquals("theme002", SharedMethods.getWallpaperName(t));
        // Only the chosen wallpaper carries the blue mark; the one not chosen stays clear.
        assertEquals(Color.blue.intValue, mark(cell(t, ThemeType.IMAGE, "theme002")));
        assertEquals(Color.clear.intValue, mark(cell(t, ThemeType.IMAGE, "theme001")));

        // The black button stores the key-border flag; the medium overlay then stores alpha 160
        // and leaves the wallpaper name in place.
        options.findViewById(R.id.btnBlack).performClick();
        assertTrue(SharedMethods.getKeyBorder(t));
        options.findViewById(R.id.btnMediumOverlay).performClick();
        assertEquals(160, SharedMethods.getWallaperAlpha(t));
        assertEquals("theme002", SharedMethods.getWallpaperName(t));
    }

    // 15: a colour theme drops the wallpaper, blue is marked in green, and overlay darkness is off.
    @Test
    public void choosingAColourThemeClearsTheWallpaperAndDisablesTheOverlayChoice() {
        // A wallpaper theme with alpha 120 is stored first, so choosing a colour has a wallpaper
        // to clear.
        SharedMethods.setTheme(ThemeType.IMAGE, false, "theme001", 120, org.robolectric.RuntimeEnvironment.getApplication());
        ThemesActivity t = openThemes();
        Dialog options = choose(t, cell(t, ThemeType.BLUE, null));
        assertEquals(ThemeType.BLUE, SharedMethods.getThemeType(t));
        assertNull(SharedMethods.getWallpaperName(t));
        assertEquals(Color.green.intValue, mark(cell(t, ThemeType.BLUE, null)));
        assertEquals(Color.clear.intValue, mark(cell(t, ThemeType.IMAGE, "theme001")));
        RadioGroup overlay = options.findViewById(R.id.overlayGroup);
        // Each child is checked in turn, so a radio button added to the group is covered too.
        for (int i = 0; i < overlay.getChildCount(); i++) assertFalse(overlay.getChildAt(i).isEnabled());
        assertTrue(((RadioButton) options.findViewById(R.id.btnNone)).isChecked());
    }

    /**
     * KEYS are the four cells of a row's first key sequence; KEYS2 hold the second sequence, which
     * only two-way rows fill.
     */
    private static final int[] KEYS = {R.id.key1, R.id.key2, R.id.key3, R.id.key4};
    private static final int[] KEYS2 = {R.id.key11, R.id.key12, R.id.key13, R.id.key14};

    /** The key sequence a guide row shows in the given key cells. */
    private static String keys(ListView list, int position, int[] ids) {
        // Builds the row view fresh from the adapter instead of reading laid-out children. Each
        // cell's text plus a space is appended and trim drops the trailing spaces, e.g. K, A, A
        // and an empty cell give "K A A  " and then "K A A".
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) row.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    private static void tapRow(ListView list, int position) {
        // performItemClick needs a view, so one is built from the adapter, and position doubles as
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // 16
    @Test
    public void letterGuideGroupsOpenAndCloseAndShowClassicOrPhoneticKeys() {
        GuideActivity g = App.launch(GuideActivity.class, App.open(R.id.tabFourLabel, R.id.guide));
        ListView list = g.findViewById(R.id.listView);
        int groups = list.getAdapter().getCount();
        tapRow(list, 1); // the KA group: its 21 letters follow it, KAA is the third
        // Headers plus 21 letter rows; position 4 is the third letter, after the vowel header at
        // 0, KA's header at 1 and letters at 2 and 3.
        assertEquals(groups + 21, list.getAdapter().getCount());
        assertEquals("\u0d9a \u0dcf", keys(list, 4, KEYS));
        g.findViewById(R.id.btnPhonetic).performClick();
        // The phonetic button changes the keys of the same row without closing the open group.
        assertEquals("K A A", keys(list, 4, KEYS));
        g.findViewById(R.id.btnClassic).performClick();
        assertEquals("\u0d9a \u0dcf", keys(list, 4, KEYS));
        // Tapping the open header again closes it, so the count drops back to the headers alone.
        tapRow(list, 1);
        assertEquals(groups, list.getAdapter().getCount());
    }

    // 16: the vowel group has its own keys and two ways for some vowels; opening a group closes the other.
    @Test
    public void vowelGroupShowsBothWaysAndOnlyOneGroupIsOpen() {
        GuideActivity g = App.launch(GuideActivity.class, App.open(R.id.tabFourLabel, R.id.guide));
        ListView list = g.findViewById(R.id.listView);
        int groups = list.getAdapter().getCount();
        tapRow(list, 0);
        // Opening the vowels at 0 adds 16 rows, which moves KA's header from 1 to 17.
        assertEquals(groups + 16, list.getAdapter().getCount());
        assertEquals("\u0d85 \u0dcf", keys(list, 2, KEYS)); // AA: A then aela-pilla, or its own key
        assertEquals("\u0d86", keys(list, 2, KEYS2));
        tapRow(list, 17); // the KA group, below the open vowels
        // Tapping KA at 17 closes the vowels, so the count is headers plus 21 and KA's header is
        // back at 1, with its first letter row at 2.
        assertEquals(groups + 21, list.getAdapter().getCount());
        assertEquals("\u0d9a\u0dca", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.letter)).getText().toString());
    }

    private static void assertStep(ActivationActivity s, int step, int picture) throws InterruptedException {
        // The label is the step string, a space and "n/8". Previous is enabled only after step 1
        // and next only before step 8.
        assertEquals(s.getString(R.string.step) + " " + step + "/8", ((TextView) s.findViewById(R.id.stepCount)).getText().toString());
        ImageView image = s.findViewById(R.id.imageView);
        // The picture loads on a background task.
        for (int i = 0; i < 300 && App.image(image) != picture; i++) {
            Thread.sleep(10);
            App.idle();
        }
        assertEquals(picture, App.image(image));
        assertEquals(step > 1, s.findViewById(R.id.previous).isEnabled());
        assertEquals(step < 8, s.findViewById(R.id.next).isEnabled());
    }

    private static View withText(View v, String text) {
        // Depth-first search for a Button whose text equals the string; contentEquals compares it
        // with the button's CharSequence, and null means none was found.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // 17
    @Test
    public void activationWalkthroughStepsThroughEightPicturesAndOpensTheKeyboardPicker() throws Exception {
        ActivationActivity s = App.launch(ActivationActivity.class, App.open(R.id.tabFourLabel, R.id.setup));
        int[] pictures = {R.drawable.step1, R.drawable.step2, R.drawable.step3, R.drawable.step4,
                R.drawable.step5, R.drawable.step6, R.drawable.step7, R.drawable.step8};
        // Steps 1 to 8 in turn; pictures[step - 1] maps step 2 to step2.
        assertStep(s, 1, pictures[0]);
        for (int step = 2; step <= 8; step++) {
            s.findViewById(R.id.next).performClick();
            assertStep(s, step, pictures[step - 1]);
        }
        // Next on step 8 stays on step 8, so the walkthrough never runs past its end.
        s.findViewById(R.id.next).performClick();
        assertStep(s, 8, pictures[7]);
        s.findViewById(R.id.previous).performClick();
        assertStep(s, 7, pictures[6]);

        // Once the keyboard is enabled the button shows the picker instead of input settings.
        InputMethodManager imm = s.getSystemService(InputMethodManager.class);
        // Lists the app's SoftKeyboard as an enabled input method, so the activity takes its
        // already-enabled path.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(s.getPackageName(), SoftKeyboard.class.getName(), "GE", null)));
        // The button is found by its label within the decor view; a null next started activity
        // shows that no settings screen was launched.
        withText(s.getWindow().getDecorView(), s.getString(R.string.enable_keyboard)).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    // 18
    @Test
    public void helpPageShowsTheTitleAndHtmlPageFromTheIntent() throws Exception {
        // The classic row's intent supplies title and page; the screen must show that title and
        // load exactly that asset URL.
        HelpActivity h = App.launch(HelpActivity.class, App.open(R.id.tabFourLabel, R.id.classic));
        assertEquals(h.getString(R.string.classic_name), ((TextView) h.findViewById(R.id.titlelabel)).getText().toString());
        assertEquals("file:///android_asset/html/classic.html", shadowOf((WebView) h.findViewById(R.id.webView)).getLastLoadedUrl());
        for (String page : new String[]{"html/classic.html", "html/phonetic.html"}) {
            // Both help pages must be present and non-empty: open throws for a missing asset and
            // read returns -1 on an empty stream.
            assertTrue(h.getAssets().open(page).read() >= 0);
        }
    }
}
