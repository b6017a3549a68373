package com.jaldeto.oess.holtask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the holiday, task and attendance tests do on the app's screens, and read from them. */
final class Screens {

    static final String SCHEMA = "IAS20182";
    static final String DEMO = "50100038";

    private Screens() {
    }

    /**
     * AppFlow.start, with Retrofit's callbacks on the main thread as on a device. Under Robolectric
     * Retrofit sees no Android VM and calls back on OkHttp's thread, where the dashboard's reply
     * handler fails at random on its first view change (the tiles then stay empty). Retrofit
     * chooses once per JVM, on its first use, so this must run before any Retrofit call.
     */
    static MainActivityNew start() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return AppFlow.start();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The error a field shows, or null. */
    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps a menu item of the screen's options menu and waits for what it starts. */
    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        AppFlow.settle();
    }

    /** The options menu the screen makes. */
    static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks the spinner's entry and waits for what its listener starts. */
    static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        layout(activity);
    }

    /** Taps the date field and sets its picker to the date (month 1-12). */
    static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
    }

    /** Taps the time field and sets its picker to the time. */
    static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
    }

    /** The dialog the screen shows last. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the screen's confirmation (an AlertDialog) with its positive button. */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
    }

    /** Types the decision's description in the decision dialog and taps one of its buttons. */
    static Dialog decide(String description, int button) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.ddlg_et_description)).setText(description);
        dialog.findViewById(button).performClick();
        AppFlow.settle();
        return dialog;
    }

    /** The cells a grid shows, row by row. */
    static List<List<String>> rows(Activity activity, int grid) {
        layout(activity);
        GridView view = activity.findViewById(grid);
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, view);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    /** The first row of the grid that shows all the values; null when none does. */
    static List<String> row(Activity activity, int grid, String... values) {
        int index = rowIndex(activity, grid, values);
        return index < 0 ? null : rows(activity, grid).get(index);
    }

    static int rowIndex(Activity activity, int grid, String... values) {
        List<List<String>> rows = rows(activity, grid);
        for (int i = 0; i < rows.size(); i++) {
            boolean all = true;
            for (String value : values) {
                all &= rows.get(i).contains(value);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T tapRow(Activity activity, int grid, String... values) {
        GridView view = activity.findViewById(grid);
        int index = rowIndex(activity, grid, values);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", values));
        }
        view.performItemClick(view.getAdapter().getView(index, null, view), index, index);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T pressRow(Activity activity, int grid, String... values) {
        GridView view = activity.findViewById(grid);
        int index = rowIndex(activity, grid, values);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", values));
        }
        AdapterView.OnItemLongClickListener listener = view.getOnItemLongClickListener();
        listener.onItemLongClick(view, view.getAdapter().getView(index, null, view), index, index);
        return AppFlow.next(activity);
    }

    /** Taps the dashboard tile (its title) of the requests waiting for the login; returns the list it opens. */
    static <T extends Activity> T employeeRequests(MainActivityNew main, int title) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(0, false);
        layout(main);
        String label = main.getString(title);
        View[] found = new View[1];
        AppFlow.waitUntil(() -> (found[0] = tile(main, label)) != null);
        found[0].findViewById(R.id.request_image).performClick();
        return AppFlow.next(main);
    }

    /** The tile with this title, once the tiles have loaded. */
    private static View tile(MainActivityNew main, String label) {
        RecyclerView tiles = main.findViewById(R.id.recyclerlist);
        if (tiles == null) {
            return null;
        }
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.request_name)).getText().toString())) {
                return tile;
            }
        }
        return null;
    }

    /** The server's count of requests of this kind waiting for the approver. */
    static int waiting(String approver, String count) {
        JsonObject reply = AppFlow.http("mainservice/employeeRequest/" + SCHEMA + "/" + approver, null);
        return reply.getAsJsonObject("TRANSCOUNT").get(count).getAsInt();
    }

    /** The server's count of the employee's own requests of this kind not yet decided. */
    static int ownPending(String empNo, String count) {
        JsonObject reply = AppFlow.http("mainservice/myRequest/" + SCHEMA + "/" + empNo, null);
        return reply.getAsJsonObject("TRANSCOUNT").get(count).getAsInt();
    }

    static void layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        AppFlow.settle();
    }
}
