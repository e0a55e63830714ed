/*
 * Applies Sinhala keypad editing rules through an Android InputConnection, rebuilding the
 * character before the cursor each time a letter, sign, space or backspace arrives. Each editing
 * method except suggestPhoneticText first calls getWorkingCharacterInContext on five characters
 * before the cursor. That call yields the base letter or the emptyChar marker, the signs after it
 * listed nearest-cursor first, and how many characters they span. The handler then edits the
 * letter or the sign list, buildFullCharacter turns them back into one string, and the old span is
 * deleted before the new string is committed. The only state is the combuAfterLetter flag, set at
 * construction, which decides whether a combuwa typed on a letter attaches to it or starts a new
 * character on emptyChar.
 */
package com.ge.unique;

import android.view.inputmethod.InputConnection;

import com.ge.keypad.controllers.CommonController;

import java.util.ArrayList;

public class ClassicController implements CommonController {
    /**
     * Sign code points that the rules below combine; all are single chars in the Unicode Sinhala
     * block except RAKARANSHAYA and YANSAYA.
     */
    private final static String ADAYA = "\u0DD0";
    private final static String AUUWA = "\u0DDF";
    private final static String GATAYA = "\u0DD8";
    private final static String ISPILLA = "\u0DD2";
    private final static String PAPILLA = "\u0DD4";
    private final static String ALAPILLA = "\u0DCF";
    /**
     * Three-char sequences joined by U+200D (zero width joiner); the context scan works one char
     * at a time, so a scanned particle can never equal one of these.
     */
    private final static String RAKARANSHAYA = "\u0DCA\u200D\u0DBB";
    private final static String YANSAYA = "\u0DCA\u200D\u0DBA";
    private final static String COMBUWA = "\u0DD9";
    private final static String BINDUWA = "\u0D82";
    private final static String ALKIRIMA = "\u0DCA";
    private final static String COMBU_ALKIRIMA = "\u0DDA";
    private final static String COMBU_ALAPILLA = "\u0DDC";
    private final static String COMBU_ALAPILLA_ISPILLA = "\u0DDD";
    private final static String COMBU_AUUWA = "\u0DDE";


    /**
     * Doubled forms, produced by getBiggerVowel when a sign is typed onto its match, or, for
     * COMBUWA_BIG, by vowelTyped.
     */
    private final static String ADAYA_BIG = "\u0DD1";
    private final static String ISPILLA_BIG = "\u0DD3";
    private final static String PAPILLA_BIG = "\u0DD6";
    private final static String COMBUWA_BIG = "\u0DDB";
    private final static String GATAYA_BIG = "\u0DF2";
    private final static String BINDUWA_BIG = "\u0D83";

    /**
     * Char code 1, committed as the base of a character that has signs but no letter yet; the scan
     * counts it as a base, and buildFullCharacter treats it as no letter.
     */
    private String emptyChar = Character.toString((char) (1));
    /**
     * When false, a combuwa typed on a real letter starts a new character on emptyChar instead of
     * attaching to that letter.
     */
    private boolean combuAfterLetter;

    ClassicController(boolean combuAfterLetter) {
        this.combuAfterLetter = combuAfterLetter;
    }

    /**
     * Handles a letter key: the letter replaces emptyChar and keeps its signs, merges with a
     * previous independent vowel when getBiggerVowelLetter has a rule, and otherwise starts a new
     * character with nothing deleted.
     */
    @Override
    public void textTyped(String text, InputConnection inputConnection) {
        int countParticles;
        StringBuilder inputText = new StringBuilder();
        ArrayList<String> listOfParticles = new ArrayList<>();
        countParticles=getWorkingCharacterInContext((String) inputConnection.getTextBeforeCursor(5, 0), inputText, listOfParticles);

        // With no base or with emptyChar, the new letter becomes the base and keeps the scanned
        // signs, e.g. context emptyChar + COMBUWA gives count 2, so those two chars are deleted
        // and letter + COMBUWA is committed.
        if (inputText.toString().equals("") || inputText.toString().equals(emptyChar)) {
            inputText = new StringBuilder(text);
        } else if (isVowelLetter(text) && isVowelLetter(inputText.toString())) {
            listOfParticles.clear();
            String value = getBiggerVowelLetter(inputText.toString(), text);
            if (value != null) {
                // countParticles keeps the whole old character, signs included, for replacing.
                inputText = new StringBuilder(value);
            } else {
                // No merge rule, so count 0 deletes nothing and the letter is simply appended as a
                // new character.
                inputText = new StringBuilder(text);
                countParticles = 0;
            }
        } else {
            // Any other letter also starts a new character after the current one without deleting
            // anything.
            listOfParticles.clear();
            inputText = new StringBuilder(text);
            countParticles = 0;
        }

        // Deleting countParticles chars and then committing replaces exactly the scanned span;
        // when the count is 0 this only inserts.
        String newChar = buildFullCharacter(inputText.toString(), listOfParticles);
        //replace old chars with new
        inputConnection.deleteSurroundingText(countParticles, 0);
        inputConnection.commitText(newChar, 1);
    }

