/*
 * Callback set a phonetic controller uses to pass inserted text, suggestion lists and
 * suggestion-clearing requests back to its host.
 */
package com.ge.keypad.controllers;

public interface ControllerFeedbackReceiver {
    void phoneticControllerInsertText(String text, String buffer);
    void phoneticControllerAddFirstSuggestionAndClear();
    void phoneticControllerShowSuggestions(String[] suggestions, String prefix);
    void phoneticDiscardSuggestionAndClear();
}
