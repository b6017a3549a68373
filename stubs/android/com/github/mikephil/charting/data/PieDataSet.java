/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet: the slices of a pie,
 * with the gap drawn between them and how far a tapped slice stands out.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
