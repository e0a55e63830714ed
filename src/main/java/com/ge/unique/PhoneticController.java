/*
 * Turns a buffer of uppercase Latin keystrokes into Sinhala Unicode letters for a keypad, and
 * edits the text around the cursor for space, ASCII and backspace keys. suggestPhoneticText runs
 * findPossibleLetters over the buffer. That scan matches growing prefixes in letterDic, collects
 * vowel keys, turns them into dependent signs with getVowelArray, and joins base and signs through
 * buildFullCharacter, which picks the vowel-letter or consonant builder. When a key cannot extend
 * the current letter, the finished letter and the leftover key go to the receiver; otherwise the
 * full suggestion list is shown. The four lookup maps are filled once in the constructor and only
 * read afterwards.
 */
package com.ge.unique;

import android.view.inputmethod.InputConnection;

import com.ge.keypad.controllers.CommonController;
import com.ge.keypad.controllers.ControllerFeedbackReceiver;
import com.ge.keypad.models.ReturnObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to handle all the Phonetic Related actions
 */
public class PhoneticController implements CommonController {
    /**
     * Keys are whole uppercase Latin prefixes; values are candidate letters. Index 0 is the
     * default, used as the base for vowel signs and conjuncts, and the rest are offered as
     * alternatives.
     */
    private Map<String, String[]> letterDic;
    /**
     * Maps a run of vowel keys to one dependent sign. "A" maps to the empty string, so the
     * inherent vowel adds no sign but still counts as a match, and that stops getVowelArray from
     * adding ALKIRIMA.
     */
    private Map<String, String> vowelDic;
    /**
     * Used as a set: only membership is tested. A hit means the letter gets no consonant
     * treatment, so it is suggested bare and gets no ALKIRIMA.
     */
    private Map<String, String> vowelLetterDic;
    /**
     * isSangnaka tests only the keys; the values are never read here.
     */
    private Map<String, String> sangnakaDic;

    /**
     * Control character with code 1, used as a placeholder base letter. buildFullCharacter treats
     * it like no base, and backspace counts it as a letter.
     */
    private String emptyChar = Character.toString((char) 1);

    /**
     * Receives finished letters and suggestion lists, and requests to commit its first suggestion.
     */
    private ControllerFeedbackReceiver receiver;

    private static final String ADAYA_BIG = "\u0dd1";
    private static final String ADAYA = "\u0dd0";
    private static final String ALAPILLA = "\u0dcf";
    private static final String ALKIRIMA = "\u0dca";
    private static final String AUUWA = "\u0ddf";
    private static final String COMBUWA_BIG = "\u0ddb";
    private static final String COMBUWA = "\u0dd9";
    private static final String COMBU_ALAPILLA = "\u0ddc";
    private static final String COMBU_ALAPILLA_ISPILLA = "\u0ddd";
    private static final String COMBU_AUUWA = "\u0dde";
    private static final String COMBU_ALKIRIMA = "\u0dda";
    private static final String ISPILLA = "\u0dd2";
    private static final String ISPILLA_BIG = "\u0dd3";
    private static final String PAPILLA_BIG = "\u0dd6";
    private static final String PAPILLA = "\u0dd4";
    private static final String GATAYA_BIG = "\u0df2";
    private static final String GATAYA = "\u0dd8";
    /**
     * RAKARANSHAYA and YANSAYA are three-character sequences: ALKIRIMA, a zero-width joiner, then
     * a letter. Switch cases and equals calls compare them as whole strings.
     */
    private static final String RAKARANSHAYA = "\u0dca\u200D\u0dbb";
    private static final String YANSAYA = "\u0dca\u200D\u0dba";

    /**
     * The dictionaries must be loaded here, before any key reaches findPossibleLetters, since
     * every lookup assumes non-null maps.
     */
    PhoneticController(ControllerFeedbackReceiver receiver) {
        this.receiver = receiver;
        loadCharacterStores();
    }

    @Override
    public void textTyped(String string, InputConnection inputConnection) {

    }

    /**
     * The pending suggestion is committed before the ASCII character, so the character lands after
     * the transliterated letter.
     */
    @Override
    public void asciiCharTyped(String asciiChar, InputConnection inputConnection) {
        // When pressing an ascii key, insert first suggestion as selected.
        receiver.phoneticControllerAddFirstSuggestionAndClear();
        inputConnection.commitText(asciiChar, 1);
    }

    @Override
    public void vowelTyped(String string, InputConnection inputConnection) {

    }