    /**
     * Handles a sign key by adding it to the scanned sign list of the current character, merging
     * doubled signs, and rebuilding; combuwa has its own rules because it can stand on emptyChar
     * without a letter.
     */
    @Override
    public void vowelTyped(String text, InputConnection inputConnection) {
        int countParticles;
        StringBuilder inputText = new StringBuilder();
        ArrayList<String> listOfParticles = new ArrayList<>();

        countParticles=getWorkingCharacterInContext((String) inputConnection.getTextBeforeCursor(5, 0), inputText, listOfParticles);

        if (text.equals(COMBUWA)) {
            // combuwa typed before the letter starts a new character
            if (!combuAfterLetter
                    && !(inputText.toString().equals("") || inputText.toString().equals(emptyChar))) {
                // With count 0 nothing is deleted, and buildFullCharacter with an empty letter
                // commits emptyChar + COMBUWA after the existing letter.
                listOfParticles.clear();
                listOfParticles.add(COMBUWA);
                inputText = new StringBuilder();
                countParticles = 0;
            } else if (listOfParticles.size() == 1 && listOfParticles.get(0).equals(COMBUWA)) {
                // check for combu+combu
                listOfParticles.clear();
                listOfParticles.add(COMBUWA_BIG);
            } else {
                // With no base, buildFullCharacter puts emptyChar in front of this combuwa.
                listOfParticles.add(COMBUWA);
            }
        } else {
            //check phoneme sequence validity
            if (inputText.toString().equals("") || inputText.toString().equals(emptyChar))
                return;

            //check for vowel+vowel
            if (listOfParticles.size() > 0) {
                // The last list entry is the sign nearest the letter, because the scan lists signs
                // nearest-cursor first; e.g. letter + COMBUWA with PAPILLA typed gives
                // COMBU_AUUWA, which replaces COMBUWA.
                String value = getBiggerVowel(listOfParticles.get(listOfParticles.size() - 1), text);
                if (value != null) {
                    listOfParticles.remove(listOfParticles.size() - 1);
                    text = value;
                }
            }
            // The new sign goes at the far end of the list; e.g. letter + COMBUWA then ALAPILLA
            // gives [COMBUWA, ALAPILLA], which buildFullCharacter joins into COMBU_ALAPILLA.
            listOfParticles.add(text);
        }
        String newChar = buildFullCharacter(inputText.toString(), listOfParticles);
        //replace old chars with new
        inputConnection.deleteSurroundingText(countParticles, 0);
        inputConnection.commitText(newChar, 1);
    }

    @Override
    public void suggestPhoneticText(String text) {
        // not required
    }
    /**
     * Deletes an emptyChar with its signs, or signs scanned with no base, before committing the
     * text, so neither stays in front of it.
     */
    @Override
    public void asciiCharTyped(String text,InputConnection inputConnection) {
        clearLastUnfinishedChar(inputConnection);
        inputConnection.commitText(text, 1);
    }



