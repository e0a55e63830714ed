/*
 * Checks word suggestions: the bar shown while typing on English, classic and phonetic, the switch
 * that turns them off, and the controllers' prefix lookup and ordering. Answers arrive
 * asynchronously. type therefore waits for the scroller's adapter to change after each tap, and
 * suggestionsFor hands the controller a callback and waits until it has run. bar reads the label
 * of each row the scroller has attached, so it lists only shown suggestions. The store test
 * appends records to the words file in the app's files directory and expects them to rank first.
 */
package com.ge.keypad;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ge.KeyboardHarness;
import com.ge.R;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.controllers.WordSuggestionController;
import com.ge.unique.words.EnglishSuggestionController;
import com.ge.unique.words.SinhalaSuggestionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WordSuggestionTest {

    @Test
    public void englishSuggestionReplacesTheTypedWord() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.englsh);
        type(kb, "t");
        type(kb, "h");

        List<String> words = bar(kb);
        // After t then h, "the" ranks first and every word begins with th in either case.
        assertEquals("the", words.get(0));
        for (String word : words)
            assertTrue(word, word.startsWith("th") || word.startsWith("Th"));

        // a tap that reaches a cell after its list was replaced is dropped
        View old = scroller(kb).getChildAt(0);
        type(kb, "e");
        // Stale click: the text stays "the", with nothing inserted and no space added.
        old.performClick();
        assertEquals("the", kb.text());

        // A click on a current row replaces the typed word and appends a space.
        scroller(kb).getChildAt(0).performClick();
        assertEquals("the ", kb.text());
    }

    @Test
    public void sinhalaWordsOnClassicAndPhoneticAndTheSwitchTurnsThemOff() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.classic);
        kb.tap(KeyType.shift);
        type(kb, "\u0D94");
        type(kb, "\u0DC0");
        type(kb, "\u0DCA");
        // a word ending in al-kirima also finds the words of its stem
        assertEquals(Arrays.asList("\u0D94\u0DC0\u0DD4\u0DB1\u0DCA", "\u0D94\u0DC0\u0DCA"), bar(kb));
        // Choosing the first suggestion replaces the three typed characters with the whole word
        // and a space.
        scroller(kb).getChildAt(0).performClick();
        assertEquals("\u0D94\u0DC0\u0DD4\u0DB1\u0DCA ", kb.text());

        kb.tapTool(LayoutType.phonetic);
        type(kb, "K");
        type(kb, "A");
        assertEquals("\u0D9A\u0DBB\u0DB1\u0DC0\u0DCF", bar(kb).get(0));
        // The phonetic word is appended after the earlier one, again followed by a space.
        scroller(kb).getChildAt(0).performClick();
        assertEquals("\u0D94\u0DC0\u0DD4\u0DB1\u0DCA \u0D9A\u0DBB\u0DB1\u0DC0\u0DCF ", kb.text());

        SharedMethods.setNoWordSugStatus(true, RuntimeEnvironment.getApplication());
        kb.restart();
        kb.tap("K", "A");
        // With suggestions off, about 30 rounds of idling plus 10 ms sleeps give a late answer
        // time to arrive; none may set an adapter.
        for (int i = 0; i < 30; i++) {
            KeyboardHarness.idle();
            sleep();
        }
        assertNull(scroller(kb).getAdapter());
        // The bar is hidden, as INVISIBLE rather than GONE, when suggestions are off.
        assertEquals(View.INVISIBLE, kb.root().findViewById(R.id.suggestionBar).getVisibility());
    }

    @Test
    public void englishPrefixMatchesBothCasesHighestPriorityFirst() {
        new KeyboardHarness();
        assertEquals(Arrays.asList("thus", "Thursday"), suggestionsFor("thu"));
        // A capitalised prefix returns Thus where the lower-case one returns thus; Thursday comes
        // back the same in both.
        assertEquals(Arrays.asList("Thus", "Thursday"), suggestionsFor("Thu"));
        List<String> th = suggestionsFor("th");
        // th yields exactly 20 words, starting the, that, this.
        assertEquals(20, th.size());
        assertEquals(Arrays.asList("the", "that", "this"), th.subList(0, 3));
    }

    @Test
    public void theHighestPriorityWordsComeFirstWhereverTheyAreStored() throws Exception {
        new KeyboardHarness();
        // Opens the words file in append mode and adds one English and one Sinhala record,
        // tab-separated, each with priority 5000.
        try (FileWriter store = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "words_realm.realm"), true)) {
            store.write("Eng\tword=thx\tpriority=5000\nSin\tword=\u0D9A\u0DCF\u0DBB\tpriority=5000\n");
        }
        // thx was added last yet ranks first for th, so order follows priority rather than
        // position in the store.
        assertEquals("thx", suggestionsFor("th").get(0));
        assertEquals("\u0D9A\u0DCF\u0DBB", suggestionsFor(SinhalaSuggestionController.shared(), "\u0D9A").get(0));
        // a lone combuwa still gets an answer
        assertTrue(suggestionsFor(SinhalaSuggestionController.shared(), "\u0DD9").size() > 0);
    }

    private static List<String> suggestionsFor(String prefix) {
        return suggestionsFor(EnglishSuggestionController.shared(), prefix);
    }

    private static List<String> suggestionsFor(WordSuggestionController controller, String prefix) {
        final List<List<String>> got = new ArrayList<>();
        // got::add is the callback; the first list it receives is the answer returned.
        controller.suggestionsFor(prefix, got::add);
        // Blocks until the callback has run, so got.get(0) below has a list.
        KeyboardHarness.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /** Taps a key and waits for the suggestions it asks for, so answers can't arrive out of order. */
    private static void type(KeyboardHarness kb, String title) {
        // A new adapter that is not null, unlike this one, marks the answer to this tap.
        RecyclerView.Adapter<?> before = scroller(kb).getAdapter();
        kb.tap(title);
        KeyboardHarness.waitFor(() -> scroller(kb).getAdapter() != null && scroller(kb).getAdapter() != before);
    }

    private static RecyclerView scroller(KeyboardHarness kb) {
        return kb.root().findViewById(R.id.suggestionScroller);
    }

    /** The words the bar shows. */
    private static List<String> bar(KeyboardHarness kb) {
        RecyclerView scroller = scroller(kb);
        List<String> words = new ArrayList<>();
        // Only attached rows count, so the list holds what the bar has laid out.
        for (int i = 0; i < scroller.getChildCount(); i++)
            words.add(((TextView) scroller.getChildAt(i).findViewById(R.id.sugLabel)).getText().toString());
        return words;
    }

    private static void sleep() {
        // An interrupt fails the test instead of being ignored.
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
}
