/*
 * Builds a scrollable guide that shows, for each vowel and consonant group, the key sequence that
 * produces every written form of a letter. There are two modes: a classic one that types the marks
 * themselves, and a phonetic one that types Latin key names. loadList fills a fixed table of 40
 * groups, and showBaseList flattens it into visibleList: one header row per group, plus child rows
 * only for the one expanded group, handed to a fresh GuideListAdapter. Child rows get their key
 * sequences from getVowelLetterKeys for the first group and from getKeys for every other group.
 * Both read the shared isPhonetic flag, so that flag must be set before the list is rebuilt.
 * Tapping a header expands or collapses it, and the two mode buttons flip isPhonetic, rebuild
 * around the same expanded group and recolour themselves through setSegment.
 */
package com.ge.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ge.R;
import com.miridex.rjads.admob.AdmobAds;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the guide's table, the flattened rows and the current mode. All rows are rebuilt from
 * scratch on every change rather than patched in place.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Source table filled by loadList. The vowel group must stay at index 0, because showBaseList
     * picks the vowel key logic by row number, not by content.
     */
    ArrayList<LetterHelp> list = new ArrayList<>();
    /**
     * Replaced by a new adapter on every showBaseList call; no other method reads it.
     */
    GuideListAdapter listAdapter = null;
    /**
     * Header row of the group whose children are currently shown, or null when every group is
     * collapsed. It is matched by header text, not by identity, because each rebuild creates new
     * row objects.
     */
    VisibleLetter expanded = null;
    /**
     * Flat row list shown by the ListView; the click listener also reads it to find the tapped
     * row. It is cleared and refilled on every rebuild.
     */
    ArrayList<VisibleLetter> visibleList = new ArrayList<>();
    /**
     * False for classic mode, true for phonetic mode. getVowelLetterKeys and getKeys read it, so
     * it changes the keys of every child row built after it is set.
     */
    boolean isPhonetic = false;

    /**
     * These fields are final and are set only from literals or from one another, which makes them
     * compile-time constants. Java needs that for them to be used as String case labels in
     * getKeys, getVowelSignKeys and getPhoneticVowelSignKeys, so they must stay that way.
     */
    final String COMBUWA = "\u0DD9";
    final String ALKIRIMA = "\u0DCA";
    final String ALAPILLA = "\u0DCF";
    final String ISPILLA = "\u0DD2";
    final String ISPILLA_BIG = "\u0DD3";
    final String ADAYA = "\u0DD0";
    final String ADAYA_BIG = "\u0DD1";
    final String PAPILLA = "\u0DD4";
    final String PAPILLA_BIG = "\u0DD6";
    final String COMBU_ALKIRIMA = "\u0DDA";
    final String COMBU_ALAPILLA = "\u0DDC";
    final String COMBU_ALAPILLA_ISPILLA = "\u0DDD";
    final String COMBU_AUUWA = "\u0DDE";
    final String COMBUWA_BIG = "\u0DDB";
    final String GATAYA = "\u0DD8";
    final String GATAYA_BIG = "\u0DF2";
    /**
     * Made of three characters (ALKIRIMA, a zero-width joiner, then a letter). getKeys therefore
     * sees a consonant ending in it as one base character followed by a three-character suffix
     * that still matches this case label.
     */
    final String RAKARANSHAYA = ALKIRIMA + "\u200D" + "\u0dbb";
    /**
     * Same three-character shape as RAKARANSHAYA, differing only in the final letter.
     */
    final String YANSAYA = ALKIRIMA + "\u200D" + "\u0dba";
    final String AUWA = "\u0ddf";
    final String BINDUWA = "\u0D82";
    final String BINDUWA_BIG = "\u0D83";


    /**
     * Restores nothing from savedInstanceState: the table, mode and expansion always start fresh
     * in classic mode with all groups collapsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply btnClassic, btnPhonetic and listView, because setSegment and
        // showBaseList look them up by these ids.
        setContentView(R.layout.activity_guide);

        // Slide-in animation; onCloseAction plays the mirror pair when leaving.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        // Must run before showBaseList, which walks list to build the rows; with an empty table
        // the screen would show nothing.
        loadList();
        // Colours the buttons for the initial classic state before any mode change.
        setSegment();
        // Null letter with tappedItem false builds only header rows, so every group starts
        // collapsed and the selection falls to row 0.
        showBaseList(null, false);

        // The extras are read only when "from_kb" is true; otherwise the guide stays in classic
        // mode and the ad call is skipped.
        if (getIntent().getBooleanExtra("from_kb", false)) {
            // Defaults to true, so a caller that sets "from_kb" without "from_kb_classic" gets the
            // classic view.
            boolean isFromClassicKB = getIntent().getBooleanExtra("from_kb_classic", true);
            if (!isFromClassicKB) {
                // The View argument is not read, so null is accepted. This flips to phonetic mode
                // and rebuilds the rows and buttons right after the classic build above.
                onPhoneticAction(null);
            }

            // Called only on the keyboard entry path, after the mode has been chosen.
            AdmobAds.shared.showFullScreenAdWhenLoaded();
        }
    }

    /**
     * Runs before onCreate, so every resource lookup in this activity goes through the context
     * returned by LocaleManager.onAttach.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.onAttach(base));
    }

    /**
     * The View argument is not read. It finishes the activity and then overrides the exit
     * animation.
     */
    public void onCloseAction(View view) {
        finish();
        // Must come right after finish() so it applies to this closing transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Does nothing when already in classic mode, so repeated taps do not rebuild the list.
     */
    public void onClassicAction(View view) {
        if (isPhonetic) {
            isPhonetic = false;

            // isPhonetic is changed first because getKeys reads it during the rebuild. Passing the
            // current expanded row with tappedItem false keeps the same group open with its keys
            // recomputed for the new mode, instead of toggling it shut.
            showBaseList(expanded, false);
            setSegment();
        }
    }

    /**
     * Mirror of onClassicAction: a no-op when already phonetic; otherwise it sets the flag,
     * rebuilds around the same expanded group and recolours the buttons.
     */
    public void onPhoneticAction(View view) {
        if (!isPhonetic) {
            isPhonetic = true;

            showBaseList(expanded, false);
            setSegment();
        }
    }

    /**
     * Marks the active mode by giving its button the theme background with white text and the
     * other a light gray background with dark text. It only reads isPhonetic, so callers must
     * update the flag first.
     */
    private void setSegment() {
        Button btnClassic = findViewById(R.id.btnClassic);
        Button btnPhonetic = findViewById(R.id.btnPhonetic);
        if (isPhonetic) {
            btnClassic.setBackgroundColor(getColor(R.color.lightGray));
            btnPhonetic.setBackgroundColor(getColor(R.color.themeBlue));

            btnClassic.setTextColor(getColor(R.color.darkText));
            btnPhonetic.setTextColor(getColor(R.color.white));
        } else {
            btnClassic.setBackgroundColor(getColor(R.color.themeBlue));
            btnPhonetic.setBackgroundColor(getColor(R.color.lightGray));

            btnClassic.setTextColor(getColor(R.color.white));
            btnPhonetic.setTextColor(getColor(R.color.darkText));
        }
    }

    /**
     * Rebuilds visibleList from list and installs a new adapter. letter names the group to expand.
     * tappedItem is true for a header tap, where tapping the already-open group collapses it. It
     * is false for a mode switch, where the same group is simply reopened.
     */
    private void showBaseList(VisibleLetter letter, boolean tappedItem) {
        // The row list is shared with the old adapter, so it is emptied and refilled rather than
        // reallocated.
        visibleList.clear();
        // Collapse case: the tapped header matches the open group, so both are cleared and the
        // loop below adds no child rows. The null checks let onCreate and a collapsed mode switch
        // pass null safely.
        if (tappedItem && expanded != null && letter != null && letter.header.equals(expanded.header)) {
            expanded = null;
            letter = null;
        }

        // visibleIndex stays 0 unless a group is expanded; rowNumber counts groups, and is also
        // the header's row position, because no child rows come before the expanded group.
        int visibleIndex = 0;
        int rowNumber = 0;
        for (LetterHelp letterHelp : list) {
            // Header rows are type 0 with no key arrays, which is what the click listener uses to
            // tell them apart from child rows.
            VisibleLetter baseLetter = new VisibleLetter(0, letterHelp.header, null, null);
            visibleList.add(baseLetter);

            // Matching by header text works across rebuilds because each call creates new
            // VisibleLetter objects. If letter matches no group, no children are added and
            // expanded is left unchanged.
            if (letter != null && letterHelp.header.equals(letter.header)) {
                // expanded now points at the new header object, so a later tap or mode switch
                // compares against the current row.
                expanded = baseLetter;
                // Scrolls so the group above the expanded one is at the top, leaving its header in
                // view. Example: expanding the group at rowNumber 5 selects row 4. For the vowel
                // group at rowNumber 0 this gives -1, which the check below turns into 0.
                visibleIndex = rowNumber - 1;

                // Adds one child row per form, in the order the group's letters appear in
                // loadList.
                for (String l : letterHelp.letters) {
                    String[][] keys;
                    // Only the first group (the vowels) uses getVowelLetterKeys; every other group
                    // is split into base character plus suffix by getKeys.
                    if (rowNumber == 0) {
                        keys = getVowelLetterKeys(l);
                    } else {
                        keys = getKeys(l);
                    }

                    // A non-empty second sequence means the form can be typed two ways, so the row
                    // is type 2 and carries both arrays. Otherwise it is type 1 and keys2 stays
                    // null.
                    if (keys[1].length > 0) {
                        VisibleLetter childLetter = new VisibleLetter(2, l, keys[0], keys[1]);
                        visibleList.add(childLetter);
                    } else {
                        VisibleLetter childLetter = new VisibleLetter(1, l, keys[0], null);
                        visibleList.add(childLetter);
                    }
                }
            }

            // Incremented for every group, expanded or not, so it stays equal to the group's index
            // in list.
            rowNumber = rowNumber + 1;
        }

        ListView listView = findViewById(R.id.listView);
        // A new adapter is built on each rebuild, so the ListView always shows the current
        // visibleList.
        listAdapter = new GuideListAdapter(this, visibleList);
        listView.setAdapter(listAdapter);

        // A negative index only arises when the vowel group is expanded; it falls back to the top.
        if (visibleIndex >= 0) {
            listView.setSelection(visibleIndex);
        } else {
            listView.setSelection(0);
        }

        // The listener is reattached on each rebuild. It reads the field visibleList rather than a
        // captured copy, so it always sees the current rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position guard so a click never indexes past the rows that were present when the
                // click arrived.
                if (position < visibleList.size()) {
                    VisibleLetter tappedLetter = visibleList.get(position);
                    // Only header rows react; tapping a type 1 or type 2 child row does nothing.
                    if (tappedLetter.type == 0) {
                        // Base Letter
                        showBaseList(tappedLetter, true);
                    }
                }
            }
        });
    }

    /**
     * Builds the fixed table: one vowel group of 16 forms followed by 39 consonant groups. Each
     * consonant group lists 21 forms: the consonant with every mark constant above, plus the bare
     * letter second.
     */
    private void loadList() {
        // Clearing first keeps the table from doubling if this is ever called twice.
        list.clear();
        // Order matters: the vowel group must be first for showBaseList's row-0 rule, and each
        // consonant form must start with its consonant as a single character, because getKeys
        // treats character 0 as the base.
        list.addAll(Arrays.asList(
                new LetterHelp("\u0d85\u0d86 (Vowels)", new String[]{"\u0d85", "\u0d86", "\u0d87", "\u0d88", "\u0d89", "\u0d8a", "\u0d8b", "\u0d8c", "\u0d91", "\u0d92", "\u0d93", "\u0d94", "\u0d95", "\u0d96", "\u0d85\u0d82", "\u0d85\u0d83"}),
                new LetterHelp("\u0d9a", new String[]{"\u0d9a"+ALKIRIMA, "\u0d9a", "\u0d9a"+ALAPILLA, "\u0d9a"+ADAYA, "\u0d9a"+ADAYA_BIG, "\u0d9a"+ISPILLA, "\u0d9a"+ISPILLA_BIG, "\u0d9a"+PAPILLA, "\u0d9a"+PAPILLA_BIG, "\u0d9a"+COMBUWA, "\u0d9a"+COMBU_ALKIRIMA, "\u0d9a"+COMBU_ALAPILLA, "\u0d9a"+COMBU_ALAPILLA_ISPILLA, "\u0d9a"+COMBU_AUUWA, "\u0d9a"+COMBUWA_BIG, "\u0d9a"+RAKARANSHAYA, "\u0d9a"+GATAYA, "\u0d9a"+GATAYA_BIG, "\u0d9a"+YANSAYA, "\u0d9a"+BINDUWA, "\u0d9a"+BINDUWA_BIG}),
                new LetterHelp("\u0d9b", new String[]{"\u0d9b"+ALKIRIMA, "\u0d9b", "\u0d9b"+ALAPILLA, "\u0d9b"+ADAYA, "\u0d9b"+ADAYA_BIG, "\u0d9b"+ISPILLA, "\u0d9b"+ISPILLA_BIG, "\u0d9b"+PAPILLA, "\u0d9b"+PAPILLA_BIG, "\u0d9b"+COMBUWA, "\u0d9b"+COMBU_ALKIRIMA, "\u0d9b"+COMBU_ALAPILLA, "\u0d9b"+COMBU_ALAPILLA_ISPILLA, "\u0d9b"+COMBU_AUUWA, "\u0d9b"+COMBUWA_BIG, "\u0d9b"+RAKARANSHAYA, "\u0d9b"+GATAYA, "\u0d9b"+GATAYA_BIG, "\u0d9b"+YANSAYA, "\u0d9b"+BINDUWA, "\u0d9b"+BINDUWA_BIG}),
                new LetterHelp("\u0d9c", new String[]{"\u0d9c"+ALKIRIMA, "\u0d9c", "\u0d9c"+ALAPILLA, "\u0d9c"+ADAYA, "\u0d9c"+ADAYA_BIG, "\u0d9c"+ISPILLA, "\u0d9c"+ISPILLA_BIG, "\u0d9c"+PAPILLA, "\u0d9c"+PAPILLA_BIG, "\u0d9c"+COMBUWA, "\u0d9c"+COMBU_ALKIRIMA, "\u0d9c"+COMBU_ALAPILLA, "\u0d9c"+COMBU_ALAPILLA_ISPILLA, "\u0d9c"+COMBU_AUUWA, "\u0d9c"+COMBUWA_BIG, "\u0d9c"+RAKARANSHAYA, "\u0d9c"+GATAYA, "\u0d9c"+GATAYA_BIG, "\u0d9c"+YANSAYA, "\u0d9c"+BINDUWA, "\u0d9c"+BINDUWA_BIG}),
                new LetterHelp("\u0d9d", new String[]{"\u0d9d"+ALKIRIMA, "\u0d9d", "\u0d9d"+ALAPILLA, "\u0d9d"+ADAYA, "\u0d9d"+ADAYA_BIG, "\u0d9d"+ISPILLA, "\u0d9d"+ISPILLA_BIG, "\u0d9d"+PAPILLA, "\u0d9d"+PAPILLA_BIG, "\u0d9d"+COMBUWA, "\u0d9d"+COMBU_ALKIRIMA, "\u0d9d"+COMBU_ALAPILLA, "\u0d9d"+COMBU_ALAPILLA_ISPILLA, "\u0d9d"+COMBU_AUUWA, "\u0d9d"+COMBUWA_BIG, "\u0d9d"+RAKARANSHAYA, "\u0d9d"+GATAYA, "\u0d9d"+GATAYA_BIG, "\u0d9d"+YANSAYA, "\u0d9d"+BINDUWA, "\u0d9d"+BINDUWA_BIG}),
                new LetterHelp("\u0da0", new String[]{"\u0da0"+ALKIRIMA, "\u0da0", "\u0da0"+ALAPILLA, "\u0da0"+ADAYA, "\u0da0"+ADAYA_BIG, "\u0da0"+ISPILLA, "\u0da0"+ISPILLA_BIG, "\u0da0"+PAPILLA, "\u0da0"+PAPILLA_BIG, "\u0da0"+COMBUWA, "\u0da0"+COMBU_ALKIRIMA, "\u0da0"+COMBU_ALAPILLA, "\u0da0"+COMBU_ALAPILLA_ISPILLA, "\u0da0"+COMBU_AUUWA, "\u0da0"+COMBUWA_BIG, "\u0da0"+RAKARANSHAYA, "\u0da0"+GATAYA, "\u0da0"+GATAYA_BIG, "\u0da0"+YANSAYA, "\u0da0"+BINDUWA, "\u0da0"+BINDUWA_BIG}),
                new LetterHelp("\u0da1", new String[]{"\u0da1"+ALKIRIMA, "\u0da1", "\u0da1"+ALAPILLA, "\u0da1"+ADAYA, "\u0da1"+ADAYA_BIG, "\u0da1"+ISPILLA, "\u0da1"+ISPILLA_BIG, "\u0da1"+PAPILLA, "\u0da1"+PAPILLA_BIG, "\u0da1"+COMBUWA, "\u0da1"+COMBU_ALKIRIMA, "\u0da1"+COMBU_ALAPILLA, "\u0da1"+COMBU_ALAPILLA_ISPILLA, "\u0da1"+COMBU_AUUWA, "\u0da1"+COMBUWA_BIG, "\u0da1"+RAKARANSHAYA, "\u0da1"+GATAYA, "\u0da1"+GATAYA_BIG, "\u0da1"+YANSAYA, "\u0da1"+BINDUWA, "\u0da1"+BINDUWA_BIG}),
                new LetterHelp("\u0da2", new String[]{"\u0da2"+ALKIRIMA, "\u0da2", "\u0da2"+ALAPILLA, "\u0da2"+ADAYA, "\u0da2"+ADAYA_BIG, "\u0da2"+ISPILLA, "\u0da2"+ISPILLA_BIG, "\u0da2"+PAPILLA, "\u0da2"+PAPILLA_BIG, "\u0da2"+COMBUWA, "\u0da2"+COMBU_ALKIRIMA, "\u0da2"+COMBU_ALAPILLA, "\u0da2"+COMBU_ALAPILLA_ISPILLA, "\u0da2"+COMBU_AUUWA, "\u0da2"+COMBUWA_BIG, "\u0da2"+RAKARANSHAYA, "\u0da2"+GATAYA, "\u0da2"+GATAYA_BIG, "\u0da2"+YANSAYA, "\u0da2"+BINDUWA, "\u0da2"+BINDUWA_BIG}),
                new LetterHelp("\u0da4", new String[]{"\u0da4"+ALKIRIMA, "\u0da4", "\u0da4"+ALAPILLA, "\u0da4"+ADAYA, "\u0da4"+ADAYA_BIG, "\u0da4"+ISPILLA, "\u0da4"+ISPILLA_BIG, "\u0da4"+PAPILLA, "\u0da4"+PAPILLA_BIG, "\u0da4"+COMBUWA, "\u0da4"+COMBU_ALKIRIMA, "\u0da4"+COMBU_ALAPILLA, "\u0da4"+COMBU_ALAPILLA_ISPILLA, "\u0da4"+COMBU_AUUWA, "\u0da4"+COMBUWA_BIG, "\u0da4"+RAKARANSHAYA, "\u0da4"+GATAYA, "\u0da4"+GATAYA_BIG, "\u0da4"+YANSAYA, "\u0da4"+BINDUWA, "\u0da4"+BINDUWA_BIG}),
                new LetterHelp("\u0da5", new String[]{"\u0da5"+ALKIRIMA, "\u0da5", "\u0da5"+ALAPILLA, "\u0da5"+ADAYA, "\u0da5"+ADAYA_BIG, "\u0da5"+ISPILLA, "\u0da5"+ISPILLA_BIG, "\u0da5"+PAPILLA, "\u0da5"+PAPILLA_BIG, "\u0da5"+COMBUWA, "\u0da5"+COMBU_ALKIRIMA, "\u0da5"+COMBU_ALAPILLA, "\u0da5"+COMBU_ALAPILLA_ISPILLA, "\u0da5"+COMBU_AUUWA, "\u0da5"+COMBUWA_BIG, "\u0da5"+RAKARANSHAYA, "\u0da5"+GATAYA, "\u0da5"+GATAYA_BIG, "\u0da5"+YANSAYA, "\u0da5"+BINDUWA, "\u0da5"+BINDUWA_BIG}),
                new LetterHelp("\u0da7", new String[]{"\u0da7"+ALKIRIMA, "\u0da7", "\u0da7"+ALAPILLA, "\u0da7"+ADAYA, "\u0da7"+ADAYA_BIG, "\u0da7"+ISPILLA, "\u0da7"+ISPILLA_BIG, "\u0da7"+PAPILLA, "\u0da7"+PAPILLA_BIG, "\u0da7"+COMBUWA, "\u0da7"+COMBU_ALKIRIMA, "\u0da7"+COMBU_ALAPILLA, "\u0da7"+COMBU_ALAPILLA_ISPILLA, "\u0da7"+COMBU_AUUWA, "\u0da7"+COMBUWA_BIG, "\u0da7"+RAKARANSHAYA, "\u0da7"+GATAYA, "\u0da7"+GATAYA_BIG, "\u0da7"+YANSAYA, "\u0da7"+BINDUWA, "\u0da7"+BINDUWA_BIG}),
                new LetterHelp("\u0da8", new String[]{"\u0da8"+ALKIRIMA, "\u0da8", "\u0da8"+ALAPILLA, "\u0da8"+ADAYA, "\u0da8"+ADAYA_BIG, "\u0da8"+ISPILLA, "\u0da8"+ISPILLA_BIG, "\u0da8"+PAPILLA, "\u0da8"+PAPILLA_BIG, "\u0da8"+COMBUWA, "\u0da8"+COMBU_ALKIRIMA, "\u0da8"+COMBU_ALAPILLA, "\u0da8"+COMBU_ALAPILLA_ISPILLA, "\u0da8"+COMBU_AUUWA, "\u0da8"+COMBUWA_BIG, "\u0da8"+RAKARANSHAYA, "\u0da8"+GATAYA, "\u0da8"+GATAYA_BIG, "\u0da8"+YANSAYA, "\u0da8"+BINDUWA, "\u0da8"+BINDUWA_BIG}),
                new LetterHelp("\u0da9", new String[]{"\u0da9"+ALKIRIMA, "\u0da9", "\u0da9"+ALAPILLA, "\u0da9"+ADAYA, "\u0da9"+ADAYA_BIG, "\u0da9"+ISPILLA, "\u0da9"+ISPILLA_BIG, "\u0da9"+PAPILLA, "\u0da9"+PAPILLA_BIG, "\u0da9"+COMBUWA, "\u0da9"+COMBU_ALKIRIMA, "\u0da9"+COMBU_ALAPILLA, "\u0da9"+COMBU_ALAPILLA_ISPILLA, "\u0da9"+COMBU_AUUWA, "\u0da9"+COMBUWA_BIG, "\u0da9"+RAKARANSHAYA, "\u0da9"+GATAYA, "\u0da9"+GATAYA_BIG, "\u0da9"+YANSAYA, "\u0da9"+BINDUWA, "\u0da9"+BINDUWA_BIG}),
                new LetterHelp("\u0daa", new String[]{"\u0daa"+ALKIRIMA, "\u0daa", "\u0daa"+ALAPILLA, "\u0daa"+ADAYA, "\u0daa"+ADAYA_BIG, "\u0daa"+ISPILLA, "\u0daa"+ISPILLA_BIG, "\u0daa"+PAPILLA, "\u0daa"+PAPILLA_BIG, "\u0daa"+COMBUWA, "\u0daa"+COMBU_ALKIRIMA, "\u0daa"+COMBU_ALAPILLA, "\u0daa"+COMBU_ALAPILLA_ISPILLA, "\u0daa"+COMBU_AUUWA, "\u0daa"+COMBUWA_BIG, "\u0daa"+RAKARANSHAYA, "\u0daa"+GATAYA, "\u0daa"+GATAYA_BIG, "\u0daa"+YANSAYA, "\u0daa"+BINDUWA, "\u0daa"+BINDUWA_BIG}),
                new LetterHelp("\u0dab", new String[]{"\u0dab"+ALKIRIMA, "\u0dab", "\u0dab"+ALAPILLA, "\u0dab"+ADAYA, "\u0dab"+ADAYA_BIG, "\u0dab"+ISPILLA, "\u0dab"+ISPILLA_BIG, "\u0dab"+PAPILLA, "\u0dab"+PAPILLA_BIG, "\u0dab"+COMBUWA, "\u0dab"+COMBU_ALKIRIMA, "\u0dab"+COMBU_ALAPILLA, "\u0dab"+COMBU_ALAPILLA_ISPILLA, "\u0dab"+COMBU_AUUWA, "\u0dab"+COMBUWA_BIG, "\u0dab"+RAKARANSHAYA, "\u0dab"+GATAYA, "\u0dab"+GATAYA_BIG, "\u0dab"+YANSAYA, "\u0dab"+BINDUWA, "\u0dab"+BINDUWA_BIG}),
                new LetterHelp("\u0dad", new String[]{"\u0dad"+ALKIRIMA, "\u0dad", "\u0dad"+ALAPILLA, "\u0dad"+ADAYA, "\u0dad"+ADAYA_BIG, "\u0dad"+ISPILLA, "\u0dad"+ISPILLA_BIG, "\u0dad"+PAPILLA, "\u0dad"+PAPILLA_BIG, "\u0dad"+COMBUWA, "\u0dad"+COMBU_ALKIRIMA, "\u0dad"+COMBU_ALAPILLA, "\u0dad"+COMBU_ALAPILLA_ISPILLA, "\u0dad"+COMBU_AUUWA, "\u0dad"+COMBUWA_BIG, "\u0dad"+RAKARANSHAYA, "\u0dad"+GATAYA, "\u0dad"+GATAYA_BIG, "\u0dad"+YANSAYA, "\u0dad"+BINDUWA, "\u0dad"+BINDUWA_BIG}),
                new LetterHelp("\u0dae", new String[]{"\u0dae"+ALKIRIMA, "\u0dae", "\u0dae"+ALAPILLA, "\u0dae"+ADAYA, "\u0dae"+ADAYA_BIG, "\u0dae"+ISPILLA, "\u0dae"+ISPILLA_BIG, "\u0dae"+PAPILLA, "\u0dae"+PAPILLA_BIG, "\u0dae"+COMBUWA, "\u0dae"+COMBU_ALKIRIMA, "\u0dae"+COMBU_ALAPILLA, "\u0dae"+COMBU_ALAPILLA_ISPILLA, "\u0dae"+COMBU_AUUWA, "\u0dae"+COMBUWA_BIG, "\u0dae"+RAKARANSHAYA, "\u0dae"+GATAYA, "\u0dae"+GATAYA_BIG, "\u0dae"+YANSAYA, "\u0dae"+BINDUWA, "\u0dae"+BINDUWA_BIG}),
                new LetterHelp("\u0daf", new String[]{"\u0daf"+ALKIRIMA, "\u0daf", "\u0daf"+ALAPILLA, "\u0daf"+ADAYA, "\u0daf"+ADAYA_BIG, "\u0daf"+ISPILLA, "\u0daf"+ISPILLA_BIG, "\u0daf"+PAPILLA, "\u0daf"+PAPILLA_BIG, "\u0daf"+COMBUWA, "\u0daf"+COMBU_ALKIRIMA, "\u0daf"+COMBU_ALAPILLA, "\u0daf"+COMBU_ALAPILLA_ISPILLA, "\u0daf"+COMBU_AUUWA, "\u0daf"+COMBUWA_BIG, "\u0daf"+RAKARANSHAYA, "\u0daf"+GATAYA, "\u0daf"+GATAYA_BIG, "\u0daf"+YANSAYA, "\u0daf"+BINDUWA, "\u0daf"+BINDUWA_BIG}),
                new LetterHelp("\u0db0", new String[]{"\u0db0"+ALKIRIMA, "\u0db0", "\u0db0"+ALAPILLA, "\u0db0"+ADAYA, "\u0db0"+ADAYA_BIG, "\u0db0"+ISPILLA, "\u0db0"+ISPILLA_BIG, "\u0db0"+PAPILLA, "\u0db0"+PAPILLA_BIG, "\u0db0"+COMBUWA, "\u0db0"+COMBU_ALKIRIMA, "\u0db0"+COMBU_ALAPILLA, "\u0db0"+COMBU_ALAPILLA_ISPILLA, "\u0db0"+COMBU_AUUWA, "\u0db0"+COMBUWA_BIG, "\u0db0"+RAKARANSHAYA, "\u0db0"+GATAYA, "\u0db0"+GATAYA_BIG, "\u0db0"+YANSAYA, "\u0db0"+BINDUWA, "\u0db0"+BINDUWA_BIG}),
                new LetterHelp("\u0db1", new String[]{"\u0db1"+ALKIRIMA, "\u0db1", "\u0db1"+ALAPILLA, "\u0db1"+ADAYA, "\u0db1"+ADAYA_BIG, "\u0db1"+ISPILLA, "\u0db1"+ISPILLA_BIG, "\u0db1"+PAPILLA, "\u0db1"+PAPILLA_BIG, "\u0db1"+COMBUWA, "\u0db1"+COMBU_ALKIRIMA, "\u0db1"+COMBU_ALAPILLA, "\u0db1"+COMBU_ALAPILLA_ISPILLA, "\u0db1"+COMBU_AUUWA, "\u0db1"+COMBUWA_BIG, "\u0db1"+RAKARANSHAYA, "\u0db1"+GATAYA, "\u0db1"+GATAYA_BIG, "\u0db1"+YANSAYA, "\u0db1"+BINDUWA, "\u0db1"+BINDUWA_BIG}),
                new LetterHelp("\u0db4", new String[]{"\u0db4"+ALKIRIMA, "\u0db4", "\u0db4"+ALAPILLA, "\u0db4"+ADAYA, "\u0db4"+ADAYA_BIG, "\u0db4"+ISPILLA, "\u0db4"+ISPILLA_BIG, "\u0db4"+PAPILLA, "\u0db4"+PAPILLA_BIG, "\u0db4"+COMBUWA, "\u0db4"+COMBU_ALKIRIMA, "\u0db4"+COMBU_ALAPILLA, "\u0db4"+COMBU_ALAPILLA_ISPILLA, "\u0db4"+COMBU_AUUWA, "\u0db4"+COMBUWA_BIG, "\u0db4"+RAKARANSHAYA, "\u0db4"+GATAYA, "\u0db4"+GATAYA_BIG, "\u0db4"+YANSAYA, "\u0db4"+BINDUWA, "\u0db4"+BINDUWA_BIG}),
                new LetterHelp("\u0db5", new String[]{"\u0db5"+ALKIRIMA, "\u0db5", "\u0db5"+ALAPILLA, "\u0db5"+ADAYA, "\u0db5"+ADAYA_BIG, "\u0db5"+ISPILLA, "\u0db5"+ISPILLA_BIG, "\u0db5"+PAPILLA, "\u0db5"+PAPILLA_BIG, "\u0db5"+COMBUWA, "\u0db5"+COMBU_ALKIRIMA, "\u0db5"+COMBU_ALAPILLA, "\u0db5"+COMBU_ALAPILLA_ISPILLA, "\u0db5"+COMBU_AUUWA, "\u0db5"+COMBUWA_BIG, "\u0db5"+RAKARANSHAYA, "\u0db5"+GATAYA, "\u0db5"+GATAYA_BIG, "\u0db5"+YANSAYA, "\u0db5"+BINDUWA, "\u0db5"+BINDUWA_BIG}),
                new LetterHelp("\u0db6", new String[]{"\u0db6"+ALKIRIMA, "\u0db6", "\u0db6"+ALAPILLA, "\u0db6"+ADAYA, "\u0db6"+ADAYA_BIG, "\u0db6"+ISPILLA, "\u0db6"+ISPILLA_BIG, "\u0db6"+PAPILLA, "\u0db6"+PAPILLA_BIG, "\u0db6"+COMBUWA, "\u0db6"+COMBU_ALKIRIMA, "\u0db6"+COMBU_ALAPILLA, "\u0db6"+COMBU_ALAPILLA_ISPILLA, "\u0db6"+COMBU_AUUWA, "\u0db6"+COMBUWA_BIG, "\u0db6"+RAKARANSHAYA, "\u0db6"+GATAYA, "\u0db6"+GATAYA_BIG, "\u0db6"+YANSAYA, "\u0db6"+BINDUWA, "\u0db6"+BINDUWA_BIG}),
                new LetterHelp("\u0db7", new String[]{"\u0db7"+ALKIRIMA, "\u0db7", "\u0db7"+ALAPILLA, "\u0db7"+ADAYA, "\u0db7"+ADAYA_BIG, "\u0db7"+ISPILLA, "\u0db7"+ISPILLA_BIG, "\u0db7"+PAPILLA, "\u0db7"+PAPILLA_BIG, "\u0db7"+COMBUWA, "\u0db7"+COMBU_ALKIRIMA, "\u0db7"+COMBU_ALAPILLA, "\u0db7"+COMBU_ALAPILLA_ISPILLA, "\u0db7"+COMBU_AUUWA, "\u0db7"+COMBUWA_BIG, "\u0db7"+RAKARANSHAYA, "\u0db7"+GATAYA, "\u0db7"+GATAYA_BIG, "\u0db7"+YANSAYA, "\u0db7"+BINDUWA, "\u0db7"+BINDUWA_BIG}),
                new LetterHelp("\u0db8", new String[]{"\u0db8"+ALKIRIMA, "\u0db8", "\u0db8"+ALAPILLA, "\u0db8"+ADAYA, "\u0db8"+ADAYA_BIG, "\u0db8"+ISPILLA, "\u0db8"+ISPILLA_BIG, "\u0db8"+PAPILLA, "\u0db8"+PAPILLA_BIG, "\u0db8"+COMBUWA, "\u0db8"+COMBU_ALKIRIMA, "\u0db8"+COMBU_ALAPILLA, "\u0db8"+COMBU_ALAPILLA_ISPILLA, "\u0db8"+COMBU_AUUWA, "\u0db8"+COMBUWA_BIG, "\u0db8"+RAKARANSHAYA, "\u0db8"+GATAYA, "\u0db8"+GATAYA_BIG, "\u0db8"+YANSAYA, "\u0db8"+BINDUWA, "\u0db8"+BINDUWA_BIG}),
                new LetterHelp("\u0dba", new String[]{"\u0dba"+ALKIRIMA, "\u0dba", "\u0dba"+ALAPILLA, "\u0dba"+ADAYA, "\u0dba"+ADAYA_BIG, "\u0dba"+ISPILLA, "\u0dba"+ISPILLA_BIG, "\u0dba"+PAPILLA, "\u0dba"+PAPILLA_BIG, "\u0dba"+COMBUWA, "\u0dba"+COMBU_ALKIRIMA, "\u0dba"+COMBU_ALAPILLA, "\u0dba"+COMBU_ALAPILLA_ISPILLA, "\u0dba"+COMBU_AUUWA, "\u0dba"+COMBUWA_BIG, "\u0dba"+RAKARANSHAYA, "\u0dba"+GATAYA, "\u0dba"+GATAYA_BIG, "\u0dba"+YANSAYA, "\u0dba"+BINDUWA, "\u0dba"+BINDUWA_BIG}),
                new LetterHelp("\u0dbb", new String[]{"\u0dbb"+ALKIRIMA, "\u0dbb", "\u0dbb"+ALAPILLA, "\u0dbb"+ADAYA, "\u0dbb"+ADAYA_BIG, "\u0dbb"+ISPILLA, "\u0dbb"+ISPILLA_BIG, "\u0dbb"+PAPILLA, "\u0dbb"+PAPILLA_BIG, "\u0dbb"+COMBUWA, "\u0dbb"+COMBU_ALKIRIMA, "\u0dbb"+COMBU_ALAPILLA, "\u0dbb"+COMBU_ALAPILLA_ISPILLA, "\u0dbb"+COMBU_AUUWA, "\u0dbb"+COMBUWA_BIG, "\u0dbb"+RAKARANSHAYA, "\u0dbb"+GATAYA, "\u0dbb"+GATAYA_BIG, "\u0dbb"+YANSAYA, "\u0dbb"+BINDUWA, "\u0dbb"+BINDUWA_BIG}),
                new LetterHelp("\u0dbd", new String[]{"\u0dbd"+ALKIRIMA, "\u0dbd", "\u0dbd"+ALAPILLA, "\u0dbd"+ADAYA, "\u0dbd"+ADAYA_BIG, "\u0dbd"+ISPILLA, "\u0dbd"+ISPILLA_BIG, "\u0dbd"+PAPILLA, "\u0dbd"+PAPILLA_BIG, "\u0dbd"+COMBUWA, "\u0dbd"+COMBU_ALKIRIMA, "\u0dbd"+COMBU_ALAPILLA, "\u0dbd"+COMBU_ALAPILLA_ISPILLA, "\u0dbd"+COMBU_AUUWA, "\u0dbd"+COMBUWA_BIG, "\u0dbd"+RAKARANSHAYA, "\u0dbd"+GATAYA, "\u0dbd"+GATAYA_BIG, "\u0dbd"+YANSAYA, "\u0dbd"+BINDUWA, "\u0dbd"+BINDUWA_BIG}),
                new LetterHelp("\u0dc0", new String[]{"\u0dc0"+ALKIRIMA, "\u0dc0", "\u0dc0"+ALAPILLA, "\u0dc0"+ADAYA, "\u0dc0"+ADAYA_BIG, "\u0dc0"+ISPILLA, "\u0dc0"+ISPILLA_BIG, "\u0dc0"+PAPILLA, "\u0dc0"+PAPILLA_BIG, "\u0dc0"+COMBUWA, "\u0dc0"+COMBU_ALKIRIMA, "\u0dc0"+COMBU_ALAPILLA, "\u0dc0"+COMBU_ALAPILLA_ISPILLA, "\u0dc0"+COMBU_AUUWA, "\u0dc0"+COMBUWA_BIG, "\u0dc0"+RAKARANSHAYA, "\u0dc0"+GATAYA, "\u0dc0"+GATAYA_BIG, "\u0dc0"+YANSAYA, "\u0dc0"+BINDUWA, "\u0dc0"+BINDUWA_BIG}),
                new LetterHelp("\u0dc1", new String[]{"\u0dc1"+ALKIRIMA, "\u0dc1", "\u0dc1"+ALAPILLA, "\u0dc1"+ADAYA, "\u0dc1"+ADAYA_BIG, "\u0dc1"+ISPILLA, "\u0dc1"+ISPILLA_BIG, "\u0dc1"+PAPILLA, "\u0dc1"+PAPILLA_BIG, "\u0dc1"+COMBUWA, "\u0dc1"+COMBU_ALKIRIMA, "\u0dc1"+COMBU_ALAPILLA, "\u0dc1"+COMBU_ALAPILLA_ISPILLA, "\u0dc1"+COMBU_AUUWA, "\u0dc1"+COMBUWA_BIG, "\u0dc1"+RAKARANSHAYA, "\u0dc1"+GATAYA, "\u0dc1"+GATAYA_BIG, "\u0dc1"+YANSAYA, "\u0dc1"+BINDUWA, "\u0dc1"+BINDUWA_BIG}),
                new LetterHelp("\u0dc2", new String[]{"\u0dc2"+ALKIRIMA, "\u0dc2", "\u0dc2"+ALAPILLA, "\u0dc2"+ADAYA, "\u0dc2"+ADAYA_BIG, "\u0dc2"+ISPILLA, "\u0dc2"+ISPILLA_BIG, "\u0dc2"+PAPILLA, "\u0dc2"+PAPILLA_BIG, "\u0dc2"+COMBUWA, "\u0dc2"+COMBU_ALKIRIMA, "\u0dc2"+COMBU_ALAPILLA, "\u0dc2"+COMBU_ALAPILLA_ISPILLA, "\u0dc2"+COMBU_AUUWA, "\u0dc2"+COMBUWA_BIG, "\u0dc2"+RAKARANSHAYA, "\u0dc2"+GATAYA, "\u0dc2"+GATAYA_BIG, "\u0dc2"+YANSAYA, "\u0dc2"+BINDUWA, "\u0dc2"+BINDUWA_BIG}),
                new LetterHelp("\u0dc3", new String[]{"\u0dc3"+ALKIRIMA, "\u0dc3", "\u0dc3"+ALAPILLA, "\u0dc3"+ADAYA, "\u0dc3"+ADAYA_BIG, "\u0dc3"+ISPILLA, "\u0dc3"+ISPILLA_BIG, "\u0dc3"+PAPILLA, "\u0dc3"+PAPILLA_BIG, "\u0dc3"+COMBUWA, "\u0dc3"+COMBU_ALKIRIMA, "\u0dc3"+COMBU_ALAPILLA, "\u0dc3"+COMBU_ALAPILLA_ISPILLA, "\u0dc3"+COMBU_AUUWA, "\u0dc3"+COMBUWA_BIG, "\u0dc3"+RAKARANSHAYA, "\u0dc3"+GATAYA, "\u0dc3"+GATAYA_BIG, "\u0dc3"+YANSAYA, "\u0dc3"+BINDUWA, "\u0dc3"+BINDUWA_BIG}),
                new LetterHelp("\u0dc4", new String[]{"\u0dc4"+ALKIRIMA, "\u0dc4", "\u0dc4"+ALAPILLA, "\u0dc4"+ADAYA, "\u0dc4"+ADAYA_BIG, "\u0dc4"+ISPILLA, "\u0dc4"+ISPILLA_BIG, "\u0dc4"+PAPILLA, "\u0dc4"+PAPILLA_BIG, "\u0dc4"+COMBUWA, "\u0dc4"+COMBU_ALKIRIMA, "\u0dc4"+COMBU_ALAPILLA, "\u0dc4"+COMBU_ALAPILLA_ISPILLA, "\u0dc4"+COMBU_AUUWA, "\u0dc4"+COMBUWA_BIG, "\u0dc4"+RAKARANSHAYA, "\u0dc4"+GATAYA, "\u0dc4"+GATAYA_BIG, "\u0dc4"+YANSAYA, "\u0dc4"+BINDUWA, "\u0dc4"+BINDUWA_BIG}),
                new LetterHelp("\u0dc5", new String[]{"\u0dc5"+ALKIRIMA, "\u0dc5", "\u0dc5"+ALAPILLA, "\u0dc5"+ADAYA, "\u0dc5"+ADAYA_BIG, "\u0dc5"+ISPILLA, "\u0dc5"+ISPILLA_BIG, "\u0dc5"+PAPILLA, "\u0dc5"+PAPILLA_BIG, "\u0dc5"+COMBUWA, "\u0dc5"+COMBU_ALKIRIMA, "\u0dc5"+COMBU_ALAPILLA, "\u0dc5"+COMBU_ALAPILLA_ISPILLA, "\u0dc5"+COMBU_AUUWA, "\u0dc5"+COMBUWA_BIG, "\u0dc5"+RAKARANSHAYA, "\u0dc5"+GATAYA, "\u0dc5"+GATAYA_BIG, "\u0dc5"+YANSAYA, "\u0dc5"+BINDUWA, "\u0dc5"+BINDUWA_BIG}),
                new LetterHelp("\u0dc6", new String[]{"\u0dc6"+ALKIRIMA, "\u0dc6", "\u0dc6"+ALAPILLA, "\u0dc6"+ADAYA, "\u0dc6"+ADAYA_BIG, "\u0dc6"+ISPILLA, "\u0dc6"+ISPILLA_BIG, "\u0dc6"+PAPILLA, "\u0dc6"+PAPILLA_BIG, "\u0dc6"+COMBUWA, "\u0dc6"+COMBU_ALKIRIMA, "\u0dc6"+COMBU_ALAPILLA, "\u0dc6"+COMBU_ALAPILLA_ISPILLA, "\u0dc6"+COMBU_AUUWA, "\u0dc6"+COMBUWA_BIG, "\u0dc6"+RAKARANSHAYA, "\u0dc6"+GATAYA, "\u0dc6"+GATAYA_BIG, "\u0dc6"+YANSAYA, "\u0dc6"+BINDUWA, "\u0dc6"+BINDUWA_BIG}),
                new LetterHelp("\u0d9f", new String[]{"\u0d9f"+ALKIRIMA, "\u0d9f", "\u0d9f"+ALAPILLA, "\u0d9f"+ADAYA, "\u0d9f"+ADAYA_BIG, "\u0d9f"+ISPILLA, "\u0d9f"+ISPILLA_BIG, "\u0d9f"+PAPILLA, "\u0d9f"+PAPILLA_BIG, "\u0d9f"+COMBUWA, "\u0d9f"+COMBU_ALKIRIMA, "\u0d9f"+COMBU_ALAPILLA, "\u0d9f"+COMBU_ALAPILLA_ISPILLA, "\u0d9f"+COMBU_AUUWA, "\u0d9f"+COMBUWA_BIG, "\u0d9f"+RAKARANSHAYA, "\u0d9f"+GATAYA, "\u0d9f"+GATAYA_BIG, "\u0d9f"+YANSAYA, "\u0d9f"+BINDUWA, "\u0d9f"+BINDUWA_BIG}),
                new LetterHelp("\u0db3", new String[]{"\u0db3"+ALKIRIMA, "\u0db3", "\u0db3"+ALAPILLA, "\u0db3"+ADAYA, "\u0db3"+ADAYA_BIG, "\u0db3"+ISPILLA, "\u0db3"+ISPILLA_BIG, "\u0db3"+PAPILLA, "\u0db3"+PAPILLA_BIG, "\u0db3"+COMBUWA, "\u0db3"+COMBU_ALKIRIMA, "\u0db3"+COMBU_ALAPILLA, "\u0db3"+COMBU_ALAPILLA_ISPILLA, "\u0db3"+COMBU_AUUWA, "\u0db3"+COMBUWA_BIG, "\u0db3"+RAKARANSHAYA, "\u0db3"+GATAYA, "\u0db3"+GATAYA_BIG, "\u0db3"+YANSAYA, "\u0db3"+BINDUWA, "\u0db3"+BINDUWA_BIG}),
                new LetterHelp("\u0dac", new String[]{"\u0dac"+ALKIRIMA, "\u0dac", "\u0dac"+ALAPILLA, "\u0dac"+ADAYA, "\u0dac"+ADAYA_BIG, "\u0dac"+ISPILLA, "\u0dac"+ISPILLA_BIG, "\u0dac"+PAPILLA, "\u0dac"+PAPILLA_BIG, "\u0dac"+COMBUWA, "\u0dac"+COMBU_ALKIRIMA, "\u0dac"+COMBU_ALAPILLA, "\u0dac"+COMBU_ALAPILLA_ISPILLA, "\u0dac"+COMBU_AUUWA, "\u0dac"+COMBUWA_BIG, "\u0dac"+RAKARANSHAYA, "\u0dac"+GATAYA, "\u0dac"+GATAYA_BIG, "\u0dac"+YANSAYA, "\u0dac"+BINDUWA, "\u0dac"+BINDUWA_BIG}),
                new LetterHelp("\u0da6", new String[]{"\u0da6"+ALKIRIMA, "\u0da6", "\u0da6"+ALAPILLA, "\u0da6"+ADAYA, "\u0da6"+ADAYA_BIG, "\u0da6"+ISPILLA, "\u0da6"+ISPILLA_BIG, "\u0da6"+PAPILLA, "\u0da6"+PAPILLA_BIG, "\u0da6"+COMBUWA, "\u0da6"+COMBU_ALKIRIMA, "\u0da6"+COMBU_ALAPILLA, "\u0da6"+COMBU_ALAPILLA_ISPILLA, "\u0da6"+COMBU_AUUWA, "\u0da6"+COMBUWA_BIG, "\u0da6"+RAKARANSHAYA, "\u0da6"+GATAYA, "\u0da6"+GATAYA_BIG, "\u0da6"+YANSAYA, "\u0da6"+BINDUWA, "\u0da6"+BINDUWA_BIG}),
                new LetterHelp("\u0db9", new String[]{"\u0db9"+ALKIRIMA, "\u0db9", "\u0db9"+ALAPILLA, "\u0db9"+ADAYA, "\u0db9"+ADAYA_BIG, "\u0db9"+ISPILLA, "\u0db9"+ISPILLA_BIG, "\u0db9"+PAPILLA, "\u0db9"+PAPILLA_BIG, "\u0db9"+COMBUWA, "\u0db9"+COMBU_ALKIRIMA, "\u0db9"+COMBU_ALAPILLA, "\u0db9"+COMBU_ALAPILLA_ISPILLA, "\u0db9"+COMBU_AUUWA, "\u0db9"+COMBUWA_BIG, "\u0db9"+RAKARANSHAYA, "\u0db9"+GATAYA, "\u0db9"+GATAYA_BIG, "\u0db9"+YANSAYA, "\u0db9"+BINDUWA, "\u0db9"+BINDUWA_BIG})
        ));
    }

    private String[][] getVowelLetterKeys(String str) {
        if (!isPhonetic) {
            switch (str) {
                case "\u0d86": return new String[][]{{"\u0d85", ALAPILLA}, {"\u0d86"}};
                case "\u0d87": return new String[][]{{"\u0d85", ADAYA}, {"\u0d87"}};
                case "\u0d88": return new String[][]{{"\u0d85", ADAYA, ADAYA}, {"\u0d85", ADAYA_BIG}};
                case "\u0d8c": return new String[][]{{"\u0d8b", AUWA}, {}};
                case "\u0d92": return new String[][]{{"\u0d91", ALKIRIMA}, {}};
                case "\u0d93": return new String[][]{{COMBUWA, "\u0d91"}, {}};
                case "\u0d95": return new String[][]{{"\u0d94", ALKIRIMA}, {}};
                case "\u0d96": return new String[][]{{"\u0d94", AUWA}, {}};
                case "\u0d85\u0d82": return new String[][]{{"\u0d85", BINDUWA}, {}};
                case "\u0d85\u0d83": return new String[][]{{"\u0d85", BINDUWA, BINDUWA}, {}};
                // Vowels not listed are typed directly as the single key for themselves, with no
                // alternative.
                default: return new String[][]{{str}, {}};
            }
        }

        return new String[][]{{getPhoneticLetter(str)}, {}};
    }

    /**
     * Turns one consonant form into its key sequences. It splits the form into the first character
     * (the consonant) and the rest (the mark suffix), asks a sign table for the suffix's keys,
     * then inserts the consonant key at the position where it is typed in that mode.
     */
    private String[][] getKeys(String str) {
        StringBuilder rest = new StringBuilder();
        String base = "";
        // Character-by-character split: index 0 goes to base and everything after it to rest. A
        // three-character suffix such as RAKARANSHAYA therefore stays whole in rest.
        for (int i = 0; i < str.length(); i++) {
            char chr = str.charAt(i);
            if (i == 0) {
                base = String.valueOf(chr);
            } else {
                rest.append(String.valueOf(chr));
            }
        }

        if (!isPhonetic) {
            // A bare consonant has an empty suffix and is typed as the single key for itself.
            if (rest.length() == 0) {
                return new String[][]{{base}, {}};
            }

            // list1 and list2 are mutable copies, so inserting the base does not alter the arrays
            // returned by the table.
            String[][] keys = getVowelSignKeys(rest.toString());
            ArrayList<String> list1 = new ArrayList<>(Arrays.asList(keys[0]));
            ArrayList<String> list2 = new ArrayList<>(Arrays.asList(keys[1]));

            // The base letter is typed first, except after a leading kombuwa
            switch (rest.toString()) {
                // Signs typed after the consonant: the base goes to the front. Example: base plus
                // ISPILLA_BIG gives {ISPILLA, ISPILLA} and {ISPILLA_BIG}, which become {base,
                // ISPILLA, ISPILLA} and {base, ISPILLA_BIG}.
                case RAKARANSHAYA:
                case YANSAYA:
                case ALKIRIMA:
                case ALAPILLA:
                case ADAYA:
                case ADAYA_BIG:
                case ISPILLA:
                case ISPILLA_BIG:
                case PAPILLA:
                case PAPILLA_BIG:
                case GATAYA:
                case GATAYA_BIG:
                case BINDUWA:
                case BINDUWA_BIG:
                    list1.add(0, base);
                    // The base is added to the alternative only when one exists. Otherwise list2
                    // would become non-empty and showBaseList would wrongly make the row type 2.
                    if (list2.size() > 0) {
                        list2.add(0, base);
                    }
                    break;
                // For these three the table gives no alternative and puts COMBUWA first, so the
                // base goes after it. Example: COMBU_ALAPILLA gives {COMBUWA, ALAPILLA}, which
                // becomes {COMBUWA, base, ALAPILLA}.
                case COMBUWA:
                case COMBU_ALKIRIMA:
                case COMBU_ALAPILLA:
                    list1.add(1, base);
                    break;
                // Both sequences start with COMBUWA, so the base is inserted after it in each.
                // Example: COMBU_AUUWA gives {COMBUWA, base, AUWA} and {COMBUWA, base, PAPILLA}.
                case COMBU_ALAPILLA_ISPILLA:
                case COMBU_AUUWA:
                    list1.add(1, base);
                    if (list2.size() > 0) {
                        list2.add(1, base);
                    }
                    break;
                // The table gives {COMBUWA, COMBUWA}, and the base goes after both marks:
                // {COMBUWA, COMBUWA, base}.
                case COMBUWA_BIG:
                    list1.add(2, base);
                    break;
                default:
                    list1.add(1, base);
                    break;
            }

            // toArray(new String[0]) lets the list size the result, so an empty alternative comes
            // back as a zero-length array, which is what showBaseList checks.
            return new String[][]{list1.toArray(new String[0]), list2.toArray(new String[0])};
        } else {
            // Phonetic mode: the consonant becomes its key name first, and every suffix's keys
            // follow it.
            String baseKey = getPhoneticLetter(base);
            if (rest.toString().length() == 1 && rest.toString().equals(ALKIRIMA)) {
                return new String[][]{{baseKey}, {}};
            }

            String[][] keys = getPhoneticVowelSignKeys(rest.toString());
            ArrayList<String> list1 = new ArrayList<>(Arrays.asList(keys[0]));
            ArrayList<String> list2 = new ArrayList<>(Arrays.asList(keys[1]));
            list1.add(0, baseKey);
            if (list2.size() > 0) {
                list2.add(0, baseKey);
            }

            return new String[][]{list1.toArray(new String[0]), list2.toArray(new String[0])};
        }
    }

    /**
     * Phonetic key names for a mark suffix, returned as the same pair of main and alternative
     * sequences used in classic mode. Only ADAYA and ADAYA_BIG have an alternative order.
     */
    private String[][] getPhoneticVowelSignKeys(String str) {
        // An empty suffix would also reach default and give no keys; returning {"A"} here is what
        // gives a bare consonant its trailing vowel key.
        if (str.equals("")) {
            return new String[][]{{"A"}, {}};
        }

        switch (str) {
            case YANSAYA: return new String[][]{{"Y", "A"}, {}};
            case RAKARANSHAYA: return new String[][]{{"R", "A"}, {}};
            case ALAPILLA: return new String[][]{{"A", "A"}, {}};
            case ISPILLA: return new String[][]{{"I"}, {}};
            case ISPILLA_BIG: return new String[][]{{"I", "I"}, {}};
            case PAPILLA: return new String[][]{{"U"}, {}};
            case PAPILLA_BIG: return new String[][]{{"U", "U"}, {}};
            case GATAYA: return new String[][]{{"R", "U"}, {}};
            case GATAYA_BIG: return new String[][]{{"R", "U", "U"}, {}};
            case ADAYA: return new String[][]{{"A", "E"}, {"E", "A"}};
            case ADAYA_BIG: return new String[][]{{"A", "E", "E"}, {"E", "A", "A"}};
            case COMBUWA: return new String[][]{{"E"}, {}};
            case COMBU_ALKIRIMA: return new String[][]{{"E", "E"}, {}};
            case COMBU_ALAPILLA: return new String[][]{{"O"}, {}};
            case COMBU_ALAPILLA_ISPILLA: return new String[][]{{"O", "O"}, {}};
            case COMBU_AUUWA: return new String[][]{{"O", "U"}, {}};
            case COMBUWA_BIG: return new String[][]{{"A", "I"}, {}};
            case BINDUWA: return new String[][]{{"A", "N/3"}, {}};
            case BINDUWA_BIG: return new String[][]{{"A", "H/3"}, {}};
            // Unknown suffixes produce no keys, so the row shows only the base key.
            default: return new String[][]{{}, {}};
        }
    }

    /**
     * Classic key sequences for a mark suffix. The marks are typed as themselves, some as two
     * presses of a shorter mark. Where a single-key form also exists, it is given as the
     * alternative. getKeys then places the base inside these sequences.
     */
    private String[][] getVowelSignKeys(String str) {
        switch (str) {
            case ALKIRIMA: return new String[][]{{ALKIRIMA}, {}};
            case ALAPILLA: return new String[][]{{ALAPILLA}, {}};
            case ADAYA: return new String[][]{{ADAYA}, {}};
            // Example of a two-way entry: ADAYA_BIG can be typed as two ADAYA presses or as
            // ADAYA_BIG itself. getKeys then prefixes both with the base.
            case ADAYA_BIG: return new String[][]{{ADAYA, ADAYA}, {ADAYA_BIG}};
            case ISPILLA: return new String[][]{{ISPILLA}, {}};
            case ISPILLA_BIG: return new String[][]{{ISPILLA, ISPILLA}, {ISPILLA_BIG}};
            case PAPILLA: return new String[][]{{PAPILLA}, {}};
            case PAPILLA_BIG: return new String[][]{{PAPILLA, PAPILLA}, {PAPILLA_BIG}};
            case GATAYA: return new String[][]{{GATAYA}, {}};
            // Unlike its neighbours, both sequences here start with GATAYA: one adds ALAPILLA, the
            // other a second GATAYA.
            case GATAYA_BIG: return new String[][]{{GATAYA, ALAPILLA}, {GATAYA, GATAYA}};
            // Same value as the RAKARANSHAYA constant itself; the three characters stay together
            // as one key entry.
            case RAKARANSHAYA: return new String[][]{{ALKIRIMA + "\u200D" + "\u0dbb"}, {}};
            case YANSAYA: return new String[][]{{ALKIRIMA + "\u200D" + "\u0dba"}, {}};
            case COMBUWA: return new String[][]{{COMBUWA}, {}};
            case COMBU_ALKIRIMA: return new String[][]{{COMBUWA, ALKIRIMA}, {}};
            case COMBU_ALAPILLA: return new String[][]{{COMBUWA, ALAPILLA}, {}};
            // Both ways start with COMBUWA, ALAPILLA and differ only in the last key. getKeys
            // relies on COMBUWA being first when it inserts the base at index 1.
            case COMBU_ALAPILLA_ISPILLA: return new String[][]{{COMBUWA, ALAPILLA, ALAPILLA}, {COMBUWA, ALAPILLA, ALKIRIMA}};
            case COMBU_AUUWA: return new String[][]{{COMBUWA, AUWA}, {COMBUWA, PAPILLA}};
            // getKeys inserts the base at index 2 for this case, after both COMBUWA entries.
            case COMBUWA_BIG: return new String[][]{{COMBUWA, COMBUWA}, {}};
            case BINDUWA: return new String[][]{{BINDUWA}, {}};
            case BINDUWA_BIG: return new String[][]{{BINDUWA, BINDUWA}, {}};
            // Unknown suffixes return two empty arrays.
            default: return new String[][]{{}, {}};
        }
    }

    /**
     * Maps a single vowel or consonant, or one of the two vowel-plus-mark pairs, to its phonetic
     * key name. getVowelLetterKeys uses it for whole vowel forms and getKeys for the base
     * consonant.
     */
    private String getPhoneticLetter(String str) {
        switch (str) {
            case "\u0d85": return "A";
            case "\u0d86": return "AA";
            case "\u0d87": return "AE";
            case "\u0d88": return "AEE";
            case "\u0d89": return "I";
            case "\u0d8a": return "II";
            case "\u0d8b": return "U";
            case "\u0d8c": return "UU";
            case "\u0d91": return "E";
            case "\u0d92": return "EE";
            case "\u0d94": return "O";
            case "\u0d95": return "OO";
            case "\u0d93": return "AI";
            case "\u0d96": return "AU";
            // A "/" in a name such as "AN/3" is kept as-is in the displayed key text; nothing here
            // splits it.
            case "\u0d85\u0d82": return "AN/3";
            case "\u0d85\u0d83": return "AH/3";

            case "\u0d9a": return "K";
            case "\u0d9b": return "KH";
            case "\u0d9c": return "G";
            case "\u0d9d": return "GH";
            case "\u0da0": return "CH";
            case "\u0da1": return "CHH";
            case "\u0da2": return "J";
            case "\u0da3": return "JH";
            case "\u0da7": return "T";
            case "\u0da9": return "D";
            case "\u0db1": return "N";
            case "\u0dab": return "NH";
            case "\u0dad": return "TH";
            case "\u0da8": return "THHH";
            case "\u0dae": return "THH";
            case "\u0daf": return "DH";
            case "\u0db0": return "DHH";
            case "\u0daa": return "DHHH";
            case "\u0db4": return "P";
            case "\u0db5": return "PH";
            case "\u0db6": return "B";
            case "\u0db7": return "BH";
            case "\u0db8": return "M";
            case "\u0db9": return "MB";
            case "\u0dba": return "Y";
            case "\u0dbb": return "R";
            case "\u0dbd": return "L";
            case "\u0dc5": return "LH";
            case "\u0dc0": return "V";
            case "\u0dc3": return "S";
            case "\u0dc4": return "H";
            case "\u0dc2": return "SH";
            case "\u0dc1": return "SHH";
            case "\u0dc6": return "F";
            case "\u0da4": return "KN";
            case "\u0da5": return "GN";
            case "\u0da6": return "NJ";
            case "\u0d9f": return "NG";
            case "\u0dac": return "ND";
            case "\u0db3": return "NDH";

            // Anything unmapped is returned unchanged, so the row shows the character itself
            // instead of a key name.
            default: return str;
        }
    }

    /**
     * One row of the guide list. type decides which fields are set: headers have both key arrays
     * null, type 1 rows only keys1, and type 2 rows both.
     */
    class VisibleLetter {
        int type; // 0 - base letter, 1 - one key sequence, 2 - two alternative key sequences
        /**
         * For a header, the group's title from LetterHelp; for a child row, the written form whose
         * keys are shown.
         */
        String header;
        /**
         * The main key sequence; null on header rows.
         */
        String[] keys1;
        /**
         * The alternative key sequence; set only on type 2 rows, where showBaseList found it
         * non-empty.
         */
        String[] keys2;

        VisibleLetter(int type, String header, String[] keys1, String[] keys2) {
            this.type = type;
            this.header = header;
            this.keys1 = keys1;
            this.keys2 = keys2;
        }
    }

    /**
     * One expandable group: a title and the written forms listed under it in loadList order.
     */
    class LetterHelp {
        String header;
        ArrayList<String> letters;

        LetterHelp(String header, String[] letters) {
            this.header = header;
            // The array is wrapped in a new ArrayList, so the table keeps its own list apart from
            // the literal array passed in.
            this.letters = new ArrayList<>(Arrays.asList(letters));
        }
    }
}