    /**
     * Removes the last piece of the working character rather than a whole char: combined signs
     * step back to a simpler sign, otherwise the nearest sign goes, or the letter goes when no
     * sign is left.
     */
    @Override
    public void backspaceTapped(InputConnection inputConnection) {
        StringBuilder inputText = new StringBuilder();
        ArrayList<String> listOfParticles = new ArrayList<>();
        int countParticles = getWorkingCharacterInContext((String) inputConnection.getTextBeforeCursor(5, 0), inputText, listOfParticles);
        // Nothing usable before the cursor, or no text, so this is a plain one-char delete.
        if (countParticles == 0) {
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            if (inputText.toString().equals(emptyChar)) {
                // signs are attached to the placeholder instead of a letter
                if (listOfParticles.size() == 1 && listOfParticles.get(0).equals(COMBUWA_BIG)) {
                    // COMBUWA_BIG on emptyChar steps back to a single COMBUWA, the reverse of how
                    // vowelTyped builds it from two.
                    listOfParticles.clear();
                    listOfParticles.add(COMBUWA);
                    String newText = buildFullCharacter(inputText.toString(), listOfParticles);
                    //replace old chars with new
                    inputConnection.deleteSurroundingText(countParticles, 0);
                    inputConnection.commitText(newText, 1);
                } else {
                    // Any other sign set on emptyChar is removed together with it; size + 1 equals
                    // the scanned count here, because the scan stops after counting emptyChar.
                    inputConnection.deleteSurroundingText(listOfParticles.size() + 1, 0);
                    inputConnection.commitText("", 1);
                }
                return;
            }

            // A letter whose only sign is a combuwa loses the letter, not the sign: with an empty
            // letter, buildFullCharacter commits emptyChar + that combuwa in its place.
            if (listOfParticles.size() == 1
                    && (listOfParticles.get(0).equals(COMBUWA)
                    || listOfParticles.get(0).equals(COMBUWA_BIG))) {
                inputText = new StringBuilder();
            } else if (listOfParticles.size() == 1
                    && (listOfParticles.get(0).equals(COMBU_ALAPILLA)
                    || listOfParticles.get(0).equals(COMBU_ALKIRIMA)
                    || listOfParticles.get(0).equals(COMBU_AUUWA))) {
                // remove alapilla / alkirima / auuwa
                listOfParticles.clear();
                listOfParticles.add(COMBUWA);
            } else if (listOfParticles.size() == 1
                    && (listOfParticles.get(0).equals(COMBU_ALAPILLA_ISPILLA))) {
                // remove ispilla
                listOfParticles.clear();
                listOfParticles.add(COMBU_ALAPILLA);
            } else if (listOfParticles.size() > 0
                    && listOfParticles.get(0).equals(GATAYA_BIG)) {
                // remove big gataya
                listOfParticles.clear();
                // This branch only checks the entry nearest the cursor, and any other signs in the
                // list are dropped with it.
                listOfParticles.add(GATAYA);
            } else if (listOfParticles.size() > 0
                    && listOfParticles.contains(YANSAYA)
                    && listOfParticles.get(listOfParticles.size() - 1).equals(COMBUWA)) {
                // remove yansaya
                listOfParticles.clear();
                listOfParticles.add(COMBUWA_BIG);
            } else if (listOfParticles.size() == 0) {
                // Letter with no signs: the rebuilt string is empty, so the commit below just
                // deletes the letter.
                inputText = new StringBuilder();
            } else {
                // The list is nearest-first, so the sign typed last goes.
                listOfParticles.remove(0);
            }

            // countParticles covers the letter and all its signs, so the whole old character is
            // swapped for the rebuilt one.
            String newText = buildFullCharacter(inputText.toString(), listOfParticles);
            //replace old chars with new
            inputConnection.deleteSurroundingText(countParticles, 0);
            inputConnection.commitText(newText, 1);
        }
    }

    /**
     * Clears an emptyChar with its signs, or signs with no base, then commits a space for type 1,
     * or for type 2 deletes one char and commits a full stop and space; any other value only does
     * the clearing.
     */
    @Override
    public void spaceTapped(int typeSpace, InputConnection inputConnection) {
        // typeSpace=1 for just space
        // typeSpace=2 for full stop
        clearLastUnfinishedChar(inputConnection);
        if (typeSpace == 1) {
            inputConnection.commitText(" ", 1);
        } else if (typeSpace == 2) {
            // Deletes whatever single char now sits before the cursor; the code does not check
            // what it is.
            inputConnection.deleteSurroundingText(1, 0);
            inputConnection.commitText(". ", 1);
        }
    }

