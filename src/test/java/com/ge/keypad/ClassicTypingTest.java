package com.ge.keypad;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.KeyboardHarness;
import com.ge.R;
import com.ge.app.GuideActivity;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.views.KeyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassicTypingTest {

    private static KeyboardHarness classic() {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tapTool(LayoutType.classic);
        return kb;
    }

    @Test
    public void letterAndSignComposeAndBackspaceTakesThemApart() {
        KeyboardHarness kb = classic();
        kb.tap("ක", "ා");
        assertEquals("කා", kb.text());

        kb.tap(KeyType.backspace);
        assertEquals("ක", kb.text());

        // the sign typed last goes first
        kb.tap("ා", "ං");
        kb.tap(KeyType.backspace);
        assertEquals("කා", kb.text());
    }

    @Test
    public void shiftShowsTheSecondSetForOneLetter() {
        KeyboardHarness kb = classic();
        // The position is kept because shift replaces the keys; the same index then holds the
        // shifted key.
        int at = kb.keys().indexOf(kb.key("ක"));
        kb.tap(KeyType.shift);
        KeyButton shifted = kb.keys().get(at);
        assertEquals("ඛ", shifted.title);

        kb.tap(shifted);
        assertEquals("ඛ", kb.text());
        // Shift lasts for one letter: after typing, the same position shows the first set again.
        assertEquals("ක", kb.keys().get(at).title);
    }

    @Test
    public void combuwaAfterLetterSettingMovesWhereCombuwaGoes() {
        // by default combuwa goes on the letter typed after it
        KeyboardHarness kb = classic();
        kb.tap("ක", "ෙ", "ම");
        assertEquals("කමෙ", kb.text());

        SharedMethods.setCombuAfterLetter(true, RuntimeEnvironment.getApplication());
        // Restarting makes the keyboard read the setting again. The text is cleared because a
        // restart leaves the field's content as it was.
        kb.restart();
        kb.editText.getText().clear();
        kb.tap("ක", "ෙ", "ම");
        assertEquals("කෙම", kb.text());
    }

    /** Issue 7: combuwa, a letter, then papilla is the au sign, as the letter guide shows. */
    @Test
    public void combuwaLetterPapillaGivesAuSign() {
        KeyboardHarness kb = classic();
        kb.tap("ෙ", "ක", "ු");
        assertEquals("\u0D9A\u0DDE", kb.text());
    }

    /** Opens each group of the classic letter guide and types every key row it shows. */
    @Test
    public void everyGuideSequenceTypesItsLetter() {
        // word suggestions off: the walk is long and they play no part in it
        SharedMethods.setNoWordSugStatus(true, RuntimeEnvironment.getApplication());
        KeyboardHarness kb = classic();
        List<String> faults = new ArrayList<>();
        int checked = 0;
        for (String[] row : guideRows(false)) {
            // Index 0 is the letter; every later entry is a key sequence that must type it.
            for (int s = 1; s < row.length; s++) {
                kb.editText.getText().clear();
                for (String key : row[s].split(" ")) {
                    press(kb, key);
                }
                checked++;
                if (!row[0].equals(kb.text()))
                    faults.add(row[s] + " -> " + kb.text() + " (want " + row[0] + ")");
            }
        }
        // This guards against a guide that opens no groups and so would pass with nothing checked.
        assertTrue("few rows: " + checked, checked > 700);
        // Every fault is collected first, so a single run lists them all.
        assertEquals(faults.size() + " faults", "", String.join("\n", faults));
    }

    /** Taps the key with this title, first tapping shift when the title is on the second set. */
    private static void press(KeyboardHarness kb, String title) {
        for (KeyButton key : kb.keys()) {
            if (title.equals(key.title)) {
                kb.tap(key);
                return;
            }
        }
        kb.tap(KeyType.shift);
        KeyboardHarness.passTime(400);
        kb.tap(title);
    }

    /**
     * Each row the letter guide shows: the letter, then each key sequence (keys joined by spaces),
     * read from the list's views as each group is opened in turn.
     */
    static List<String[]> guideRows(boolean phonetic) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        if (phonetic)
            guide.findViewById(R.id.btnPhonetic).performClick();
        ListView list = guide.findViewById(R.id.listView);
        int groups = list.getAdapter().getCount();
        List<String[]> rows = new ArrayList<>();
        int open = 0;
        // There is one slot per view type (0 header, 1 one sequence, 2 two sequences), passed back
        // as convertView the way a ListView reuses rows.
        View[] recycled = new View[3];
        for (int g = 0; g < groups; g++) {
            // the group before is open with its rows under its header
            list.performItemClick(null, g + open, 0);
            ListAdapter adapter = list.getAdapter();
            open = 0;
            // Type 0 is a header, so a group's rows run until the next header or the end of the
            // list.
            for (int p = g + 1; p < adapter.getCount() && adapter.getItemViewType(p) != 0; p++) {
                open++;
                int type = adapter.getItemViewType(p);
                View view = recycled[type] = adapter.getView(p, recycled[type], list);
                List<String> row = new ArrayList<>();
                row.add(((TextView) view.findViewById(R.id.letter)).getText().toString());
                row.add(keys(view, R.id.key1, R.id.key2, R.id.key3, R.id.key4));
                if (type == 2)
                    row.add(keys(view, R.id.key11, R.id.key12, R.id.key13, R.id.key14));
                rows.add(row.toArray(new String[0]));
            }
        }
        return rows;
    }

    private static String keys(View row, int... ids) {
        StringBuilder keys = new StringBuilder();
        for (int id : ids) {
            String key = ((TextView) row.findViewById(id)).getText().toString();
            // Empty cells are skipped, so keys are joined by exactly one space.
            if (key.length() > 0)
                keys.append(keys.length() > 0 ? " " : "").append(key);
        }
        return keys.toString();
    }
}
