package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (v2 API), which no registry here serves. A y axis, at one side of the bars,
 * with its values.
 */
public class YAxis extends AxisBase {
}
