/*
 * Loads typefaces from font files bundled in the app's assets, with one static method per font.
 * Every call runs Typeface.createFromAsset again, so no Typeface is cached and each call reads the
 * file anew. Asset names must match the bundled files exactly, including case.
 */
package com.lanletro.empire.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    /**
     * createFromAsset throws a RuntimeException when the named asset cannot be read, so a
     * misspelled or missing file fails at the call.
     */
    public static Typeface getRobotoBlack(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Black.ttf");
    }

    public static Typeface getRobotoLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }

    public static Typeface getRobotoMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    }

    public static Typeface getTitilliumRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "TitilliumWeb-Regular.ttf");
    }

    public static Typeface getTitilliumLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "TitilliumWeb-Light.ttf");
    }

    public static Typeface getTitilliumBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "TitilliumWeb-Bold.ttf");
    }

    public static Typeface getTitilliumSemiBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "TitilliumWeb-SemiBold.ttf");
    }

    /**
     * The Gotham names here use an upper-case .TTF extension, and asset lookup is case-sensitive.
     */
    public static Typeface getGothamMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Gotham_Medium.TTF");
    }

    public static Typeface getGothamLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Gotham_Light.TTF");
    }

    public static Typeface getGothamBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Gotham_Bold.TTF");
    }

    public static Typeface getGothamBlack(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Gotham_Black.TTF");
    }

    /**
     * Unlike the other Gotham files, this name uses a hyphen and a lower-case extension.
     */
    public static Typeface getGothamBook(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Gotham-Book.ttf");
    }

    public static Typeface getOpenSansLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "OpenSans_Light.ttf");
    }
}
