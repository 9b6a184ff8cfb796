package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (v2 API), which no registry here serves. The x axis, under the bars, with
 * their labels and a grid line through each.
 */
public class XAxis extends AxisBase {
}
