/*
 * Shift states: normal, temporary upper case, and fixed upper case.
 */
package com.ge.keypad.models;

public enum ShiftMode {
    normal,
    upperTemp,
    upperFix,
}
