/*
 * Supplies per-layout configuration to the keyboard, keyed by LayoutType: saved layout choices,
 * key grids made of KeyInfo, font sizes, icons and titles, plus the controllers for key handling
 * and word suggestions.
 */
package com.ge.keypad.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ge.keypad.models.KeyInfo;
import com.ge.keypad.models.LayoutType;

import java.util.List;

public interface DataStoreTemplate {
    LayoutType getSavedLayoutType();
    LayoutType getSavedUnicodeLayoutType();
    WordSuggestionController getWordSuggestionController(LayoutType layoutType);
    int fontSizeFor(LayoutType layoutType, Context context);
    int fontSizeForToolBar(LayoutType layoutType, Context context);
    Drawable iconFor(LayoutType layout);
    String titleFor(LayoutType layout);
    List<List<KeyInfo>> getKeySet(LayoutType layoutType);
    List<LayoutType> getLayoutList();
    /**
     * The returned controller is handed the receiver that its feedback calls are directed to.
     */
    CommonController getLayoutController(LayoutType layout, ControllerFeedbackReceiver controller);
    int getCountToLastLetter(String key);
    int getCountToNextLetter(String key);
    int getEdgeOfCurrentLetter(String key);
    boolean enableWordSuggestions(LayoutType layoutType);
}
