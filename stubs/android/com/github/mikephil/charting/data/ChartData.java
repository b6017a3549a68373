/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData: the x labels of a
 * chart and its data sets; an entry with x index i takes label i.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;

    ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * The label at this x index, or "" where the list has none.
     */
    public String getXVal(int xIndex) {
        return xIndex >= 0 && xIndex < xVals.size() && xVals.get(xIndex) != null ? xVals.get(xIndex) : "";
    }

    /**
     * Slots along the x axis: one per label, or more where an entry lies beyond the labels.
     */
    public int getXCount() {
        int count = xVals.size();
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                count = Math.max(count, entry.getXIndex() + 1);
            }
        }
        return count;
    }

    /**
     * The smallest drawable value, or 0 if none is smaller.
     */
    public float getMin() {
        float min = 0f;
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                if (!Float.isNaN(entry.getVal()) && !Float.isInfinite(entry.getVal())) {
                    min = Math.min(min, entry.getVal());
                }
            }
        }
        return min;
    }

    /**
     * The largest drawable value, or 0 if none is larger.
     */
    public float getMax() {
        float max = 0f;
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                if (!Float.isNaN(entry.getVal()) && !Float.isInfinite(entry.getVal())) {
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        return max;
    }
}
