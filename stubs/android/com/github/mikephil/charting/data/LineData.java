/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData: the x labels of a line
 * chart and its lines.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, LineDataSet... dataSets) {
        super(xVals, Arrays.asList(dataSets));
    }
}
