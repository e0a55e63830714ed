/*
 * Describes one keyboard key: its label or icon, a KeyType, an optional shifted label and type,
 * and layout weights. The static factories build instances, and each factory fills a different
 * subset of fields. Fields a factory leaves out stay null, or zero for the weights.
 */
package com.ge.keypad.models;

import android.graphics.drawable.Drawable;

public class KeyInfo {
    public Drawable icon;

    public String text;
    public KeyType type;

    /**
     * Set to the upper-cased text by a(). It is left null by p(), i(), empty(), and by the u()
     * overloads that take no upper values.
     */
    public String upperText;
    public KeyType upperType;

    /**
     * Defaults differ by factory. a(input) and p(text) give weight 1 and weightSum 0, u(text,
     * type) gives 1 and 1, and empty() gives 0 and 0.
     */
    public int weight;
    public int weightSum;

    // a: ascii key, upper case derived from the text
    public static KeyInfo a(String input) {
        return a(input, 1, 0);
    }

    public static KeyInfo a(String input, int weight) {
        return a(input, weight, 0);
    }

    public static KeyInfo a(String input, int weight, int weightSum) {
        KeyInfo k = new KeyInfo();
        k.text = input;
        k.type = KeyType.ascii;
        // Uses the default locale, so "q" gives "Q". The input must not be null, because this call
        // would throw.
        k.upperText = input.toUpperCase();
        k.upperType = KeyType.ascii;
        k.weight = weight;
        k.weightSum = weightSum;
        return k;
    }

    // p: phonetic key
    public static KeyInfo p(String text) {
        // Phonetic keys get no shifted variant, so upperText and upperType are null.
        return u(text, KeyType.phonetix, null, null, 1, 0);
    }

    public static KeyInfo p(String text, int weight) {
        return u(text, KeyType.phonetix, null, null, weight, 0);
    }

    public static KeyInfo p(String text, int weight, int weightSum) {
        return u(text, KeyType.phonetix, null, null, weight, weightSum);
    }

    // u: key of any type with optional upper case text and type
    public static KeyInfo u(String text, KeyType type) {
        // Unlike the other short factories, this one sets weightSum to 1 rather than 0.
        return u(text, type, null, null, 1, 1);
    }

    public static KeyInfo u(String text, KeyType type, String upperText, KeyType upperType) {
        return u(text, type, upperText, upperType, 1, 0);
    }

    public static KeyInfo u(String text, KeyType type, String upperText, KeyType upperType, int weight) {
        return u(text, type, upperText, upperType, weight, 0);
    }

    public static KeyInfo u(String text, KeyType type, int weight, int weightSum) {
        return u(text, type, null, null, weight, weightSum);
    }

    public static KeyInfo u(String text, KeyType type, String upperText, KeyType upperType, int weight, int weightSum) {
        KeyInfo k = new KeyInfo();
        k.text = text;
        k.type = type;
        k.upperText = upperText;
        k.upperType = upperType;
        k.weight = weight;
        k.weightSum = weightSum;
        return k;
    }

    // i: key showing an icon
    public static KeyInfo i(Drawable icon, KeyType type, int weight, int weightSum) {
        // Icon keys leave text, upperText and upperType null.
        KeyInfo k = new KeyInfo();
        k.icon = icon;
        k.type = type;
        k.weight = weight;
        k.weightSum = weightSum;
        return k;
    }

    // empty: empty placeholder key
    public static KeyInfo empty() {
        return empty(0, 0);
    }

    public static KeyInfo empty(int weight, int weightSum) {
        KeyInfo k = new KeyInfo();
        // Placeholders get an empty string as text rather than null, unlike icon keys built by
        // i().
        k.text = "";
        k.type = KeyType.none;
        k.weight = weight;
        k.weightSum = weightSum;
        return k;
    }
}
