package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart's ComponentBase (v2 API), which no registry here serves: the colour and font of
 * the text of an axis or the legend.
 */
public abstract class ComponentBase {

    private int mTextColor = Color.BLACK;
    private Typeface mTypeface;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
