/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData: the x labels of a bar
 * chart and its bar sets.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet... dataSets) {
        super(xVals, Arrays.asList(dataSets));
    }
}
