package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (v2 API), which no registry here serves: the bars, their label and
 * colours, and the colour and font of the values drawn above them.
 */
public class BarDataSet {

    private final List<BarEntry> mYVals;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private int mValueTextColor = Color.BLACK;
    private Typeface mValueTypeface;

    public BarDataSet(List<BarEntry> yVals, String label) {
        // A null list stays null in this stub, unlike MPAndroidChart, which replaces it with an
        // empty list.
        mYVals = yVals;
        mLabel = label;
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * The colours are used in turn, one a bar, starting again when there are more bars than colours.
     */
    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }
}
