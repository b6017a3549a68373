/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry, a library no registry
 * reached here serves: one value of a chart, placed at the x index whose label it takes.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
