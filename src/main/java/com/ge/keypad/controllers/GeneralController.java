/*
 * Default controller for plain text entry. It commits characters straight to the InputConnection,
 * deletes one character before the cursor on backspace, and turns a double space into a full stop
 * followed by a space. The vowel, text and phonetic hooks do nothing here.
 */
package com.ge.keypad.controllers;

import android.view.inputmethod.InputConnection;

 public class GeneralController implements CommonController {

    @Override
    public void backspaceTapped(InputConnection ic) {
        ic.deleteSurroundingText(1, 0);
    }

    @Override
    public void vowelTyped(String text, InputConnection ic) {}

    @Override
    public void textTyped(String text, InputConnection ic) {}

    @Override
    public void spaceTapped(int numberOfSpaces, InputConnection ic) {
        // Any count other than 1 or 2, such as 0 or 3, leaves the text unchanged.
        if(numberOfSpaces == 1) {
            ic.commitText(" ", 1);
        } else if(numberOfSpaces == 2) {
            // A second space replaces the first one with a full stop
            ic.deleteSurroundingText(1, 0);
            ic.commitText(". ", 1);
        }
    }

    @Override
    public void asciiCharTyped(String text, InputConnection ic) {
        ic.commitText(text, 1);
    }

    @Override
    public void suggestPhoneticText(String text) {}
}
