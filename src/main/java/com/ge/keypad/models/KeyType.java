/*
 * Kinds of key, covering character input, editing and control keys, and keys that switch to
 * another pad or to settings.
 */
package com.ge.keypad.models;

public enum KeyType {
    text,
    vowel,
    ascii,
    phonetix,
    none,
    space,
    emoji,
    suggestion,
    buffer,
    enter,
    shift,
    backspace,
    textPad,
    engPad,
    textUnicodePad,
    emojiPad,
    emojiAllPad,
    settings,
}