    /**
     * Deletes the last written letter together with its trailing signs as one unit, using the
     * count from getWorkingCharacterInContext.
     */
    @Override
    public void backspaceTapped(InputConnection inputConnection) {
        StringBuilder fullLetter = new StringBuilder();
        ArrayList<String> vowelSeq = new ArrayList<>();

        // At most five characters are read, so the count can never exceed five.
        CharSequence textIC = inputConnection.getTextBeforeCursor(5, 0);
        int charsToDelete = this.getWorkingCharacterInContext(textIC, fullLetter, vowelSeq);

        // Always delete at least one character
        if (charsToDelete == 0) {
            // Zero comes back when the context is null or the last character is none of sign,
            // letter or emptyChar, for example a space or a Latin letter; that character is then
            // deleted on its own.
            charsToDelete = 1;
        }

        inputConnection.deleteSurroundingText(charsToDelete, 0);
    }

    /**
     * Only tap counts 1 and 2 do anything.
     */
    @Override
    public void spaceTapped(int tapCount, InputConnection inputConnection) {
        if (tapCount == 1) {
            // When pressing an space key, insert first suggestion as selected.
            receiver.phoneticControllerAddFirstSuggestionAndClear();
            inputConnection.commitText(" ", 1);
        } else if (tapCount == 2) {
            // Removes the one character before the cursor, which after a first tap is the space it
            // committed, and replaces it with a period and a space.
            inputConnection.deleteSurroundingText(1, 0);
            inputConnection.commitText(". ", 1);
        }
    }

    /**
     * Routes the scan result: a non-null nextBuf means a letter was finished by a key that starts
     * the next one.
     */
    @Override
    public void suggestPhoneticText(String text) {
        ReturnObject returnObject = findPossibleLetters(text);

        // If a letter is complete, insert it and keep the remaining input
        if (returnObject.nextBuf != null) {
            // An empty suggestion list still hands over the leftover key, with nothing inserted.
            if (returnObject.suggestions.length > 0) {
                receiver.phoneticControllerInsertText(returnObject.suggestions[0], returnObject.nextBuf);
            } else {
                receiver.phoneticControllerInsertText("", returnObject.nextBuf);
            }
        } else {
            // The raw text is passed along so the receiver keeps the buffer while the letter is
            // still open.
            receiver.phoneticControllerShowSuggestions(returnObject.suggestions, text);
        }
    }

