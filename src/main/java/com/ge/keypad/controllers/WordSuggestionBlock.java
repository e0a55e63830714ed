/*
 * Callback that receives the list of words suggested for a buffer.
 */
package com.ge.keypad.controllers;

import java.util.List;

public interface WordSuggestionBlock {
    void suggestions(List<String> words);
}