    /**
     * Deletes the scanned span only when it holds no real letter: emptyChar with its signs, or
     * signs with no base; when nothing was scanned the count is 0 and nothing is deleted.
     */
    private void clearLastUnfinishedChar(InputConnection inputConnection) {
        StringBuilder inputText = new StringBuilder();
        ArrayList<String> listOfParticles = new ArrayList<>();
        int countOld = getWorkingCharacterInContext((String) inputConnection.getTextBeforeCursor(5, 0), inputText, listOfParticles);
        if (inputText.toString().equals("")
                || inputText.toString().equals(emptyChar)) {
            inputConnection.deleteSurroundingText(countOld, 0);
        }
    }

    /**
     * Merge rule for typing newText onto text, the sign already next to the letter; returns null
     * when the pair has no rule, and vowelTyped then keeps both, e.g. ALAPILLA on GATAYA gives
     * GATAYA_BIG.
     */
    private String getBiggerVowel(String text, String newText) {
        String result = null;
        if (newText.equals(ADAYA) && text.equals(ADAYA)) {
            result = ADAYA_BIG;
        } else if (newText.equals(PAPILLA) && text.equals(PAPILLA)) {
            result = PAPILLA_BIG;
        } else if (newText.equals(ISPILLA) && text.equals(ISPILLA)) {
            result = ISPILLA_BIG;
        } else if (newText.equals(ALAPILLA) && text.equals(GATAYA)) {
            result = GATAYA_BIG;
        } else if (newText.equals(ALAPILLA) && text.equals(COMBU_ALAPILLA)) {
            result = COMBU_ALAPILLA_ISPILLA;
        } else if (newText.equals(PAPILLA) && text.equals(COMBUWA)) {
            result = COMBU_AUUWA;
        } else if (newText.equals(BINDUWA) && text.equals(BINDUWA)) {
            result = BINDUWA_BIG;
        }
        return result;
    }

    private String getBiggerVowelLetter(String text, String newText) {
        String result = null;
        if (newText.equals("\u0D85") && text.equals("\u0D85")) {
            result = "\u0D86";
        } else if (newText.equals("\u0D89") && text.equals("\u0D89")) {
            result = "\u0D8A";
        } else if (newText.equals("\u0D91") && text.equals("\u0D91")) {
            result = "\u0D92";
        } else if (newText.equals("\u0D85") && text.equals("\u0D8B")) {
            result = "\u0D8C";
        } else if (newText.equals("\u0D91") && text.equals("\u0D94")) {
            result = "\u0D95";
        } else if (newText.equals("\u0D8B") && text.equals("\u0D8B")) {
            result = "\u0D8C";
        } else if (newText.equals("\u0D94") && text.equals("\u0D94")) {
            result = "\u0D95";
        }
        return result;
    }

    /**
     * Tests only the first char: U+0DC9 to U+0DF8, the zero width joiner (8205 is U+200D), or 3458
     * and 3459, which equal BINDUWA and BINDUWA_BIG; these are the chars the scan collects as
     * signs.
     */
    private boolean isVowelSymbol(String phoneme) {
        boolean isVowel=false;
        if (phoneme != null && !phoneme.equals("")) {
            char phonemeCharacter = phoneme.charAt(0);
            if ((phonemeCharacter > 0xDC8 && phonemeCharacter <= 0xDF8)
                    || phonemeCharacter == 8205
                    || phonemeCharacter == 3458
                    || phonemeCharacter == 3459) {
                isVowel=true;
            }
        }

        return isVowel;
    }
    /**
     * Scan base letters: first char from U+0D85 to U+0DC7, a range that also holds every
     * independent vowel isVowelLetter accepts.
     */
    private boolean isFullLetter(String phoneme){
        boolean isLetter = false;
        if (phoneme != null && !phoneme.equals("")) {
            char phonemeCharacter = phoneme.charAt(0);
            if (phonemeCharacter > 0xD84 && phonemeCharacter <= 0xDC7) {
                isLetter = true;
            }
        }
        return isLetter;
    }