    /**
     * Find a list of possible Unicode characters using Transliteration
     *
     * @param seq WordBuffer containing English transliterated word
     */
    private ReturnObject findPossibleLetters(String seq) {

        // Holds the prefix from the very start of seq. Every letterDic lookup therefore uses the
        // whole buffer, not a tail after an earlier letter.
        StringBuilder sb = new StringBuilder();
        // Vowel keys, plus a leading R or Y for a conjunct, typed after the base letter;
        // getVowelArray later turns them into signs.
        StringBuilder vl = new StringBuilder();
        // Candidates for the longest prefix matched so far. It stays null when the first key is
        // not in letterDic.
        String[] prev = null;
        String[] matchedLetters;
        // Default letter typed before a conjunct key or a sangnaka; it becomes the ALKIRIMA-marked
        // first part of the alternative suggestions.
        String rak = null;
        String yay = null;
        boolean sangnaka = false;

        ArrayList<String> defaultSuggestionList = new ArrayList<>();

        String key;
        // Example "KT": "K" sets prev to the K candidates. "KT" matches nothing and T is no vowel,
        // so the loop returns the K default with ALKIRIMA and "T" as nextBuf.
        for (int i = 0; i < seq.length(); i++) {
            key = Character.toString(seq.charAt(i));
            sb.append(key);
            matchedLetters = letterDic.get(sb.toString());
            if (i == 0) {
                prev = letterDic.get(sb.toString());
            } else {
                // R or Y ends the letter when the base is a vowel letter ("AR" returns the A
                // candidates with "R" left over) or when vowels were already typed ("KAR").
                // Otherwise ("KR") the key starts a conjunct and is stored in vl.
                if (key.equals("R") || key.equals("Y")) {
                    if (prev != null) {
                        rak = prev[0];
                        if (vowelLetterDic.get(prev[0]) != null) {
                            return new ReturnObject(key, prev);
                        } else if (vl.length() != 0) { // if some vowel added
                            String[] vi = getVowelArray(vl.toString(), prev[0]);
                            String result = buildFullCharacter(prev[0], vi);
                            return new ReturnObject(key, list(result));
                        } else {
                            // Putting R or Y first in vl makes getVowelArray emit RAKARANSHAYA or
                            // YANSAYA before any vowel sign.
                            vl.append(key);
                        }
                    }

                    // Recorded even when prev is null; after the loop it sends the word through
                    // the conjunct path.
                    yay = key;
                } else if (isSangnaka(sb.toString())) {
                    if (prev != null) {
                        rak = prev[0];
                        prev = letterDic.get(sb.toString());
                    }

                    sangnaka = true;
                } else {
                    // A vowel key that does not extend a letterDic key is kept for later, as in
                    // "KI". The loop skips to the next key with prev unchanged.
                    if (matchedLetters == null && isVowelsEng(key)) {
                        vl.append(key);
                        continue;
                    }

                    matchedLetters = letterDic.get(sb.toString());
                    if (matchedLetters != null) {
                        prev = matchedLetters;
                    } else {
                        // A consonant key that extends nothing finishes the current letter, with
                        // ALKIRIMA when no vowels were typed. With prev null the key is dropped
                        // and the scan goes on.
                        if (prev != null) {
                            String[] vi = getVowelArray(vl.toString(), prev[0]);
                            String result = buildFullCharacter(prev[0], vi);
                            return new ReturnObject(key, list(result));
                        }
                    }
                }
            }
        }

        // Reaching here means no key finished a letter, so every candidate is offered.
        String singleLetter = null;
        if (null != prev && prev.length > 0)
            singleLetter = prev[0];
        // Example "KI": vl is "I", so vowelSymbols is [ISPILLA].
        final String[] vowelSymbols = getVowelArray(vl.toString(), singleLetter);

        ArrayList<String> rakYayLetters = new ArrayList<>();
        // End of word has a Rakaransha or Yansha.
        if (yay != null) {
            // Recurses on vl, which starts with R or Y, and prefixes each result with the first
            // letter plus ALKIRIMA. Example "KR": the recursion gives R+ALKIRIMA and R, which
            // become conjunct forms built on K+ALKIRIMA.
            ReturnObject ro = findPossibleLetters(vl.toString());
            String rakCons = buildFullCharacter(rak, list("\u0dca"));

            for (String x : ro.suggestions) {
                rakYayLetters.add(rakCons + x);
            }
        } else if (sangnaka) {
            // Word contains a Sangnaka; also suggest the first letter with an Alkirima
            ReturnObject ro = findPossibleLetters(seq.substring(1));
            // Recursion drops only the first key. For "KN" the suggestions for "N" are each
            // prefixed with K's default plus ALKIRIMA.
            String rakCons = buildFullCharacter(rak, list("\u0dca"));

            for (String x : ro.suggestions) {
                rakYayLetters.add(rakCons + x);
            }
        }

        // For each candidate in order, a consonant yields its signed form, then the conjunct or
        // sangnaka alternative with the same index, then the bare letter. Vowel letters are added
        // only bare. Order matters because the receiver commits the first entry. Example "KI":
        // K+ISPILLA, K, then the second candidate with ISPILLA, then that candidate bare.
        if (prev != null) {
            for (int i = 0; i < prev.length; i++) {
                String x = prev[i];
                if (vowelLetterDic.get(x) == null) { // is not vowel
                    defaultSuggestionList.add(buildFullCharacter(x, vowelSymbols));
                    if (i < rakYayLetters.size())
                        defaultSuggestionList.add(rakYayLetters.get(i));
                }
                defaultSuggestionList.add(x);
            }
        }

        // A null nextBuf tells suggestPhoneticText that the letter is still open.
        return new ReturnObject(null, defaultSuggestionList.toArray(new String[0]));
    }

