/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData: the slice labels of a
 * pie (by x index), its one slice set, and the size of the value texts on the slices.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    private float valueTextSize = 10f;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
