package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (v2 API), which no registry here serves: one bar, its value and its x
 * index.
 */
public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