    /**
     * Find the most recent letter being written goin backwards to get previos-next context.
     *
     * @param textIC
     * @param fullLetter
     * @param vowelSeq
     * @return number of characters belonging to the working letter
     */
    private int getWorkingCharacterInContext(CharSequence textIC, StringBuilder fullLetter, ArrayList<String> vowelSeq) {
        // A null context yields zero, which backspaceTapped raises to one.
        if (textIC == null) {
            return 0;
        }
        // The walk goes backwards from the cursor. It counts trailing signs into vowelSeq, then at
        // most one base letter into fullLetter, and stops at anything else.
        int position = textIC.length();
        int charCount = 0;
        // Set after one COMBUWA has been seen. A second COMBUWA clears it and sets combuPairSeen,
        // so a COMBUWA pair is taken together.
        boolean vowelStarted = false;
        boolean combuPairSeen = false;
        boolean done = false;
        String lastCharacter;
        // Example: a consonant followed by ISPILLA. ISPILLA is a sign and no COMBUWA came first,
        // so it is counted; the consonant is a full letter, so it is counted and the walk stops at
        // 2.
        while (position > 0) { // go backwards to get previos-next context
            lastCharacter = Character.toString(textIC.charAt(position - 1));
            if (isVowelSymbol(lastCharacter)) { // for each keypress some vowel combined
                if (lastCharacter.equals(COMBUWA)) {
                    if (vowelStarted) { // both 'KEYCODE_COMBU_' are blocked
                        vowelStarted = false;
                        combuPairSeen = true;
                    } else {
                        vowelStarted = true;
                        combuPairSeen = false;
                    }
                } else {
                    // Once a COMBUWA has been taken, any other sign further back belongs to an
                    // earlier unit. The walk stops there without counting it.
                    done = vowelStarted || combuPairSeen;
                }

            } else {
                // A base letter ends the unit and is included in the count. In a RAKARANSHAYA the
                // trailing letter is a full letter, so only that letter is counted.
                if (isFullLetter(lastCharacter)) {
                    fullLetter.setLength(0);
                    fullLetter.append(lastCharacter);
                } else if (lastCharacter.equals(emptyChar)) { // reset word at starting (1)
                    fullLetter.setLength(0);
                    fullLetter.append(lastCharacter);
                } else
                    break;

                // Counted here because the loop breaks below, before the shared counter at the
                // bottom runs.
                charCount++;
                done = true;
            }

            if (done) {
                break;
            } else {
                vowelSeq.add(lastCharacter);
                charCount++;
            }

            position--;
        }

        return charCount;
    }

    /**
     * Check if the given letter is an English Vowel
     *
     * @param key
     * @return
     */
    private boolean isVowelsEng(String key) {
        // Includes R and Y, though findPossibleLetters handles those two keys before it reaches
        // this check.
        return (key.equals("R") || key.equals("Y") || key.equals("A") || key.equals("E") || key.equals("I") || key.equals("O") || key.equals("U"));
    }

    /**
     * Check if the given letter is a Sangnaka
     *
     * @param key
     * @return
     */
    private boolean isSangnaka(String key) {
        // Checked against the whole buffer by its caller, so only exact sangnaka keys match.
        return (sangnakaDic.get(key) != null);
    }

    /**
     * Generate a additional vowel mark symbol array
     *
     * @param keys
     * @param singleLetter
     * @return
     */
    private String[] getVowelArray(String keys, String singleLetter) {

        // Holds at most one conjunct sign, then at most one vowel sign, then possibly ALKIRIMA.
        List<String> resultVowelArray = new ArrayList<>();
        String tempS;
        int startP = 0;
        // A leading R or Y becomes the conjunct sequence, and vowel matching starts after it.
        // Example "RU" gives RAKARANSHAYA, then PAPILLA.
        if (keys.length() > 0) {
            tempS = Character.toString(keys.charAt(0));
            if (tempS.equals("R")) {
                resultVowelArray.add(RAKARANSHAYA);
                startP = 1;
            } else if (tempS.equals("Y")) {
                resultVowelArray.add(YANSAYA);
                startP = 1;
            }

            String substr;
            // Tries the longest run first, always anchored at startP. Example "AAI": "AAI" is no
            // key, so "AA" gives ALAPILLA and the trailing "I" is ignored.
            for (int j = keys.length(); j > startP; j--) { // to find 3-2-1 letters
                substr = keys.substring(startP, j);
                if ((tempS = vowelDic.get(substr)) != null) {
                    resultVowelArray.add(tempS);
                    break;
                }
            }
        }

        // No vowel keys after a consonant means a dead consonant, so ALKIRIMA is added. With a
        // null or vowel-letter base nothing is added.
        if (resultVowelArray.size() == 0 && singleLetter != null && vowelLetterDic.get(singleLetter) == null) {
            resultVowelArray.add(ALKIRIMA);
        } else if (keys.equals("Y") || keys.equals("R")) {
            resultVowelArray.add(ALKIRIMA);
        }

        return resultVowelArray.toArray(new String[0]);
    }

    /* BUILDING SELECTED SUGGESTION TO UNICODE*/

