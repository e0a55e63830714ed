/*
 * Supplies the keyboard's data for each layout through DataStoreTemplate: key rows built as
 * KeyInfo lists, toolbar titles and icons, font sizes, the suggestion and layout controllers, and
 * the cursor-step counts used to move or delete over whole Sinhala letters. getKeySet builds each
 * row with a maker (letterRow, phoneticRow, asciiRow, control, icon), then passes it through
 * finish, either directly or via spaced, shiftRow, bottomRow or emojiControlRow, so the first key
 * of every row holds the row's weight sum. Settings and recent emoji are read from the
 * constructor's Context at each call, so a later call reflects changed settings.
 */
package com.ge.unique;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ge.R;
import com.ge.keypad.controllers.CommonController;
import com.ge.keypad.controllers.ControllerFeedbackReceiver;
import com.ge.keypad.controllers.DataStoreTemplate;
import com.ge.keypad.controllers.GeneralController;
import com.ge.keypad.controllers.WordSuggestionController;
import com.ge.keypad.models.KeyInfo;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.support.EmojiStore;
import com.ge.keypad.support.SharedMethods;
import com.ge.unique.words.EnglishSuggestionController;
import com.ge.unique.words.SinhalaSuggestionController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keyboard's layouts, toolbar, controllers and letter counts. Every layout has five rows, to
 * fit keypad_height at key_height each.
 */
public class DataStore implements DataStoreTemplate {

    public static DataStoreTemplate shared;

    private static final char ZWJ = '\u200D';
    private static final char ALKIRIMA = '\u0DCA';

    /**
     * Classic (Wijesekara) letter rows, lower and shift sets, keys separated by spaces. The first
     * row holds the letters the typewriter rows leave out, with the digits on shift.
     */
    private static final String[][] CLASSIC_ROWS = {
            {"\u0DCA\u200D\u0DBB \u0D86 \u0D87 \u0D88 \u0D92 \u0D9F \u0DB3 \u0DAC \u0DA6 \u0D83",
                    "1 2 3 4 5 6 7 8 9 0"},
            {"\u0DD4 \u0D85 \u0DD0 \u0DBB \u0D91 \u0DC4 \u0DB8 \u0DC3 \u0DAF \u0DA0 \u0DA4",
                    "\u0DD6 \u0D8B \u0DD1 \u0D8D \u0D94 \u0DC1 \u0DB9 \u0DC2 \u0DB0 \u0DA1 \u0DA5"},
            {"\u0DCA \u0DD2 \u0DCF \u0DD9 \u0DA7 \u0DBA \u0DC0 \u0DB1 \u0D9A \u0DAD",
                    "\u0DDF \u0DD3 \u0DD8 \u0DC6 \u0DA8 \u0DCA\u200D\u0DBA \u0DC5\u0DD4 \u0DAB \u0D9B \u0DAE"},
            {"\u0D82 \u0DA2 \u0DA9 \u0D89 \u0DB6 \u0DB4 \u0DBD \u0D9C",
                    "\u0D9E \u0DA3 \u0DAA \u0D8A \u0DB7 \u0DB5 \u0DC5 \u0D9D"},
    };

    private Context context;

    public DataStore(Context context) {
        this.context = context;
    }

    @Override
    public LayoutType getSavedLayoutType() {
        return SharedMethods.getSelectedLayout(context);
    }

    @Override
    public LayoutType getSavedUnicodeLayoutType() {
        return SharedMethods.getSelectedUnicodeLayout(context);
    }

    @Override
    public WordSuggestionController getWordSuggestionController(LayoutType layoutType) {
        // englsh gets the English controller, while classic and phonetic share the Sinhala one.
        // symbol, emoji and any other layout get null, so callers must handle having no
        // controller.
        if (layoutType == LayoutType.englsh)
            return EnglishSuggestionController.shared();
        if (layoutType == LayoutType.classic || layoutType == LayoutType.phonetic)
            return SinhalaSuggestionController.shared();
        return null;
    }

