/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet: a labelled series of
 * entries and the colours they are drawn in (taken in turn, entry by entry).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private final List<E> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(4, 80, 127));
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /**
     * The colour of the entry at this position of the set.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * The entry placed at this x index, or null.
     */
    public E getEntryForXIndex(int xIndex) {
        for (E entry : entries) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }
}