    /**
     * Build a full character using a English letter and one or more vowel marks
     *
     * @param character
     * @param vowelMark
     * @return
     */
    private String nonVowelLetterBuilder(String character, String[] vowelMark) {
        // Marks are first folded into flags, then a fixed priority chain below appends at most one
        // conjunct and at most one vowel sign.
        boolean tmp_ALK = false;
        boolean tmp_RAKARANSHAYA = false;
        String tmp_RAK_YAY = null;
        boolean tmp_YAYANSHAYA = false;
        boolean tmp_PAARA = false;
        boolean tmp_PAARA_ISPAARA = false;
        String tmp_OTHERS = null;
        boolean tmp_COMBU_ = false;
        boolean tmp_GATAYA = false;
        boolean tmp_AUUWA = false;
        boolean tmp_ALAPILLA = false;
        boolean tmp_ISPAARA = false;
        boolean tmp_ISPAARA_COMBUWA = false;
        boolean tmp_GATAYABIG = false;
        boolean tmp_COMBUWABIG = false;
        boolean tmp_PAARABIG = false;

        for (String mark : vowelMark) {
            switch (mark) {

                case ALAPILLA:
                    tmp_ALAPILLA = true;
                    break;

                case ALKIRIMA:
                    tmp_ALK = true;
                    break;

                case AUUWA:
                    tmp_AUUWA = true;
                    break;
                case GATAYA:
                    // A second GATAYA upgrades to GATAYA_BIG, the same way a second COMBUWA
                    // upgrades to COMBUWA_BIG below.
                    if (!tmp_GATAYA) {
                        tmp_GATAYA = true;
                    } else {
                        tmp_GATAYABIG = true;
                    }
                    break;
                case GATAYA_BIG:
                    tmp_GATAYABIG = true;
                    break;

                case PAPILLA_BIG:
                    tmp_PAARABIG = true;
                    break;

                case PAPILLA:
                    tmp_PAARA = true;
                    break;

                case COMBUWA_BIG:
                    tmp_COMBUWABIG = true;
                    break;

                case COMBUWA:
                    if (!tmp_COMBU_) {
                        tmp_COMBU_ = true;
                    } else {
                        tmp_COMBUWABIG = true;
                    }
                    break;

                case COMBU_ALAPILLA:
                    tmp_ISPAARA = true;
                    break;

                case COMBU_ALAPILLA_ISPILLA:
                    tmp_ISPAARA_COMBUWA = true;
                    break;
                case RAKARANSHAYA:
                    // Only the first of RAKARANSHAYA or YANSAYA is kept; any later one is ignored.
                    if (!tmp_RAKARANSHAYA && !tmp_YAYANSHAYA) {
                        tmp_RAKARANSHAYA = true;
                        tmp_RAK_YAY = mark;
                    }
                    break;
                case YANSAYA:
                    if (!tmp_RAKARANSHAYA && !tmp_YAYANSHAYA) {
                        tmp_YAYANSHAYA = true;
                        tmp_RAK_YAY = mark;
                    }
                    break;


                default:
                    // Marks without their own case, such as ISPILLA, ADAYA, COMBU_ALKIRIMA or the
                    // empty string for "A", are kept only if they come first among these.
                    if (tmp_OTHERS == null) {
                        tmp_OTHERS = mark;
                    }
                    break;
            }
        }

        StringBuilder sb = new StringBuilder(character);
        if (tmp_RAKARANSHAYA || tmp_YAYANSHAYA) {
            // With a RAKARANSHAYA and a PAPILLA the conjunct is left out, because the branch
            // further down writes GATAYA instead. Example: a consonant with [RAKARANSHAYA,
            // PAPILLA] gives consonant plus GATAYA.
            if (tmp_RAK_YAY.equals(YANSAYA) || !(tmp_PAARA || tmp_PAARABIG)) {
                sb.append(tmp_RAK_YAY);
            }
        }

        // The first true branch wins, so only one vowel sign is appended even when several flags
        // are set.
        if (tmp_COMBUWABIG) {
            // With no base letter, emptyChar is inserted so COMBUWA_BIG has something to attach
            // to.
            if (sb.toString().equals("")) {
                sb.append(this.emptyChar);
            }
            sb.append(COMBUWA_BIG);
        } else if (tmp_GATAYABIG) {
            sb.append(GATAYA_BIG);
        } else if (tmp_GATAYA) {
            sb.append(GATAYA);
        } else if (tmp_RAKARANSHAYA && tmp_RAK_YAY.equals(RAKARANSHAYA) && (tmp_PAARA || tmp_PAARABIG)) {
            sb.append(!tmp_PAARABIG ? GATAYA : GATAYA_BIG);
        } else if (tmp_COMBU_) {
            // COMBUWA merges with a later ALAPILLA, ALKIRIMA or AUUWA into one precomposed sign.
            // Example: [COMBUWA, ALAPILLA] gives COMBU_ALAPILLA.
            if (tmp_ALAPILLA && tmp_ALK) {
                sb.append(COMBU_ALAPILLA_ISPILLA);
            } else if (tmp_ALAPILLA) {
                sb.append(COMBU_ALAPILLA);
            } else if (tmp_ALK) {
                sb.append(COMBU_ALKIRIMA);
            } else if (tmp_AUUWA) {
                sb.append(COMBU_AUUWA);
            } else {
                sb.append(COMBUWA);
            }
        } else if (tmp_ISPAARA_COMBUWA) {
            sb.append(COMBU_ALAPILLA_ISPILLA);
        } else if (tmp_ISPAARA) {
            if (tmp_ALK) {
                sb.append(COMBU_ALAPILLA_ISPILLA);
            } else {
                sb.append(COMBU_ALAPILLA);
            }
        } else if (tmp_PAARABIG) {
            sb.append(PAPILLA_BIG);
        } else if (tmp_PAARA) {
            sb.append(PAPILLA);
        } else if (tmp_AUUWA) {
            sb.append(AUUWA);
        } else if (tmp_ALAPILLA) {
            sb.append(ALAPILLA);
        } else if (tmp_OTHERS != null) {
            sb.append(tmp_OTHERS);
        } else if (tmp_ALK) {
            sb.append(ALKIRIMA);
        }

        return sb.toString();
    }

