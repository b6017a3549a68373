/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry: the value of one bar,
 * at the x index whose label it takes.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