    /**
     * layoutType is not used, so every layout gets the same size. Integer division floors the
     * result: a setting of 33 gives 12 + 660 / 100 = 18.
     */
    @Override
    public int fontSizeFor(LayoutType layoutType, Context context) {
        // 12 to 32 sp over the slider, 22 at the default 50
        return 12 + SharedMethods.getFontSizePCt(context) * 20 / 100;
    }

    /**
     * This maps the same setting to 10 to 20, with 15 at 50. For example, 75 gives 10 + 750 / 100
     * = 17.
     */
    @Override
    public int fontSizeForToolBar(LayoutType layoutType, Context context) {
        return 10 + SharedMethods.getFontSizePCt(context) * 10 / 100;
    }

    /**
     * iconFor and titleFor split the toolbar layouts between them. classic, phonetic, englsh and
     * symbol get a title and no icon, emoji and settings get an icon and no title, and none gets
     * neither.
     */
    @Override
    public Drawable iconFor(LayoutType layout) {
        if (layout == LayoutType.emoji)
            return context.getDrawable(R.drawable.sym_emoji);
        if (layout == LayoutType.settings)
            return context.getDrawable(R.drawable.sym_settings);
        return null;
    }

    @Override
    public String titleFor(LayoutType layout) {
        switch (layout) {
            case classic:
                // The classic and phonetic titles come from string resources, so they follow the
                // locale of the context given to the constructor. ENG and ?123 stay fixed.
                return context.getString(R.string.classic);
            case phonetic:
                return context.getString(R.string.phonetic);
            case englsh:
                return "ENG";
            case symbol:
                return "?123";
            default:
                return null;
        }
    }

