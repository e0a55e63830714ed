/*
 * Capitalization modes: none, per word, per sentence, or every character.
 */
package com.ge.keypad.models;

public enum Capitalization {
    none,
    words,
    sentenses,
    allCharacters,
}
