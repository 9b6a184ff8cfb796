package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart's AxisBase (v2 API), which no registry here serves: the colours of an axis line
 * and of its grid lines.
 */
public abstract class AxisBase extends ComponentBase {

    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.GRAY;

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }
}
