/*
 * Types on the phonetic layout and checks the buffer key, the suggestion keys and the committed
 * text. Typed letters wait in a buffer, shown on the buffer key, until space, a punctuation key, a
 * suggestion key or a layout switch commits them. The guide test walks every row from
 * ClassicTypingTest.guideRows(true), where row[0] is the letter and the later cells are key
 * sequences for it. It gathers failures into one list so a single run reports them all. key finds
 * the number-th key of a type, optionally with a given title.
 */
package com.ge.keypad;

import com.ge.KeyboardHarness;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.views.KeyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneticTypingTest {

    @Test
    public void typingShowsSuggestionsAndBufferAndSpaceCommitsTheFirst() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.phonetic);
        kb.tap("K", "A");

        // The buffer key shows the raw Latin letters typed; the first suggestion key holds the
        // candidate that space commits.
        assertEquals("KA", kb.key(KeyType.buffer).title);
        String first = kb.key(KeyType.suggestion).title;
        assertEquals("ක", first);

        kb.tap(KeyType.space);
        assertEquals(first + " ", kb.text());
    }

    @Test
    public void asciiKeySuggestionKeyAndLeavingTheLayoutCommit() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.phonetic);
        // A punctuation key commits the pending first suggestion before its own character.
        kb.tap("K", "A", ".");
        assertEquals("ක.", kb.text());

        kb.editText.getText().clear();
        kb.tap("K", "A");
        // Picking the third suggestion commits it in place of the first and empties the buffer
        // key's title.
        kb.tap(key(kb, KeyType.suggestion, null, 3));
        assertEquals("ඛ", kb.text());
        assertEquals("", kb.key(KeyType.buffer).title);

        kb.editText.getText().clear();
        kb.tap("K", "A");
        // Leaving the phonetic layout commits the pending first suggestion.
        kb.tapTool(LayoutType.englsh);
        assertEquals("ක", kb.text());
    }

    /** Types each phonetic sequence of the letter guide; "N/3" is N, then the third suggestion. */
    @Test
    public void everyGuideSequenceTypesItsLetter() {
        // word suggestions off: the walk is long and they play no part in it
        SharedMethods.setNoWordSugStatus(true, RuntimeEnvironment.getApplication());
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.phonetic);
        List<String> faults = new ArrayList<>();
        List<String[]> rows = ClassicTypingTest.guideRows(true);
        for (String[] row : rows) {
            for (int s = 1; s < row.length; s++) {
                kb.editText.getText().clear();
                try {
                    // Keys are space-separated; "N/3" splits into the letter N, tapped on its own,
                    // then suggestion number 3.
                    for (String key : row[s].split(" ")) {
                        String[] parts = key.split("/");
                        for (char c : parts[0].toCharArray())
                            kb.tap(key(kb, KeyType.phonetix, String.valueOf(c), 1));
                        if (parts.length > 1)
                            kb.tap(key(kb, KeyType.suggestion, null, Integer.parseInt(parts[1])));
                    }
                } catch (AssertionError e) {
                    faults.add(row[s] + ": " + e.getMessage());
                }
                kb.tap(KeyType.space);
                // The letter must be committed followed by exactly one space.
                if (!(row[0] + " ").equals(kb.text()))
                    faults.add(row[s] + " -> " + kb.text() + " (want " + row[0] + ")");
            }
        }
        // Guards against guideRows returning a short or empty list, which would let the walk pass
        // with nothing checked.
        assertTrue("few rows: " + rows.size(), rows.size() > 700);
        // Comparing the joined faults to an empty string puts every fault in the failure message.
        assertEquals(faults.size() + " faults", "", String.join("\n", faults));
    }

    /** The number-th key of this type (and title, unless null); the buffer key may show a letter too. */
    private static KeyButton key(KeyboardHarness kb, KeyType type, String title, int number) {
        for (KeyButton key : kb.keys())
            if (key.type == type && (title == null || title.equals(key.title)) && --number == 0)
                return key;
        throw new AssertionError("no key " + title + " on phonetic");
    }
}