    @Override
    public List<List<KeyInfo>> getKeySet(LayoutType layoutType) {
        List<List<KeyInfo>> rows = new ArrayList<>();
        switch (layoutType) {
            case classic:
                // Each classic row sums to 22: ten keys plus two spacers, eleven keys, ten keys
                // plus two spacers, and eight keys plus shift and backspace. Only the shared
                // bottom row sums to 20.
                rows.add(spaced(letterRow(CLASSIC_ROWS[0][0], CLASSIC_ROWS[0][1])));
                rows.add(finish(letterRow(CLASSIC_ROWS[1][0], CLASSIC_ROWS[1][1])));
                rows.add(spaced(letterRow(CLASSIC_ROWS[2][0], CLASSIC_ROWS[2][1])));
                rows.add(shiftRow(letterRow(CLASSIC_ROWS[3][0], CLASSIC_ROWS[3][1])));
                rows.add(bottomRow(KeyType.engPad));
                break;
            case phonetic: {
                // The top row holds three suggestion keys and a buffer key, all with empty titles
                // and weight 1, so it sums to 4 while the rows below sum to 20.
                List<KeyInfo> top = new ArrayList<>();
                for (int i = 0; i < 3; i++)
                    top.add(control("", KeyType.suggestion, 1));
                top.add(control("", KeyType.buffer, 1));
                rows.add(finish(top));
                rows.add(finish(phoneticRow("QWERTYUIOP")));
                rows.add(spaced(phoneticRow("ASDFGHJKL")));
                List<KeyInfo> last = phoneticRow("ZXCVBNM");
                // A weight-3 blank at the front and the weight-3 backspace at the end pad ZXCVBNM
                // (7 keys at weight 2, so 14) out to 20, matching the rows above.
                last.add(0, KeyInfo.empty(3, 0));
                last.add(control("\u232B", KeyType.backspace, 3));
                rows.add(finish(last));
                rows.add(bottomRow(KeyType.engPad));
                break;
            }
            case englsh:
                rows.add(finish(asciiRow("1 2 3 4 5 6 7 8 9 0")));
                rows.add(finish(asciiRow("q w e r t y u i o p")));
                rows.add(spaced(asciiRow("a s d f g h j k l")));
                rows.add(shiftRow(asciiRow("z x c v b n m")));
                rows.add(bottomRow(KeyType.textUnicodePad));
                break;
            case symbol: {
                rows.add(finish(asciiRow("1 2 3 4 5 6 7 8 9 0")));
                rows.add(finish(asciiRow("@ # $ % & - + ( ) /")));
                rows.add(finish(asciiRow("* \" ' : ; ! ? = _ ~")));
                List<KeyInfo> last = asciiRow("[ ] { } < > \\ |");
                // Eight bracket and bar keys at weight 2 plus a weight-4 backspace make 20, the
                // same as the rows above.
                last.add(control("\u232B", KeyType.backspace, 4));
                rows.add(finish(last));
                rows.add(bottomRow(KeyType.textPad));
                break;
            }
            case emoji: {
                // four rows of eight recent emoji, empty keys where there are fewer
                List<String> recent = EmojiStore.getRecentEmoji(context);
                for (int r = 0; r < 4; r++) {
                    List<KeyInfo> row = new ArrayList<>();
                    for (int c = 0; c < 8; c++) {
                        // Row r, column c shows recent emoji number r * 8 + c, so row 2, column 3
                        // shows index 19. With nothing saved yet, EmojiStore gives eight defaults,
                        // so only the first row holds emoji.
                        int pos = r * 8 + c;
                        if (pos < recent.size())
                            row.add(control(recent.get(pos), KeyType.emoji, 1));
                        else
                            row.add(KeyInfo.empty(1, 0));
                    }
                    rows.add(finish(row));
                }
                rows.add(emojiControlRow(control("\u22EF", KeyType.emojiAllPad, 2)));
                break;
            }
            case emojiAll:
                // one row per category; LayoutView takes the last row off for its bottom keys
                for (List<String> category : EmojiStore.getEmojiCategories()) {
                    List<KeyInfo> row = new ArrayList<>();
                    for (String emoji : category)
                        row.add(control(emoji, KeyType.emoji, 1));
                    rows.add(finish(row));
                }
                rows.add(emojiControlRow(control("\u263A", KeyType.emojiPad, 2)));
                break;
            // none, settings and any other layout without a case get an empty list of rows.
            default:
                break;
        }
        return rows;
    }

    @Override
    public List<LayoutType> getLayoutList() {
        // Arrays.asList gives a fixed-size list, so adding or removing items throws. emojiAll is
        // not in this list.
        return Arrays.asList(LayoutType.classic, LayoutType.phonetic, LayoutType.englsh, LayoutType.symbol,
                LayoutType.emoji, LayoutType.none, LayoutType.settings);
    }

    @Override
    public CommonController getLayoutController(LayoutType layout, ControllerFeedbackReceiver controller) {
        // A new controller is made on each call, so any state it keeps starts fresh. Classic reads
        // its setting only here, so a changed setting takes effect only on the next call.
        if (layout == LayoutType.classic)
            return new ClassicController(SharedMethods.getCombuAfterLetter(context));
        if (layout == LayoutType.phonetic)
            return new PhoneticController(controller);
        return new GeneralController();
    }

