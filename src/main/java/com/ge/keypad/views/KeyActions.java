/*
 * Callback contract through which a keypad view reports press, release and cancel of a KeyButton
 * with its title and type, and moves, jumps or enables the text cursor.
 */
package com.ge.keypad.views;

import android.content.Context;

import com.ge.keypad.models.KeyType;

public interface KeyActions {
    Context getContext();

    void keyDown(String title, KeyType type, KeyButton button, boolean longPress);

    void keyUp(String title, KeyType type, KeyButton button);

    void keyCancel(String title, KeyType type, KeyButton button, boolean swipe);

    void moveCursor(int direction);

    void jumpCursor(int position);

    void enableMoveCursor(boolean enabled);
}