    /**
     * Build a full character using a English letter and one or more vowel marks
     *
     * @param c  first letter
     * @param vi vowel symbols
     * @return
     */
    private String vowelLetterBuilder(String c, String[] vi) {
        // Upgrades an independent vowel letter to its longer or combined form when a matching mark
        // is present.
        StringBuilder sb = new StringBuilder();
        switch (c) {
            case "අ": // විවෘත ස්වර
                // The first mark that matches decides the form; later marks are not examined.
                for (String mark : vi) {
                    if (mark.equals(ALAPILLA)) {
                        sb.append("ආ");
                        break;
                    } else if (mark.equals(ADAYA)) {
                        sb.append("ඇ");
                        break;
                    } else if (mark.equals(ADAYA_BIG)) {
                        sb.append("ඈ");
                        break;
                    }
                }

                break;
            case "ඇ":
            /* ඇ */
                for (String mark : vi) {
                    if (mark.equals(ADAYA) || mark.equals(ADAYA_BIG)) {
                        sb.append("ඈ");
                        break;
                    }
                }

                break;

            case "ඉ":
            /* ඊ */
                for (String mark : vi) {
                    if (mark.equals(ISPILLA) || mark.equals(ISPILLA_BIG)) {
                        sb.append("ඊ");
                        break;
                    }
                }

                break;

            case "උ":
            /* ඌ */
                for (String mark : vi) {
                    if (mark.equals(AUUWA)) {
                        sb.append("ඌ");
                        break;
                    }
                }

                break;

            case "එ": // අර්ධ විවෘත ස්වර
                for (String mark : vi) {
                    if (mark.equals(ALKIRIMA)) {
                        sb.append("ඒ");
                        break;
                    } else if (mark.equals(COMBUWA)) {
                        sb.append("ඓ");
                        break;
                    }
                }

                break;

            case "ඔ":
                for (String mark : vi) {
                    if (mark.equals(ALKIRIMA)) {
                        sb.append("ඕ");
                        break;
                    } else if (mark.equals(AUUWA)) {
                        sb.append("ඖ");
                        break;
                    }
                }
        }

        // No matching mark, or a letter with no case, returns the letter unchanged.
        if (sb.toString().equals("")) {
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Build a full character using a English letter and one or more vowel marks
     *
     * @param character The alphabetic letter that needs diacritic marks
     * @param marks     Diacritic marks
     * @return Unicode character for result
     */
    private String buildFullCharacter(String character, String[] marks) {
        // A missing base with no marks yields an empty result. With marks, the base becomes empty
        // and the consonant builder emits the marks alone.
        if (character == null || character.equals(emptyChar)) { // reset letter for empty character
            if (marks.length == 0) {
                return "";
            }
            character = "";
        }

        // The choice depends only on whether the first character lies in the independent-vowel
        // range.
        if (!isVowelLetter(character)) { // මුල අකුර සර අකුරක් නොවීම

            return nonVowelLetterBuilder(character, marks);

        } else { // මුල අකුර ස්වර අකුරක් වීම

            return vowelLetterBuilder(character, marks);

        }
    }

    /**
     * Check if a character supplied is a vowel symbol
     *
     * @param key Alphabet to test
     * @return True if key is a vowel symbol
     */
    private boolean isVowelSymbol(String key) {
        if (key == null || key.equals("")) {
            return false;
        }

        char charKey = key.charAt(0);
        // Covers U+0DC9 to U+0DF8, which includes ALKIRIMA through GATAYA_BIG, plus the zero-width
        // joiner so joiners inside conjuncts count as signs.
        return (charKey > '\u0dc8' && charKey <= '\u0df8' || charKey == '\u200D');
    }

    /**
     * Checks if a character supplied is a vowel letter
     *
     * @param key Alphabet to test
     * @return True if the key is a vowel
     */
    private boolean isVowelLetter(String key) {
        if (key == null || key.equals("")) {
            return false;
        }

        char charKey = key.charAt(0);

        // U+0D85 to U+0D96 are the Sinhala independent vowels. Anusvara and visarga lie below this
        // range even though vowelLetterDic lists them.
        return (charKey > '\u0d84' && charKey <= '\u0d96');
    }

    /**
     * Check if a character supplied is a letter
     *
     * @param key Alphabet to test
     * @return True if the key is a letter
     */
    private boolean isFullLetter(String key) {
        if (key == null || key.equals("")) {
            return false;
        }

        char charKey = key.charAt(0);


        // U+0D85 to U+0DC7 spans both independent vowels and consonants, so either can end the
        // backspace walk.
        return (charKey > '\u0d84' && charKey <= '\u0dc7');
    }

    /**
     * Function to create a list
     *
     * @param items .. passed
     * @return String array with the result
     */
    private String[] list(String... items) {
        // Copies the varargs into a new array of the same length.
        String[] result = new String[items.length];
        System.arraycopy(items, 0, result, 0, items.length);
        return result;
    }

    /**
     * Load English -> Unicode dictionary for transliteration
     */
    private void loadCharacterStores() {
        // The numbers are only initial capacity hints; the maps grow as needed.
        letterDic = new HashMap<>(63);
        vowelDic = new HashMap<>(20);
        vowelLetterDic = new HashMap<>(16);
        sangnakaDic = new HashMap<>(16);

        // letterdic
        letterDic.put("A", list("අ"));
        // Longer keys win because the scan keeps extending the prefix while it still matches, for
        // example T, then TH, then THH. Several keys share letters, and the first array entry is
        // the default.
        letterDic.put("AA", list("ආ"));
        letterDic.put("AE", list("ඇ"));
        letterDic.put("EA", list("ඇ"));
        letterDic.put("AEE", list("ඈ"));
        letterDic.put("EAE", list("ඈ"));
        letterDic.put("EAA", list("ඈ"));
        letterDic.put("I", list("ඉ"));
        letterDic.put("II", list("ඊ"));
        letterDic.put("U", list("උ"));
        letterDic.put("UU", list("ඌ"));
        letterDic.put("E", list("එ"));
        letterDic.put("EE", list("ඒ"));
        letterDic.put("O", list("ඔ"));
        letterDic.put("OO", list("ඕ"));
        letterDic.put("AI", list("ඓ"));
        letterDic.put("EI", list("ඓ"));
        letterDic.put("AU", list("ඖ"));
        letterDic.put("K", list("ක", "ඛ"));
        letterDic.put("Q", list("ක", "ඛ"));
        letterDic.put("KH", list("ඛ", "ක"));
        letterDic.put("G", list("ග", "ඝ"));
        letterDic.put("GH", list("ඝ", "ග"));
        letterDic.put("C", list("ක", "ච"));
        letterDic.put("CH", list("ච", "ඡ"));
        letterDic.put("CHH", list("ඡ", "ච"));
        letterDic.put("J", list("ජ", "ඣ"));
        letterDic.put("JH", list("ඣ", "ජ"));
        letterDic.put("T", list("ට", "ත"));
        letterDic.put("D", list("ඩ", "ද"));
        letterDic.put("N", list("න", "ං", "ණ"));
        letterDic.put("NH", list("ණ", "න"));
        letterDic.put("TH", list("ත", "ඨ", "ථ"));
        letterDic.put("THH", list("ථ", "ත", "ඨ"));
        letterDic.put("THHH", list("ඨ", "ථ"));
        letterDic.put("DH", list("ද", "ධ", "ඪ"));
        letterDic.put("DHH", list("ධ", "ඪ"));
        letterDic.put("DHHH", list("ඪ", "ධ"));
        letterDic.put("P", list("ප", "ඵ"));
        letterDic.put("PH", list("ඵ", "ප"));
        letterDic.put("B", list("බ", "භ"));
        letterDic.put("BH", list("භ", "බ"));
        letterDic.put("M", list("ම", "ං"));
        letterDic.put("MB", list("ඹ"));
        letterDic.put("Y", list("ය"));
        letterDic.put("R", list("ර"));
        letterDic.put("L", list("ල", "ළ"));
        letterDic.put("LH", list("ළ", "ල"));
        letterDic.put("V", list("ව"));
        letterDic.put("W", list("ව"));
        letterDic.put("S", list("ස"));
        letterDic.put("Z", list("ස"));
        letterDic.put("H", list("හ", "ඃ"));
        letterDic.put("SH", list("ෂ", "ශ"));
        letterDic.put("SHH", list("ශ", "ෂ"));
        letterDic.put("F", list("ෆ"));
        letterDic.put("X", list("ෆ"));
        letterDic.put("KN", list("ඤ"));
        letterDic.put("GN", list("ඥ"));
        letterDic.put("NJ", list("ඦ"));
        letterDic.put("NG", list("ඟ"));
        letterDic.put("ND", list("ඬ", "ඳ"));
        letterDic.put("NDH", list("ඳ", "ඬ"));

        // vowels
        vowelDic.put("A", ""); // ignore
        // getVowelArray uses these keys after a consonant. Typed alone at the start of the buffer,
        // the same keys go through letterDic and produce independent vowel letters instead.
        vowelDic.put("AA", ALAPILLA); // ආ
        vowelDic.put("AE", ADAYA); // ඇ
        vowelDic.put("EA", ADAYA);
        vowelDic.put("AEE", ADAYA_BIG); // ඈ
        vowelDic.put("EAE", ADAYA_BIG);
        vowelDic.put("EAA", ADAYA_BIG);
        vowelDic.put("I", ISPILLA); // ඉ
        vowelDic.put("II", ISPILLA_BIG); // ඊ
        vowelDic.put("U", PAPILLA); // උ
        vowelDic.put("UU", PAPILLA_BIG); // ඌ
        vowelDic.put("E", COMBUWA); // එ
        vowelDic.put("EE", COMBU_ALKIRIMA); // ඒ

        vowelDic.put("O", COMBU_ALAPILLA); // ඔ
        vowelDic.put("OO", COMBU_ALAPILLA_ISPILLA); // ඕ

        vowelDic.put("AI", COMBUWA_BIG); // ඓ
        vowelDic.put("AU", AUUWA); // ඖ
        vowelDic.put("OU", COMBU_AUUWA); // ඖ

        vowelDic.put("R", RAKARANSHAYA); // K R
        vowelDic.put("Y", YANSAYA);

        // vowellletters
        vowelLetterDic.put("අ", "අ");
        // Values mirror the keys; only membership is read. Anusvara and visarga are included so
        // they are suggested bare, without signs.
        vowelLetterDic.put("ආ", "ආ");
        vowelLetterDic.put("ඇ", "ඇ");
        vowelLetterDic.put("ඈ", "ඈ");
        vowelLetterDic.put("ඉ", "ඉ");
        vowelLetterDic.put("ඊ", "ඊ");
        vowelLetterDic.put("උ", "උ");
        vowelLetterDic.put("ඌ", "ඌ");
        vowelLetterDic.put("එ", "එ");
        vowelLetterDic.put("ඒ", "ඒ");
        vowelLetterDic.put("ඔ", "ඔ");
        vowelLetterDic.put("ඕ", "ඕ");
        vowelLetterDic.put("ඓ", "ඓ");
        vowelLetterDic.put("ඖ", "ඖ");
        vowelLetterDic.put("ඃ", "ඃ");
        vowelLetterDic.put("ං", "ං");

        // sangnaka
        sangnakaDic.put("KN", "KN");
        // Values are never read; only the keys decide whether the buffer is a sangnaka.
        sangnakaDic.put("GN", "GN");
            sangnakaDic.put("NJ", "NJ");
            sangnakaDic.put("NG", "BG");
        sangnakaDic.put("ND", "BD");
        sangnakaDic.put("MB", "MB");
    }
}
