/*
 * Robolectric tests drive MainActivity through its four tabs and through the launch intents a
 * keyboard sends, checking tab labels, stored settings and the intents each row starts. Each test
 * builds a fresh activity, either directly with Robolectric or through the App helpers. App.idle
 * follows each language change so that posted main-thread work has run before a label is read. The
 * settings test reads the stored preferences through SharedMethods before and after each tap, so
 * its expected checkbox image follows whatever the store held at the start.
 */
package com.ge.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ge.R;
import com.ge.keypad.support.SharedMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's four tabs (jobs 11-14) and the keyboard opening the app (job 20). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected text of the first tab label once btnSi has been clicked, compared as a plain
     * String.
     */
    private static final String SI_HOME = "\u0db8\u0dd4\u0dbd\u0dca \u0db4\u0dd2\u0da7\u0dd4\u0dc0";

    /**
     * toString is needed because getText returns a CharSequence, and a String literal is not equal
     * to a non-String CharSequence.
     */
    private static String homeLabel(ActivityController<MainActivity> c) {
        return ((TextView) c.get().findViewById(R.id.tabOneLabel)).getText().toString();
    }

    // 11
    @Test
    public void homeTabSwitchesLanguageAndItsRowsOpenTheirScreens() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs pending main-thread work so the label shows what setup left behind before it is
        // read.
        App.idle();
        assertEquals("Home", homeLabel(c));
        // Round trip: the Sinhala button, then the English button, each followed by idle so the
        // relabel has run before the read.
        c.get().findViewById(R.id.btnSi).performClick();
        App.idle();
        assertEquals(SI_HOME, homeLabel(c));
        c.get().findViewById(R.id.btnEn).performClick();
        App.idle();
        assertEquals("Home", homeLabel(c));

        MainActivity a = c.get();
        // The keyboard is not enabled yet: setup goes through the ad and opens input settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, App.click(a, R.id.setupRow).getAction());
        Intent theme = App.click(a, R.id.themeRow);
        assertEquals(ThemesActivity.class.getName(), theme.getComponent().getClassName());
        // The default of true means this passes only when from_kb is present and false; a missing
        // extra would fail the check.
        assertFalse(theme.getBooleanExtra("from_kb", true));
        Intent share = App.click(a, R.id.shareRow);
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The data URI is compared exactly, so any change to the page address must also change
        // this expectation.
        assertEquals(Uri.parse("https://www.facebook.com/examplepage"), share.getData());
        assertEquals(GuideActivity.class.getName(), App.click(a, R.id.guideRow).getComponent().getClassName());
    }

    // 11: with nothing chosen yet, the home tab marks and switches from the language the app shows.
    @Test
    @Config(qualifiers = "si")
    public void onASinhalaDeviceTheEnglishButtonSwitchesToEnglish() {
        // The si qualifier makes the resource locale Sinhala for this test only, while no language
        // has been stored.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        App.idle();
        c.get().findViewById(R.id.btnEn).performClick();
        App.idle();
        assertEquals("Home", homeLabel(c));
    }

    // 12
    @Test
    public void writerTabCopiesTheTextToTheClipboard() {
        MainActivity a = App.start(null);
        App.tab(a, R.id.tabTwoLabel);
        ((EditText) a.findViewById(R.id.editText)).setText("\u0d9a\u0dcf hello");
        // The copy button puts the edited text on the primary clip; item 0 must match character
        // for character, Sinhala part and space included.
        a.findViewById(R.id.btnCopy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\u0d9a\u0dcf hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Current stored value of each of the five toggles, in the same order as the rows and boxes
     * arrays. The last entry is negated because the store keeps a no-suggestions flag, so true
     * here means suggestions are on.
     */
    private static boolean[] stored(Context c) {
        return new boolean[]{SharedMethods.getSoundOptions(c), SharedMethods.getVibrateOptions(c),
                SharedMethods.getDoubleSpaceDot(c), SharedMethods.getCombuAfterLetter(c),
                !SharedMethods.getNoWordSugStatus(c)};
    }

    // 13 (its theme row opens the themes screen in ScreensTest)
    @Test
    public void settingsTabSwitchesStoreTheirStateAndShowItAndTheSliderStoresTheSize() {
        MainActivity a = App.start(null);
        App.tab(a, R.id.tabThreeLabel);
        // Robolectric starts each test with empty preferences, so this checks that the theme box
        // shows the android colour when nothing has been stored.
        assertEquals(com.ge.keypad.theme.Color.android.intValue,
                ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.themeBox).getBackground()).getColor());
        // rows[i] and boxes[i] must stay aligned with each other and with the order in stored();
        // index 4 is word suggestions in all three.
        int[] rows = {R.id.sound, R.id.vibration, R.id.doubleSpace, R.id.combuAfter, R.id.wordSug};
        int[] boxes = {R.id.checkBoxSound, R.id.checkBoxVib, R.id.checkBoxDoubleSpace, R.id.checkBoxCombuAfter, R.id.checkBoxWord};
        for (int i = 0; i < rows.length; i++) {
            ImageView box = a.findViewById(boxes[i]);
            // The value is read before each click instead of assuming a default, so the test holds
            // whichever way a setting starts.
            boolean before = stored(a)[i];
            assertEquals(before ? R.drawable.checked_box : R.drawable.check_box, App.image(box));
            a.findViewById(rows[i]).performClick();
            // Each click must flip both the stored flag and the image, e.g. stored false with
            // check_box becomes stored true with checked_box.
            assertEquals(!before, stored(a)[i]);
            assertEquals(!before ? R.drawable.checked_box : R.drawable.check_box, App.image(box));
        }

        SeekBar bar = a.findViewById(R.id.sizeBar);
        // Setting the progress goes through the bar's listener, so 70 reads back from the store as
        // 70.
        bar.setProgress(70);
        assertEquals(70, SharedMethods.getFontSizePCt(a));
        bar.setProgress(15); // too small: not stored
        // The earlier 70 is still stored, so 15 lies below the accepted range; the exact lower
        // bound is not pinned here.
        assertEquals(70, SharedMethods.getFontSizePCt(a));
    }

    // 14 (its setup, guide and classic rows open the screens ScreensTest checks)
    @Test
    public void moreTabOpensPhoneticHelpAndTheStoreAndWebLinks() {
        MainActivity a = App.start(null);
        App.tab(a, R.id.tabFourLabel);
        // The phonetic row starts HelpActivity with the asset page in fileName and the string
        // resource in title, the same pair of extras ScreensTest checks for the classic row.
        Intent help = App.click(a, R.id.phonetic);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/html/phonetic.html", help.getStringExtra("fileName"));
        assertEquals(a.getString(R.string.phonetic_name), help.getStringExtra("title"));
        Intent notes = App.click(a, R.id.notes);
        assertEquals(Intent.ACTION_VIEW, notes.getAction());
        // A market: scheme URI with ACTION_VIEW, so the row hands off to a store listing rather
        // than a web page.
        assertEquals(Uri.parse("market://details?id=com.example.memoapp"), notes.getData());
        Intent web = App.click(a, R.id.web);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.webapp.example"), web.getData());
    }

    /**
     * ACTION_MAIN with one boolean extra set to true; the extra's name selects the screen to open.
     */
    private static Intent fromKeyboard(String extra) {
        return new Intent(Intent.ACTION_MAIN).putExtra(extra, true);
    }

    /**
     * The guide marks its chosen mode by painting that button themeBlue, so a blue phonetic button
     * means phonetic keys are showing.
     */
    private static boolean phoneticShown(GuideActivity g) {
        return ((android.graphics.drawable.ColorDrawable) g.findViewById(R.id.btnPhonetic).getBackground()).getColor()
                == g.getColor(R.color.themeBlue);
    }

    // 20
    @Test
    public void keyboardPopupOpensSettingsTabThemesOrGuideInItsMode() {
        MainActivity a = App.start(fromKeyboard("open_settings_from_keyboard"));
        // The settings extra must place SettingsFragment in frame_layout and colour the third tab
        // label themeBlue as the current tab.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof SettingsFragment);
        assertEquals(a.getColor(R.color.themeBlue), ((TextView) a.findViewById(R.id.tabThreeLabel)).getCurrentTextColor());

        a = App.start(fromKeyboard("open_theme_from_keyboard"));
        // With the theme extra, MainActivity starts ThemesActivity straight away; that intent must
        // carry from_kb true, unlike the home tab's theme row.
        Intent theme = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertTrue(theme.getBooleanExtra("from_kb", false));
        // Launching ThemesActivity with that same intent checks that it starts in keyboard mode
        // without throwing.
        App.launch(ThemesActivity.class, theme);

        // Both values of the classic extra: true must leave the phonetic button unmarked, false
        // must mark it.
        for (boolean classic : new boolean[]{true, false}) {
            a = App.start(fromKeyboard("open_help_from_keyboard").putExtra("open_help_from_keyboard_classic", classic));
            Intent guide = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
            assertEquals(!classic, phoneticShown(App.launch(GuideActivity.class, guide)));
        }
    }
}
