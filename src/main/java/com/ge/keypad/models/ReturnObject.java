/*
 * Pairs the next buffer text with the suggestions computed for it, so both come back as one value.
 */
package com.ge.keypad.models;

public class ReturnObject {
    public String nextBuf;
    public String[] suggestions;
    public ReturnObject(String nextBuf, String[] suggestions) {
        this.nextBuf = nextBuf;
        this.suggestions = suggestions;
    }
}
