/*
 * Loads the font asset lazily on the first call and hands the same Typeface to every later caller.
 */
package com.ellevo.kettlebell.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's font, created once from assets/fonts/ and cached for every screen.
 */
public class Typefaces {

    private static final String FONT_PATH = "fonts/DejaVuSansCondensed.ttf";
    private static Typeface font;

    /**
     * @return the app's font, or null when it cannot be loaded.
     */
    public static synchronized Typeface get(Context context) {
        if (font == null) {
            try {
                font = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (Exception e) {
                // A failed load returns null without caching, so the next call tries again.
                return null;
            }
        }
        return font;
    }
}
