package com.jaldeto.oess.payroll;

import android.view.ViewGroup;
import android.widget.GridView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The payroll, report and dashboard tests' widths, chart and reply readers (shared view helpers: com.jaldeto.oess.Views). */
final class Screens {

    private Screens() {
    }

    /** The widths of a grid row's cells (0 = hidden column). */
    static List<Integer> widths(GridView grid, int position) {
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(position, null, grid);
        List<Integer> widths = new ArrayList<>();
        for (int c = 0; c < row.getChildCount(); c++) {
            widths.add(row.getChildAt(c).getLayoutParams().width);
        }
        return widths;
    }

    /** The chart's x labels. */
    static List<String> labels(Chart<?> chart) {
        return new ArrayList<>(chart.getData().getXVals());
    }

    /** The chart's values, by x index. */
    static List<Float> values(Chart<?> chart) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getEntries()) {
            values.add(entry.getVal());
        }
        return values;
    }

    /** Each value's share of the chart's total, in percent (what a pie in percent mode shows). */
    static List<Float> shares(Chart<?> chart) {
        List<Float> values = values(chart);
        float total = 0;
        for (float value : values) {
            total += value;
        }
        List<Float> shares = new ArrayList<>();
        for (float value : values) {
            shares.add(value * 100f / total);
        }
        return shares;
    }

    /** A server array's objects. */
    static List<JsonObject> objects(JsonObject reply, String key) {
        List<JsonObject> objects = new ArrayList<>();
        JsonArray array = reply.getAsJsonArray(key);
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    static String str(JsonObject object, String key) {
        return object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }
}
