package com.ge.keypad.support;

/**
 * Work handed to MainThread.runAfter.
 */
public interface MainRunBlock {
    /**
     * Called once, on the main thread, after the delay given to runAfter.
     */
    void perform();
}
