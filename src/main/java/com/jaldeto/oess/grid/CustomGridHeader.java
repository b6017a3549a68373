package com.jaldeto.oess.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list screen's header grid: the single row of column titles, laid out with the same
 * widths and height as the data rows below it, in bold.
 */
public class CustomGridHeader extends CustomGridData {

    public CustomGridHeader(Context context, ArrayList<List<String>> header, int[] cellWidths, int[] cellIndex, int rowHeight) {
        super(context, header, cellWidths, cellIndex, rowHeight);
    }

    @Override
    TextView newCell() {
        TextView cell = super.newCell();
        cell.setTypeface(Typeface.DEFAULT_BOLD);
        return cell;
    }
}
