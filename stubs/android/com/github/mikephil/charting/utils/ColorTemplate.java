/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate: a ready set of
 * colours for the data sets.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(31, 119, 180), Color.rgb(230, 120, 20), Color.rgb(44, 160, 70),
            Color.rgb(200, 40, 50), Color.rgb(140, 90, 180), Color.rgb(120, 80, 60)
    };

    private ColorTemplate() {
    }
}
