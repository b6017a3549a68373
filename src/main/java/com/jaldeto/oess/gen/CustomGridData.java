package com.jaldeto.oess.gen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the user notes grid: the list grid's adapter, but each row is a MyGridData, text
 * cells followed by the done checkbox. The last value of a row is the done flag ("1" checked,
 * "0" not), which starts the checkbox; the others fill the text cells in column order.
 */
public class CustomGridData extends com.jaldeto.oess.grid.CustomGridData {

    public CustomGridData(Context context, ArrayList<List<String>> rows, int[] cellWidths, int[] cellIndex, int rowHeight) {
        super(context, rows, cellWidths, cellIndex, rowHeight);
    }

    /**
     * A new row every time: the checkbox state is set when a MyGridData is built, before its
     * listener, so a recycled row would have to send a server call to change it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<String> values = rows.get(position);
        MyGridData row = new MyGridData(context, cellWidths, rowHeight, Integer.parseInt(values.get(values.size() - 1)));
        for (int c = 0; c < row.DATA_VIEW.size() - 1; c++) {
            String value = cellIndex[c] < values.size() - 1 ? values.get(cellIndex[c]) : null;
            row.DATA_VIEW.get(c).setText(value == null ? "" : value);
        }
        return row;
    }
}
