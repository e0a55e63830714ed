/*
 * Robolectric tests type on the keyboard's English and phonetic layouts through KeyboardHarness,
 * tapping keys and reading back the editor's text and selection. Each harness is built after the
 * English layout is stored, with a chosen input type and editor action. Timed behaviour is driven
 * by KeyboardHarness.passTime: the double-space full stop, key repeat and cursor drag. Settings
 * stored through SharedMethods are followed by kb.restart before they are expected to apply. The
 * last test calls DataStore's letter-counting methods directly on strings, with no keyboard at
 * all.
 */
package com.ge.keypad;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;

import com.ge.KeyboardHarness;
import com.ge.R;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.views.KeyButton;
import com.ge.keypad.views.LayoutView;
import com.ge.unique.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    /**
     * The layout is stored before the harness is built, so the keyboard starts on English;
     * inputType and imeOptions describe the editor field.
     */
    private static KeyboardHarness english(int inputType, int imeOptions) {
        SharedMethods.setSelectedLayout(LayoutType.englsh, RuntimeEnvironment.getApplication());
        return new KeyboardHarness(inputType, imeOptions);
    }

    /**
     * A plain single-line field with no editor action.
     */
    private static KeyboardHarness english() {
        return english(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    @Test
    public void spaceEnterAndBackspaceEditTheText() {
        // The multi-line flag makes enter insert a newline instead of running an editor action.
        KeyboardHarness kb = english(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_UNSPECIFIED);
        // the key event of a newline reaches only a focused window, as the editor's is while typing
        kb.editText.getViewRootImpl().windowFocusChanged(true);
        kb.editText.requestFocus();
        kb.tap("a");
        kb.tap(KeyType.space);
        kb.tap("b");
        kb.tap(KeyType.enter);
        // Backspace then removes the d, leaving "a b", a newline and "c".
        kb.tap("c", "d");
        kb.tap(KeyType.backspace);
        assertEquals("a b\nc", kb.text());
    }

    @Test
    public void enterRunsTheEditorActionTheFieldAsksFor() {
        // Each action gets a fresh single-line harness; enter must pass that action id to the
        // listener and insert nothing.
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE}) {
            KeyboardHarness kb = english(InputType.TYPE_CLASS_TEXT, action);
            // An array so the lambda can record the id; -1 remains if the listener is never
            // called.
            final int[] done = {-1};
            kb.editText.setOnEditorActionListener((v, id, event) -> {
                done[0] = id;
                // Returning true reports the action as handled.
                return true;
            });
            kb.tap(KeyType.enter);
            assertEquals(action, done[0]);
            assertEquals("", kb.text());
        }
    }

    @Test
    public void doubleSpaceMakesAFullStopOnlyWithTheSettingAndInTime() {
        KeyboardHarness kb = english();
        kb.tap("a");
        kb.tap(KeyType.space);
        kb.tap(KeyType.space);
        // With the setting off, two spaces stay two spaces.
        assertEquals("a  ", kb.text());

        SharedMethods.setDoubleSpaceDot(true, RuntimeEnvironment.getApplication());
        kb.restart();
        kb.tap("b");
        kb.tap(KeyType.space);
        kb.tap(KeyType.space);
        // After the setting is stored and the keyboard restarted, two quick spaces after b become
        // a full stop and one space.
        assertEquals("a  b. ", kb.text());

        kb.tap("c");
        kb.tap(KeyType.space);
        // 600 ms between spaces is too long, so both spaces stay and the window is shorter than
        // that.
        KeyboardHarness.passTime(600);
        kb.tap(KeyType.space);
        assertEquals("a  b. c  ", kb.text());

        // a key between the spaces closes the window; on phonetic the word is still in the buffer
        kb.tap("d");
        // A letter between the spaces, as in "d e ", leaves each single space untouched.
        kb.tap(KeyType.space);
        kb.tap("e");
        kb.tap(KeyType.space);
        kb.tapTool(LayoutType.phonetic);
        kb.tap("K", "A");
        kb.tap(KeyType.space);
        kb.tap(KeyType.space);
        assertEquals("a  b. c  d e \u0D9A. ", kb.text());
    }

    @Test
    public void holdingBackspaceRepeatsUntilReleased() {
        KeyboardHarness kb = english();
        kb.editText.setText("abcdefghijklmnopqrstuvwxyz");
        kb.editText.setSelection(26);
        KeyButton backspace = kb.key(KeyType.backspace);
        kb.down(backspace);
        // The press itself deletes one letter before any repeat starts.
        assertEquals(25, kb.text().length());
        // after half a second, one every 150 ms: at 650, 800 and 950
        KeyboardHarness.passTime(1000);
        // 25 minus the three repeats leaves 22.
        assertEquals(22, kb.text().length());
        kb.up(backspace);
        KeyboardHarness.passTime(1000);
        // After release another second deletes nothing, leaving the letters a through v.
        assertEquals("abcdefghijklmnopqrstuv", kb.text());
    }

    @Test
    public void backspaceDeletesTheSelectionOrAWholeSurrogatePair() {
        KeyboardHarness kb = english();
        kb.editText.setText("hello world\uD83D\uDE00");
        // The cursor at 13 sits after the two chars of a surrogate pair; one backspace removes
        // both, leaving 11 chars.
        kb.editText.setSelection(13);
        kb.tap(KeyType.backspace);
        assertEquals("hello world", kb.text());
        // With 0 to 6 selected, backspace deletes only "hello ".
        kb.editText.setSelection(0, 6);
        kb.tap(KeyType.backspace);
        assertEquals("world", kb.text());
    }

    @Test
    public void longPressAndDragMovesTheCursorByWholeLetters() {
        KeyboardHarness kb = english();
        // The first four chars form two letters of two chars each, so a one-letter move lands on
        // 2, and 3 is inside the second letter.
        kb.editText.setText("\u0D9A\u0DCF\u0D9A\u0DCF ab");
        kb.editText.setSelection(0);
        KeyButton key = kb.key("g");
        kb.down(key);
        // Holding 1300 ms enters cursor mode; drag positions are taken from the pad's centre in
        // units of cursor_move_gap.
        KeyboardHarness.passTime(1300);

        LayoutView pad = kb.layout();
        int gap = pad.getResources().getDimensionPixelSize(R.dimen.cursor_move_gap);
        float cx = pad.getWidth() / 2f;
        float cy = pad.getHeight() / 2f;
        // Two gaps up moves forward one letter to 2; two gaps down returns to 0.
        kb.move(cx, cy - 2 * gap);
        assertEquals(2, kb.editText.getSelectionStart());
        kb.move(cx, cy + 2 * gap);
        assertEquals(0, kb.editText.getSelectionStart());

        // one step per 200 ms; the third lands inside the second letter, release pulls it to its edge
        kb.move(cx + 1.5f * gap, cy);
        KeyboardHarness.passTime(600);
        assertEquals(3, kb.editText.getSelectionStart());
        kb.up(key);
        assertEquals(2, kb.editText.getSelectionStart());

        // turning the drag up or down stops the sideways movement
        kb.down(key);
        KeyboardHarness.passTime(1300);
        kb.move(cx + 1.5f * gap, cy);
        kb.move(cx, cy + 2 * gap);
        // The position once the drag turns down; returning to the centre and waiting 600 ms must
        // not move it further.
        int stopped = kb.editText.getSelectionStart();
        kb.move(cx, cy);
        KeyboardHarness.passTime(600);
        assertEquals(stopped, kb.editText.getSelectionStart());
        kb.up(key);
        // Cursor movement leaves the text unchanged.
        assertEquals("\u0D9A\u0DCF\u0D9A\u0DCF ab", kb.text());
    }

    @Test
    public void cursorMovesLeaveAnEditorWithoutExtractedTextAlone() {
        KeyboardHarness kb = english();
        kb.editText.setText("ab cd");
        kb.editText.setSelection(2);
        EditorInfo info = new EditorInfo();
        ((InputMethod) kb.keyboard.onCreateInputMethodInterface()).startInput(
                new InputConnectionWrapper(kb.editText.onCreateInputConnection(info), false) {
                    @Override
                    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                        // Null extracted text means the keyboard cannot read the text around the
                        // cursor through this connection.
                        return null;
                    }
                }, info);
        // The harness is restarted after the new input connection is started.
        kb.restart();
        KeyButton key = kb.key("g");
        kb.down(key);
        KeyboardHarness.passTime(1300);

        LayoutView pad = kb.layout();
        int gap = pad.getResources().getDimensionPixelSize(R.dimen.cursor_move_gap);
        kb.move(pad.getWidth() / 2f, pad.getHeight() / 2f - 2 * gap);
        kb.move(pad.getWidth() / 2f + 1.5f * gap, pad.getHeight() / 2f);
        KeyboardHarness.passTime(600);
        kb.up(key);
        // The same drags that move the cursor elsewhere leave it at 2 here, with the text
        // unchanged.
        assertEquals(2, kb.editText.getSelectionStart());
        assertEquals("ab cd", kb.text());
    }

    @Test
    public void letterCountsKeepSinhalaLettersWhole() {
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        String sri = "\u0DC1\u0DCA\u200D\u0DBB\u0DD3";         // rakaransaya
        String kya = "\u0D9A\u0DCA\u200D\u0DBA\u0DCF";         // yansaya and a sign
        String touching = "\u0D9A\u200D\u0DCA\u0DC0";         // joiner before al-kirima
        String smile = "\uD83D\uDE00";

        // Counts chars back from the end to the start of the last whole letter, joiners and signs
        // included. Each five-char cluster gives 5, an emoji 2, a vowel with its sign 2, and a
        // trailing lone letter only 1.
        assertEquals(5, store.getCountToLastLetter(sri));
        assertEquals(5, store.getCountToLastLetter(kya));
        assertEquals(4, store.getCountToLastLetter("a" + touching));
        assertEquals(2, store.getCountToLastLetter("a" + smile));
        assertEquals(2, store.getCountToLastLetter("a\u0D85\u0D82"));
        assertEquals(1, store.getCountToLastLetter("\u0D9A\u0DCA\u0D9A"));
        assertEquals(0, store.getCountToLastLetter(""));

        // Counts forward to the end of the first letter; the first two chars of the three-char
        // string form one letter here, giving 2 where the backward count was 1.
        assertEquals(5, store.getCountToNextLetter(sri));
        assertEquals(5, store.getCountToNextLetter(kya));
        assertEquals(4, store.getCountToNextLetter(touching + "a"));
        assertEquals(2, store.getCountToNextLetter(smile + "a"));
        assertEquals(2, store.getCountToNextLetter("\u0D9A\u0DCA\u0D9A"));
        assertEquals(0, store.getCountToNextLetter(""));

        // Gives how many leading chars still belong to a letter begun before the string: 0 for a
        // base letter, 1 for a leading sign or low surrogate, and 1 or 2 for the joiner cases;
        // empty gives 0.
        assertEquals(0, store.getEdgeOfCurrentLetter("\u0D9Aa"));
        assertEquals(1, store.getEdgeOfCurrentLetter("\u0DCF a"));
        assertEquals(1, store.getEdgeOfCurrentLetter("\uDE00a"));
        assertEquals(1, store.getEdgeOfCurrentLetter("\u200D\u0DCA\u0DC0"));
        assertEquals(2, store.getEdgeOfCurrentLetter("\u200D\u0DBA\u0DCF"));
        assertEquals(0, store.getEdgeOfCurrentLetter(""));
    }
}
