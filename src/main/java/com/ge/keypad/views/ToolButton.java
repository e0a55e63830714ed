/*
 * Provides a toolbar button for a keyboard layout type: a LinearLayout holding either a centred
 * text label or a centred icon. Themed colours come only from setHighlighted.
 */
package com.ge.keypad.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.R;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.Theme;

public class ToolButton extends LinearLayout {
    private Context context;
    private TextView textView;
    private ImageView imgView;
    public LayoutType type;
    private Theme theme;

    private ToolButton(Context context) {
        super(context);
        return;
    }

    public ToolButton(Context context, LayoutType lkType, String title, int textSize, Drawable image, Theme theme) {
        super(context);
        this.context = context;
        this.type = lkType;
        this.theme = theme;
        this.setGravity(Gravity.CENTER);

        // A title takes precedence over the image, and with neither the button stays empty. The
        // text size uses TextView's default unit, scaled pixels.
        if (title != null) {
            this.textView = new TextView(context);
            LayoutParams lpText = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lpText);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTextSize(textSize);
            textView.setText(title);
            addView(textView);
        } else if (image != null) {
            this.imgView = new ImageView(context);
            LayoutParams lpImage = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imgView.setLayoutParams(lpImage);
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            imgView.setImageDrawable(image);
            addView(imgView);
        }
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick();
    }

    /**
     * Both states apply the theme's button text colour, to the text or as a tint on the icon. They
     * differ only in the background: clear when highlighted, otherwise a rounded tool background.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            if (textView != null) {
                textView.setTextColor(theme.buttonTextColor.intValue);
            } else if (imgView != null) {
                imgView.setColorFilter(theme.buttonTextColor.intValue, PorterDuff.Mode.SRC_ATOP);
            }
            // The highlighted state drops the tool background, so the button blends into the bar.
            this.setBackgroundColor(Color.forId(R.color.clear, context));
        } else {
            if (textView != null) {
                textView.setTextColor(theme.buttonTextColor.intValue);
            } else if (imgView != null) {
                imgView.setColorFilter(theme.buttonTextColor.intValue, PorterDuff.Mode.SRC_ATOP);
            }
            // The tool background drawable is tinted black and faded by the theme's topBarAlpha,
            // which runs from 0 (transparent) to 255 (opaque).
            Drawable bg = getResources().getDrawable(R.drawable.ztool_bg, null);
            bg.setColorFilter(Color.black.intValue, PorterDuff.Mode.SRC_ATOP);
            bg.setAlpha(theme.topBarAlpha);
            this.setBackground(bg);

        }
    }
}