    /**
     * First char from U+0D85 to U+0D96; such letters get the getBiggerVowelLetter merges and the
     * second branch of buildFullCharacter.
     */
    private boolean isVowelLetter(String symbol) {
        boolean isVowelLetter=false;
        if (symbol != null && !symbol.equals("")) {
            char ch = symbol.charAt(0);
            if (ch > 0xD84 && ch <= 0xD96) {
                isVowelLetter=true;
            }
        }
        return isVowelLetter;
    }

    /**
     * For a consonant or no letter, it turns the sign list into flags and emits at most one main
     * sign in a fixed priority order, then any binduwa; for an independent vowel, a matching sign
     * swaps the letter for another code point.
     */
    private String buildFullCharacter(String letter, ArrayList<String> phonemes) {

        // emptyChar counts as no letter; the combuwa steps add it back when a combuwa needs a
        // base.
        if (letter == null || letter.equals(emptyChar)) {
            letter = "";
        }

        StringBuilder finalVowel;

        if (!isVowelLetter(letter)) {

            finalVowel=new StringBuilder(letter);
            // only one sign is built from the particles, binduwa is added afterwards
            boolean signPending = true;
            boolean addCombuwa = false;
            boolean addCombuwaBig = false;
            boolean addCombuAlapilla = false;
            boolean addCombuAlapillaIspilla = false;

            boolean addPapilla = false;
            boolean addPapillaBig = false;
            boolean addAlapilla = false;
            boolean addAuuwa = false;

            boolean addYransayaOrRakaransaya = false;
            String yansayaOrRakar = null;

            boolean addAlkrima = false;

            boolean addGataya = false;
            boolean addGatayaBig = false;

            boolean addOtherSign = false;
            String otherSign = null;

            boolean addBinduwa = false;
            boolean addBinduwaBig = false;

            //select symbols
            for (String phoneme : phonemes) {
                switch (phoneme) {
                    case COMBUWA:
                        if (!addCombuwa) {
                            addCombuwa = true;
                        } else {
                            addCombuwaBig = true;
                        }
                        break;
                    case COMBUWA_BIG:
                        addCombuwaBig = true;
                        break;
                    case RAKARANSHAYA:
                    case YANSAYA:
                        if (!addYransayaOrRakaransaya) {
                            yansayaOrRakar = phoneme;
                            addYransayaOrRakaransaya = true;
                        }
                        break;
                    case ALAPILLA:
                        addAlapilla = true;
                        break;
                    case AUUWA:
                        addAuuwa = true;
                        break;
                    case COMBU_ALAPILLA:
                        addCombuAlapilla = true;
                        break;
                    case COMBU_ALAPILLA_ISPILLA:
                        addCombuAlapillaIspilla = true;
                        break;
                    case PAPILLA:
                        addPapilla = true;
                        break;
                    case PAPILLA_BIG:
                        addPapillaBig = true;
                        break;
                    case ALKIRIMA:
                        addAlkrima = true;
                        break;
                    case GATAYA:
                        if (!addGataya) {
                            addGataya = true;
                        } else {
                            addGatayaBig = true;
                        }
                        break;
                    case GATAYA_BIG:
                        addGatayaBig = true;
                        break;
                    // Two BINDUWA give BINDUWA_BIG; a third sets addBinduwa again, so both forms
                    // are emitted.
                    case BINDUWA:
                        if (addBinduwa) {
                            addBinduwaBig = true;
                            addBinduwa = false;
                        } else {
                            addBinduwa = true;
                        }
                        break;
                    case BINDUWA_BIG:
                        addBinduwaBig = true;
                        break;
                    default:
                        if (!addOtherSign) {
                            otherSign = phoneme;
                            addOtherSign = true;
                        }
                }
            }


            // build characters from bottom to top
            //press combuwa big
            if (addCombuwaBig) {
                // Only combuwa forms get a visible base, so an empty letter gets emptyChar here
                // and at the plain combuwa step below.
                if (finalVowel.toString().equals(""))
                    finalVowel.append(emptyChar);
                finalVowel.append(COMBUWA_BIG);
                signPending = false;
            }

            //press gataya big
            if (signPending && addGatayaBig) {
                finalVowel.append(GATAYA_BIG);
                signPending = false;
            }

            //press gataya
            if (signPending && addGataya) {
                finalVowel.append(GATAYA);
                signPending = false;
            }

            // press yansaya/rakar sansaya
            if (signPending && addYransayaOrRakaransaya
                    && !addPapilla
                    && !addPapillaBig) {
                // Yansaya or rakar alone leaves signPending set, so another sign can still follow;
                // with papilla, rakar is emitted as GATAYA or GATAYA_BIG and ends the sign, while
                // yansaya emits nothing and papilla is added later.
                finalVowel.append(yansayaOrRakar);
            } else if (signPending && addYransayaOrRakaransaya
                    && yansayaOrRakar.equals(RAKARANSHAYA)
                    && (addPapilla
                    || addPapillaBig)) {
                if (addPapillaBig) {
                    finalVowel.append(GATAYA_BIG);
                } else {
                    finalVowel.append(GATAYA);
                }
                signPending = false;
            }

            //press combuwa
            if (signPending && addCombuwa) {
                // Combuwa absorbs one other sign into a single code point, e.g. letter + [COMBUWA,
                // ALAPILLA] gives letter + COMBU_ALAPILLA, and ALAPILLA plus ALKIRIMA gives
                // COMBU_ALAPILLA_ISPILLA.
                if (addAlapilla && addAlkrima) {
                    finalVowel.append(COMBU_ALAPILLA_ISPILLA);
                } else if (addAlkrima) {
                    finalVowel.append(COMBU_ALKIRIMA);
                } else if (addAlapilla) {
                    finalVowel.append(COMBU_ALAPILLA);
                } else if (addAuuwa) {
                    finalVowel.append(COMBU_AUUWA);
                } else {
                    if (finalVowel.toString().equals(""))
                        finalVowel.append(emptyChar);
                    finalVowel.append(COMBUWA);
                }
                signPending = false;
            }


            //press combu alapilla ispilla
            if (signPending && addCombuAlapillaIspilla) {
                finalVowel.append(COMBU_ALAPILLA_ISPILLA);
                signPending = false;
            }

            //press combu alpilla
            if (signPending && addCombuAlapilla) {
                // Matches the combuwa step above: COMBU_ALAPILLA with ALKIRIMA becomes
                // COMBU_ALAPILLA_ISPILLA.
                if (addAlkrima) {
                    finalVowel.append(COMBU_ALAPILLA_ISPILLA);
                } else {
                    finalVowel.append(COMBU_ALAPILLA);
                }
                signPending = false;
            }

            //press papilla big
            if (signPending && addPapillaBig) {
                finalVowel.append(PAPILLA_BIG);
                signPending = false;
            }
            // press papilla
            if (signPending && addPapilla) {
                finalVowel.append(PAPILLA);
                signPending = false;
            }


            //press auuwa
            if (signPending && addAuuwa) {
                finalVowel.append(AUUWA);
                signPending = false;
            }

            //press alapilla
            if (signPending && addAlapilla) {
                finalVowel.append(ALAPILLA);
                signPending = false;
            }

            //press any other sign
            if (signPending && addOtherSign) {
                finalVowel.append(otherSign);
                signPending = false;
            }

            //press alkrima
            if (signPending && addAlkrima) {
                // ALKIRIMA is emitted only when no other main sign was; the flag is left set
                // because no sign step follows.
                finalVowel.append(ALKIRIMA);
            }

            // press big binduwa
            if (addBinduwaBig) {
                // Binduwa forms ignore signPending, so a character can carry one main sign plus a
                // binduwa.
                finalVowel.append(BINDUWA_BIG);
            }
            //press binduwa
            if (addBinduwa) {
                finalVowel.append(BINDUWA);
            }

        } else {
            // when letter is considered as vowel letter

            finalVowel = new StringBuilder("");
            String selectedBType = null;

            switch (letter) {
                case "\u0D85":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(ALAPILLA)) {
                            finalVowel.append("\u0D86");
                            break;
                        } else if (phoneme.equals(ADAYA)) {
                            finalVowel.append("\u0D87");
                            break;
                        } else if (phoneme.equals(ADAYA_BIG)) {
                            finalVowel.append("\u0D88");
                            break;
                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                case "\u0D87":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(ADAYA) || phoneme.equals(ADAYA_BIG)) {
                            finalVowel.append("\u0D88");
                            break;

                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                case "\u0D89":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(ISPILLA) || phoneme.equals(ISPILLA_BIG)) {
                            finalVowel.append("\u0D8A");
                            break;
                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                case "\u0D8B":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(AUUWA)) {
                            finalVowel.append("\u0D8C");
                            break;
                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                case "\u0D91":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(ALKIRIMA)) {
                            finalVowel.append("\u0D92");
                            break;
                        } else if (phoneme.equals(COMBUWA)) {
                            finalVowel.append("\u0D93");
                            break;
                        } else if (phoneme.equals(COMBUWA_BIG)) {
                            // COMBUWA_BIG has no combined code point with this letter, so the
                            // letter is kept with the sign after it.
                            finalVowel.append("\u0D91\u0DDB");
                            break;
                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                case "\u0D94":
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(ALKIRIMA)) {
                            finalVowel.append("\u0D95");
                            break;
                        } else if (phoneme.equals(AUUWA)) {
                            finalVowel.append("\u0D96");
                            break;
                        } else if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
                default:
                    //check for any bindu
                    for (String phoneme : phonemes) {
                        if (phoneme.equals(BINDUWA) || phoneme.equals(BINDUWA_BIG)) {
                            selectedBType = phoneme;
                        }
                    }
                    break;
            }

            //append binduwa if exists
            // this is done only for vowels
            if (selectedBType != null) {
                // A binduwa with no swap keeps the original letter as its base.
                if (finalVowel.length() == 0)
                    finalVowel.append(letter);
                finalVowel.append(selectedBType);
            }
            // No matching sign and no binduwa: the letter alone.
            if (finalVowel.toString().equals(""))
                finalVowel.append(letter);
        }
        return finalVowel.toString();
    }



    /**
     * Walks back from the cursor, adding each sign to listOfParticles nearest-first, and stops
     * either on a base letter or emptyChar, which it stores in selectedText, or on any other char;
     * returns how many chars were taken, e.g. letter + COMBUWA gives [COMBUWA], the letter and 2.
     */
    private int getWorkingCharacterInContext(CharSequence _text,
                                             StringBuilder selectedText,
                                             ArrayList<String> listOfParticles) {

        if(_text==null)
            return 0;

        String text = _text.toString();
        int length = text.length();
        // These flags record that one or two combuwas in a row were just passed, so that a
        // different sign seen next ends the scan.
        boolean combuAddedLast = false;
        boolean combuAddedLast2 = false;
        boolean breakOnCombu = false;
        int count = 0;
        for (int i = length; i > 0; i--) {
            String lastCharacter = Character.toString(text.charAt(i - 1));
            if (isVowelSymbol(lastCharacter)) {
                if (lastCharacter.equals(COMBUWA)) {
                    if (combuAddedLast) {
                        combuAddedLast = false;
                        combuAddedLast2 = true;
                    } else {
                        combuAddedLast2 = false;
                        combuAddedLast = true;
                    }
                } else {
                    // a sign before a combuwa belongs to the previous character
                    breakOnCombu = combuAddedLast || combuAddedLast2;
                    combuAddedLast2 = combuAddedLast;
                    combuAddedLast = false;
                }
                // Breaking leaves that sign and everything before it uncounted, e.g. letter +
                // ALAPILLA + COMBUWA gives only [COMBUWA], count 1 and no base.
                if (breakOnCombu) {
                    break;
                }
                listOfParticles.add(lastCharacter);
                count = count + 1;
            } else if (isFullLetter(lastCharacter)) {
                // setLength(0) clears the caller's builder before the base is stored.
                selectedText.setLength(0);
                selectedText.append(lastCharacter);
                count = count + 1;
                break;
            } else if (lastCharacter.equals(emptyChar)) {
                selectedText.setLength(0);
                selectedText.append(lastCharacter);
                count = count + 1;
                break;
            } else {
                // Any other char ends the character without being counted, so 0 here means nothing
                // is replaced.
                break;
            }
        }
        return count;
    }

}