    /**
     * Text before the cursor: the units back to the start of the letter before it, its signs and
     * any consonants joined on with the zero-width joiner included.
     */
    @Override
    public int getCountToLastLetter(String key) {
        // Text made only of signs and joiners is counted in full, because the first inner loop
        // runs i down to 0.
        if (key == null)
            return 0;
        // Scans back from the end. For letter C, al-kirima, ZWJ, letter C2 (4 units), C2 is taken
        // first (i = 3), and the ZWJ before it sends the loop round. The sign loop then steps over
        // the ZWJ and al-kirima (i = 1), C is taken (i = 0), and 4 is returned.
        int i = key.length();
        while (i > 0) {
            while (i > 0 && (isSign(key.charAt(i - 1)) || key.charAt(i - 1) == ZWJ))
                i--;
            if (i == 0)
                break;
            // A supplementary character such as an emoji is two UTF-16 units and is taken whole,
            // so the pair is never split.
            if (i > 1 && Character.isSurrogatePair(key.charAt(i - 2), key.charAt(i - 1)))
                i -= 2;
            else
                i--;
            // a consonant after a joiner (rakaransaya, yansaya, touching letters) belongs to the
            // letter before it
            if (isLetter(key.charAt(i)) && i > 0
                    && (key.charAt(i - 1) == ZWJ || (i > 1 && key.charAt(i - 1) == ALKIRIMA && key.charAt(i - 2) == ZWJ)))
                continue;
            break;
        }
        return key.length() - i;
    }

    /**
     * Text after the cursor: the units to the end of the letter after it.
     */
    @Override
    public int getCountToNextLetter(String key) {
        // Scans forward. The first unit, or two for a surrogate pair, is always taken, whatever it
        // is.
        if (key == null || key.length() == 0)
            return 0;
        int i = key.length() > 1 && Character.isSurrogatePair(key.charAt(0), key.charAt(1)) ? 2 : 1;
        // joined stays true while a ZWJ, or al-kirima after it, waits for a consonant; the next
        // letter is then taken and joined is reset. Any other sign ends the join. For letter,
        // al-kirima, ZWJ, letter, letter, the scan takes al-kirima, ZWJ and the joined letter,
        // then stops at the last letter, giving 4.
        boolean joined = key.charAt(0) == ZWJ;
        while (i < key.length()) {
            char c = key.charAt(i);
            if (c == ZWJ)
                joined = true;
            else if (isSign(c))
                joined = joined && c == ALKIRIMA;
            else if (joined && isLetter(c))
                joined = false;
            else
                break;
            i++;
        }
        return i;
    }

    /**
     * Text after the cursor: 0 when it starts a letter; inside a letter (a sign, joiner or second
     * half of a surrogate pair next) the units back over the base before the cursor, taken to be
     * one unit, or two (base and al-kirima) before a joiner that starts a rakaransaya or yansaya.
     */
    @Override
    public int getEdgeOfCurrentLetter(String key) {
        if (key == null || key.length() == 0)
            return 0;
        // Only the first unit after the cursor is examined. A lone ZWJ at the end of the text also
        // gives 2, since there is no second unit to compare.
        char c = key.charAt(0);
        if (c == ZWJ)
            return key.length() > 1 && key.charAt(1) == ALKIRIMA ? 1 : 2;
        // A low surrogate first means the cursor sits between the two halves of a pair, one unit
        // in.
        if (isSign(c) || Character.isLowSurrogate(c))
            return 1;
        return 0;
    }

    @Override
    public boolean enableWordSuggestions(LayoutType layoutType) {
        // Only the three typing layouts can suggest words, and then only while the no-suggestion
        // setting is off.
        if (layoutType == LayoutType.classic || layoutType == LayoutType.phonetic || layoutType == LayoutType.englsh)
            return !SharedMethods.getNoWordSugStatus(context);
        return false;
    }

    // Sinhala dependent signs, binduwa and visargaya included
    private static boolean isSign(char c) {
        // 0D82 and 0D83 lie below the letter range but count as signs, so isSign and isLetter
        // never both hold for one char.
        return (c >= '\u0DCA' && c <= '\u0DDF') || c == '\u0DF2' || c == '\u0DF3' || c == '\u0D82' || c == '\u0D83';
    }

    // Sinhala independent vowels and consonants
    private static boolean isLetter(char c) {
        return c >= '\u0D85' && c <= '\u0DC6';
    }

    // signs go to vowelTyped, letters to textTyped, the rest (digits) as ascii
    private static KeyType typeOf(String text) {
        // Only the first char decides the type, so the first classic key, which starts with
        // al-kirima, is typed as a vowel. An empty string would throw here.
        char c = text.charAt(0);
        if (isSign(c))
            return KeyType.vowel;
        if (isLetter(c))
            return KeyType.text;
        return KeyType.ascii;
    }

