package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (v2 API), which no registry here serves. The legend, under the chart,
 * naming the data set.
 */
public class Legend extends ComponentBase {
}
