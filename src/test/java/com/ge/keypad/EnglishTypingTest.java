/*
 * Drives the English layout through a KeyboardHarness and checks the committed text for shift
 * handling and for the capitalisation an editor's input type asks for. The first test depends on
 * timing: the 400 ms pass keeps the one-shot shift apart from the later double tap, and a third
 * shift tap then releases caps lock. The second test stores English as the selected layout before
 * any harness is built, then makes a fresh harness for each cap flag through field.
 */
package com.ge.keypad;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.ge.KeyboardHarness;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.SharedMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnglishTypingTest {

    @Test
    public void shiftTakesOneLetterAndDoubleTapLocksCaps() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.englsh);
        kb.tap(KeyType.shift);
        // Shift covers only "Q"; the next tap gives a lower-case w.
        kb.tap("Q", "w");
        // Lets 400 ms of clock pass so the earlier shift tap isn't paired with the two that
        // follow.
        KeyboardHarness.passTime(400);

        kb.tap(KeyType.shift);
        kb.tap(KeyType.shift);
        kb.tap("E", "R");
        // A third shift tap leaves caps lock, so "t" comes out lower case, giving QwERt.
        kb.tap(KeyType.shift);
        kb.tap("t");
        assertEquals("QwERt", kb.text());
    }

    @Test
    public void fieldsAskingForCapitalsGetThem() {
        SharedMethods.setSelectedLayout(LayoutType.englsh, RuntimeEnvironment.getApplication());

        KeyboardHarness words = field(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        words.tap("H", "i");
        words.tap(KeyType.space);
        words.tap("T", "o");
        assertEquals("Hi To", words.text());

        KeyboardHarness sentences = field(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        sentences.tap("A", "b");
        sentences.tap(KeyType.space);
        // The full stop ends a sentence, so with CAP_SENTENCES the letter after the next space is
        // a capital.
        sentences.tap("c", ".");
        sentences.tap(KeyType.space);
        sentences.tap("D");
        assertEquals("Ab c. D", sentences.text());

        KeyboardHarness characters = field(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        characters.tap("A", "B");
        characters.tap(KeyType.space);
        characters.tap("C");
        assertEquals("AB C", characters.text());
    }

    private static KeyboardHarness field(int capFlag) {
        // Joins the text class with one capitalisation flag; IME_ACTION_UNSPECIFIED leaves the
        // editor action unset.
        return new KeyboardHarness(InputType.TYPE_CLASS_TEXT | capFlag, EditorInfo.IME_ACTION_UNSPECIFIED);
    }
}
