/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: whether a chart
 * draws its legend (the colour and name of each series, or of each slice of a pie).
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
