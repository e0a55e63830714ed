package com.ge.keypad;

import com.ge.KeyboardHarness;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneticTypingTest {

    @Test
    public void typingShowsSuggestionsAndBufferAndSpaceCommitsTheFirst() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.phonetic);
        kb.tap("K", "A");

        assertEquals("KA", kb.key(KeyType.buffer).title);
        String first = kb.key(KeyType.suggestion).title;
        assertEquals("ක", first);

        kb.tap(KeyType.space);
        assertEquals(first + " ", kb.text());
    }
}
