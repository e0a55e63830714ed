/*
 * Declares the key events a layout controller handles; every method except suggestPhoneticText
 * gets the InputConnection it edits.
 */
package com.ge.keypad.controllers;

import android.view.inputmethod.InputConnection;

public interface CommonController {
    void backspaceTapped(InputConnection ic);
    void vowelTyped(String text, InputConnection ic);
    void textTyped(String text, InputConnection ic);
    void spaceTapped(int numberOfSpaces, InputConnection ic);
    void asciiCharTyped(String text, InputConnection ic);
    void suggestPhoneticText(String text);
}
