/*
 * Builds one keypad key as a LinearLayout holding either a TextView for a text key or an ImageView
 * for an icon key, chosen from its KeyInfo. The current title and type switch between the info's
 * lower and upper forms through makeLower and makeUpper. setHighlighted repaints background and
 * foreground from the Theme according to that type. A key built with neither text nor icon keeps
 * type none and gets a clear background.
 */
package com.ge.keypad.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.R;
import com.ge.keypad.models.KeyInfo;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.Theme;

public class KeyButton extends LinearLayout {

    /**
     * Theme given at construction; supplies the colors and alphas setHighlighted uses.
     */
    private Theme theme;
    private KeyInfo info;
    private ImageView imgView;
    /**
     * Created only when the KeyInfo has text; icon keys use imgView instead and leave this null.
     */
    public TextView textView;
    public String title;
    /**
     * Starts as none; makeLower, makeUpper, the icon branch and changeInfo replace it, and
     * setHighlighted chooses its styling from it.
     */
    public KeyType type;

    private KeyButton(Context context) {
        super(context);
        type = KeyType.none;
    }

    public KeyButton(Context context, KeyInfo keyInfo, int textSize, Theme theme) {
        super(context);
        type = KeyType.none;

        info = keyInfo;
        setGravity(Gravity.CENTER);
        this.theme = theme;

        // Text wins over icon: a KeyInfo with both gets only a TextView.
        if (keyInfo != null && keyInfo.text != null) {
            textView = new TextView(context);
            ViewGroup.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            textView.setLayoutParams(params);
            textView.setPadding(0,0,0,0);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.SANS_SERIF);
            // Suggestion and buffer keys take the dimension resource in pixels; other keys pass
            // textSize to the TextView's default unit.
            if (keyInfo.type == KeyType.suggestion || keyInfo.type == KeyType.buffer)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sug_font_size));
            else
                textView.setTextSize(textSize);
            addView(textView);
            // Runs after textView exists because it writes the title into it, and it sets type
            // before setHighlighted reads it.
            makeLower();
        } else if (keyInfo != null && keyInfo.icon != null) {
            imgView = new ImageView(context);
            ViewGroup.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imgView.setLayoutParams(params);
            imgView.setPadding(0,0,0,0);
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            imgView.setImageDrawable(keyInfo.icon);
            type = keyInfo.type;
            addView(imgView);
        }

        // Applies the unpressed look once type is settled, so it must stay after both branches.
        setHighlighted(false);
    }

    @Override
    public int hashCode() {
        // The hash uses info text, as equals does, so makeUpper and setTitle leave it unchanged.
        if (info != null && info.text != null)
            return info.text.hashCode();
        // Keys without text share one hash; equals then separates them by type alone.
        return "".hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof KeyButton))
            return false;
        KeyInfo otherInfo = ((KeyButton) obj).info;
        if (info == null || otherInfo == null)
            return false;
        if (info.text != null)
            return info.type == otherInfo.type && info.text.equals(otherInfo.text);
        return info.type == otherInfo.type;
    }

    /**
     * Reuses the existing TextView or ImageView with a new KeyInfo, resetting to the lower form
     * and the unpressed look.
     */
    public void changeInfo(KeyInfo keyInfo) {
        info = keyInfo;
        makeLower();
        // makeLower skips infos without text; an icon key takes its type directly, as built.
        if (keyInfo != null && keyInfo.text == null && keyInfo.icon != null)
            type = keyInfo.type;
        setHighlighted(false);
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick();
    }

    /**
     * Switches to the shifted form only when the info defines both upperText and upperType;
     * otherwise title and type stay as they were.
     */
    public void makeUpper() {
        if (info != null && info.upperText != null && info.upperType != null) {
                title = info.upperText;
                type = info.upperType;
                textView.setText(title);
            }
        }

    /**
     * Restores the base text and type; an info lacking either leaves title and type unchanged.
     */
    public void makeLower() {
        if (info != null && info.text != null && info.type != null) {
            title = info.text;
            type = info.type;
            textView.setText(title);
        }
    }

    /**
     * Changes only the shown text and title, not type or info, so equals and hashCode keep
     * matching the same key.
     */
    public void setTitle(String text) {
        title = text;
        textView.setText(text);
    }

    public void setIcon(Drawable drawable) {
        imgView.setImageDrawable(drawable);
    }

    public void setHighlighted(boolean highlighted) {
        if (type != KeyType.none) {
            if (highlighted) {
                // Pressed character keys keep their unpressed look.
                if (type == KeyType.text || type == KeyType.vowel || type == KeyType.ascii)
                    return;
                // Every type reaching here gets theme.buttonHighlightColor as its background.
                int bg = type == KeyType.phonetix || type == KeyType.space ? theme.buttonHighlightColor.intValue : (
                         type == KeyType.suggestion || type == KeyType.buffer ? theme.buttonHighlightColor.intValue : theme.buttonHighlightColor.intValue);
                int fg = theme.buttonTextHighlightColor.intValue;
                if (info != null && info.text != null)
                    textView.setTextColor(fg);
                else if (info != null && info.icon != null)
                    imgView.setColorFilter(fg, PorterDuff.Mode.SRC_ATOP);
                // A fresh zkey_bg drawable is tinted with SRC_ATOP, so the color fills only the
                // shape's opaque pixels.
                Drawable drawable = getResources().getDrawable(R.drawable.zkey_bg, null);
                drawable.setColorFilter(bg, PorterDuff.Mode.SRC_ATOP);
                setBackground(drawable);
            } else {
                // Defaults of black at full alpha are overridden by each branch below; only the
                // final else keeps the black background.
                int bg = Color.black.intValue;
                int fg = theme.buttonTextColor.intValue;
                int alpha = 255;
                if (type == KeyType.phonetix || type == KeyType.text || type == KeyType.vowel || type == KeyType.ascii) {
                    bg = theme.buttonColor.intValue;
                    alpha = theme.buttonAlpha;
                } else if (type == KeyType.emoji) {
                    // Emoji keys are fully transparent.
                    bg = Color.clear.intValue;
                    alpha = 0;
                } else if (type == KeyType.space) {
                    bg = Color.clear.intValue;
                    alpha = theme.spaceAlpha;
                } else if ((type == KeyType.shift || type == KeyType.enter || type == KeyType.backspace ||
                        type == KeyType.emojiPad || type == KeyType.textUnicodePad ||
                        type == KeyType.textPad || type == KeyType.engPad) && !Theme.current(getContext()).buttonBorder) {
                    bg = theme.buttonColor.intValue;
                    alpha = theme.buttonAlpha;
                } else if (type == KeyType.suggestion || type == KeyType.buffer) {
                    bg = Color.black.intValue;
                    alpha = theme.suggestionAlpha;
                } else
                    alpha = theme.controlAlpha;
                if (info != null && info.text != null)
                    textView.setTextColor(fg);
                else if (info != null && info.icon != null)
                    imgView.setColorFilter(fg, PorterDuff.Mode.SRC_ATOP);
                Drawable drawable = getResources().getDrawable(R.drawable.zkey_bg, null);
                drawable.setColorFilter(bg, PorterDuff.Mode.SRC_ATOP);
                drawable.setAlpha(alpha);
                setBackground(drawable);
            }
        } else
            setBackgroundColor(Color.forId(R.color.clear, getContext()));
    }
}
