/*
 * Checks layout switching, the layout chosen for an editor's input type, the recent emoji slot and
 * the settings popup. It works through KeyboardHarness taps and through direct clicks on views
 * found in the keyboard's root. click performs a view click and then idles so posted work runs
 * before the asserts. started takes the next activity launched in the Robolectric application and
 * asserts that it targets MainActivity. Toolbar taps (tapTool) and pad keys (tap with a KeyType)
 * are both covered, so each layout must be reachable both ways.
 */
package com.ge.keypad;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import com.ge.KeyboardHarness;
import com.ge.R;
import com.ge.app.MainActivity;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void toolbarButtonsAndPadKeysOpenTheirLayouts() {
        KeyboardHarness kb = new KeyboardHarness();
        // types and someKey are parallel arrays: someKey[i] is a title on layout types[i], so they
        // must keep the same length and order.
        LayoutType[] types = {LayoutType.classic, LayoutType.phonetic, LayoutType.englsh, LayoutType.symbol, LayoutType.emoji};
        String[] someKey = {"\u0D9A", "K", "q", "@", "\u22EF"};
        for (int i = 0; i < types.length; i++) {
            kb.tapTool(types[i]);
            assertEquals(types[i], kb.layout().type);
            // The result of kb.key is unused; the call serves as the check that a key with this
            // title is on the open layout.
            kb.key(someKey[i]);
        }

        kb.tapTool(LayoutType.classic);
        // On classic the English pad key is titled ENG and leads to the English layout.
        assertEquals("ENG", kb.key(KeyType.engPad).title);
        kb.tap(KeyType.engPad);
        assertEquals(LayoutType.englsh, kb.layout().type);

        kb.tapTool(LayoutType.symbol);
        // On symbols the textPad key also reads ENG; even after a trip through emoji, textPad
        // still goes to English.
        assertEquals("ENG", kb.key(KeyType.textPad).title);
        kb.tap(KeyType.emojiPad);
        assertEquals(LayoutType.emoji, kb.layout().type);
        kb.tap(KeyType.textPad);
        assertEquals(LayoutType.englsh, kb.layout().type);

        // From English the textUnicodePad key carries the classic string resource as its title and
        // opens classic, which closes the round trip.
        String classic = kb.keyboard.getString(R.string.classic);
        assertEquals(classic, kb.key(KeyType.textUnicodePad).title);
        kb.tap(KeyType.textUnicodePad);
        assertEquals(LayoutType.classic, kb.layout().type);
    }

    @Test
    public void phoneNumberAndDateFieldsOpenOnSymbols() {
        // Phone, number and datetime classes each open on symbols, where the "1" key types a 1; a
        // default harness with no such class opens on phonetic.
        for (int type : new int[]{InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME}) {
            KeyboardHarness kb = new KeyboardHarness(type, EditorInfo.IME_ACTION_UNSPECIFIED);
            assertEquals(LayoutType.symbol, kb.layout().type);
            kb.tap("1");
            assertEquals("1", kb.text());
        }
        assertEquals(LayoutType.phonetic, new KeyboardHarness().layout().type);
    }

    @Test
    public void emojiTypedFromThePadBecomesTheFirstRecent() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.emoji);
        assertEquals("\uD83D\uDE00", kb.key(KeyType.emoji).title);

        kb.tap(KeyType.emojiAllPad);
        assertEquals(LayoutType.emojiAll, kb.layout().type);
        // Built from its code point, a surrogate pair, so it compares equal to the text the key
        // commits.
        String grin = new String(Character.toChars(0x1F601));
        kb.tap(grin);
        assertEquals(grin, kb.text());

        kb.tap(KeyType.emojiPad);
        assertEquals(LayoutType.emoji, kb.layout().type);
        // Back on the emoji pad, the first emoji key now shows the one just typed in place of its
        // earlier title.
        assertEquals(grin, kb.key(KeyType.emoji).title);
    }

    @Test
    public void settingsPopupSetsTheHandAndOpensTheApp() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.settings);
        assertEquals(View.VISIBLE, kb.root().findViewById(R.id.settingsView).getVisibility());

        // Choosing a hand gives the opposite side's panel this width in pixels; clicking that
        // panel sets it back to 0.
        int gap = kb.keyboard.getResources().getDimensionPixelSize(R.dimen.side_shift_gap);
        click(kb, R.id.leftHand);
        assertEquals(gap, kb.root().findViewById(R.id.rightPanel).getWidth());
        // the side gap's tinted arrow leaves the popup's own hand button as it is
        assertNull(((ImageButton) kb.root().findViewById(R.id.rightHand)).getDrawable().getColorFilter());
        click(kb, R.id.rightHand);
        assertEquals(gap, kb.root().findViewById(R.id.leftPanel).getWidth());
        assertEquals(0, kb.root().findViewById(R.id.rightPanel).getWidth());
        // Clicking the gap itself resets it to 0 and also leaves the settings popup invisible.
        click(kb, R.id.leftPanel);
        assertEquals(0, kb.root().findViewById(R.id.leftPanel).getWidth());
        assertEquals(View.INVISIBLE, kb.root().findViewById(R.id.settingsView).getVisibility());

        // Classic is opened first so the help intent below also carries the classic flag.
        kb.tapTool(LayoutType.classic);
        kb.tapTool(LayoutType.settings);
        click(kb, R.id.themeCell);
        assertTrue(started().getBooleanExtra("open_theme_from_keyboard", false));
        click(kb, R.id.settingsCell);
        assertTrue(started().getBooleanExtra("open_settings_from_keyboard", false));
        // The popup's bottom row opens the help guide; opened from classic, its intent carries the
        // classic extra as well.
        click(kb, R.id.bottomRow);
        Intent guide = started();
        assertTrue(guide.getBooleanExtra("open_help_from_keyboard", false));
        assertTrue(guide.getBooleanExtra("open_help_from_keyboard_classic", false));
    }

    private static void click(KeyboardHarness kb, int id) {
        kb.root().findViewById(id).performClick();
        // Runs the work the click posted so the widths and visibility asserted next are current.
        KeyboardHarness.idle();
    }

    private static Intent started() {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // launch in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
