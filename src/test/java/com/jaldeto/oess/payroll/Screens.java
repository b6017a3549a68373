package com.jaldeto.oess.payroll;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test support: reading the grids and charts of the payroll, report and dashboard screens, and the user's picks. */
final class Screens {

    static final String SCHEMA = "IAS20182";
    static final String USER = "50100038";

    private Screens() {
    }

    /** The cells a grid shows, row by row. */
    static List<List<String>> rows(GridView grid) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, grid);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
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

    /** The position of the first row whose cell in this column shows value; -1 when none. */
    static int find(GridView grid, int column, String value) {
        List<List<String>> rows = rows(grid);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get(column).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user picks the spinner's item at this position; waits for what the pick starts. */
    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        AppFlow.settle();
    }

    /** The position of the spinner item whose text starts with prefix. */
    static int position(Spinner spinner, String prefix) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no item " + prefix + " in the spinner");
    }

    /** The user taps a date field and sets the date picker it opens (month 1-12), then OK. */
    static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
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