    /**
     * Pairs the i-th lower key with the i-th shift key, each at weight 2. upper must have at least
     * as many keys as lower, or uppers[i] throws, and any extra upper keys are dropped.
     */
    private List<KeyInfo> letterRow(String lower, String upper) {
        String[] lowers = lower.split(" ");
        String[] uppers = upper.split(" ");
        List<KeyInfo> row = new ArrayList<>();
        for (int i = 0; i < lowers.length; i++)
            row.add(KeyInfo.u(lowers[i], typeOf(lowers[i]), uppers[i], typeOf(uppers[i]), 2));
        return row;
    }

    private List<KeyInfo> phoneticRow(String letters) {
        List<KeyInfo> row = new ArrayList<>();
        for (char c : letters.toCharArray())
            row.add(KeyInfo.p(String.valueOf(c), 2));
        return row;
    }

    private List<KeyInfo> asciiRow(String keys) {
        List<KeyInfo> row = new ArrayList<>();
        for (String key : keys.split(" "))
            row.add(KeyInfo.a(key, 2));
        return row;
    }

    private KeyInfo control(String text, KeyType type, int weight) {
        // Control keys have no shift text or shift type.
        return KeyInfo.u(text, type, null, null, weight, 0);
    }

    private KeyInfo icon(int drawable, KeyType type, int weight) {
        // The drawable is loaded from the constructor's context each time a row is built.
        return KeyInfo.i(context.getDrawable(drawable), type, weight, 0);
    }

    // half a key of space at each end
    private List<KeyInfo> spaced(List<KeyInfo> row) {
        // Adding weight 1 at each end brings nine letter keys (18) up to 20, and ten classic keys
        // (20) up to 22.
        row.add(0, KeyInfo.empty(1, 0));
        row.add(KeyInfo.empty(1, 0));
        return finish(row);
    }

    private List<KeyInfo> shiftRow(List<KeyInfo> row) {
        // Shift (3) and backspace (3) flank the letters, so z to m at 7 × 2 = 14 make 20.
        row.add(0, icon(R.drawable.sym_shift_up, KeyType.shift, 3));
        row.add(control("\u232B", KeyType.backspace, 3));
        return finish(row);
    }

    // the pad key's title is set by LayoutView.relayout
    private List<KeyInfo> bottomRow(KeyType padType) {
        // The weights are 3 + 2 + 2 + 8 + 2 + 3 = 20. The keys are copied into an ArrayList
        // because Arrays.asList alone is fixed-size.
        return finish(new ArrayList<>(Arrays.asList(
                control("", padType, 3),
                control("\u263A", KeyType.emojiPad, 2),
                KeyInfo.a(",", 2),
                control(" ", KeyType.space, 8),
                KeyInfo.a(".", 2),
                icon(R.drawable.sym_return, KeyType.enter, 3))));
    }

    private List<KeyInfo> emojiControlRow(KeyInfo padKey) {
        // The weights are 3 + 2 + 8 + 3 + 3 = 19. This row has no comma or full-stop keys but adds
        // a backspace.
        return finish(new ArrayList<>(Arrays.asList(
                control("", KeyType.textPad, 3),
                padKey,
                control(" ", KeyType.space, 8),
                control("\u232B", KeyType.backspace, 3),
                icon(R.drawable.sym_return, KeyType.enter, 3))));
    }

    // the first key carries the row's weightSum
    private static List<KeyInfo> finish(List<KeyInfo> row) {
        // The row must not be empty, or row.get(0) throws. For bottomRow the sum is 20, and it is
        // stored on the first key only.
        int sum = 0;
        for (KeyInfo key : row)
            sum += key.weight;
        row.get(0).weightSum = sum;
        return row;
    }
}
