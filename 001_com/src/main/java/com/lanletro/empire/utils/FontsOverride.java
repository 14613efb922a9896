package com.lanletro.empire.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text in a view tree the app's book font, keeping each text's bold or italic style.
 */
public class FontsOverride {

    public static void applyFont(ViewGroup root) {
        applyFont(root, FontUtils.getGothamBook(root.getContext()));
    }

    private static void applyFont(ViewGroup group, Typeface font) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFont((ViewGroup) child, font);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                Typeface current = text.getTypeface();
                text.setTypeface(font, current == null ? Typeface.NORMAL : current.getStyle());
            }
        }
    }
}
