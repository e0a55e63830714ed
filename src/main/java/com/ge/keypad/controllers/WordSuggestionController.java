/*
 * Produces word suggestions for a buffer and delivers them through the given callback instead of
 * returning them.
 */
package com.ge.keypad.controllers;

public interface WordSuggestionController {
    void suggestionsFor(String buffer, WordSuggestionBlock block);
}
