package com.jaldeto.oess;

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
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jaldeto.oess.Main.Main.MainActivityNew;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support shared by the areas' tests: what a user does on a screen's views (fields, spinners,
 * date and time pickers, menus, dialogs, grid rows, the dashboard's tiles) and what they show.
 * Each action waits for the work it starts (AppFlow.settle).
 */
public final class Views {

    private static final String SCHEMA = "IAS20182";

    private Views() {
    }

    // ---------------------------------------------------------------- fields

    /** The text of a view by id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the text into a field (replacing what it holds). */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The error a field shows, or null. */
    public static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    public static String error(Activity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    // ---------------------------------------------------------------- spinners and pickers

    /** Picks the spinner's entry at this position and waits for what its listener starts. */
    public static void pick(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        layout(root);
    }

    public static void pick(Activity activity, int spinner, int position) {
        pick(activity.getWindow().getDecorView(), spinner, position);
    }

    /** Picks the spinner's first entry whose text starts with this one. */
    public static void pick(Activity activity, int spinner, String entry) {
        SpinnerAdapter adapter = ((Spinner) activity.findViewById(spinner)).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(String.valueOf(adapter.getItem(i)));
        }
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).startsWith(entry)) {
                pick(activity, spinner, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + entries);
    }

    /** Taps the date field and sets its picker to the date (month 1-12), then OK. */
    public static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
    }

    /** Taps the time field and sets its picker to the time, then OK. */
    public static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
    }

    // ---------------------------------------------------------------- menus and dialogs

    /** Taps a menu item of the screen's options menu and waits for what it starts. */
    public static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        AppFlow.settle();
    }

    /** The options menu the screen makes. */
    public static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the screen's confirmation (an AlertDialog) with its positive button. */
    public static void confirm() {
        Dialog dialog = dialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppFlow.settle();
    }

    /** Types the decision's description in the decision dialog and taps one of its buttons; returns the dialog. */
    public static Dialog decide(String description, int button) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.ddlg_et_description)).setText(description);
        dialog.findViewById(button).performClick();
        AppFlow.settle();
        return dialog;
    }

    // ---------------------------------------------------------------- grids (grid.CustomGridData)

    /** The cells a grid shows, row by row (a header grid: one row of labels). */
    public static List<List<String>> rows(GridView grid) {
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

    /** The cells the grid with this id shows, once the screen (or dialog) is laid out. */
    public static List<List<String>> rows(View root, int grid) {
        layout(root);
        return rows((GridView) root.findViewById(grid));
    }

    public static List<List<String>> rows(Activity activity, int grid) {
        return rows(activity.getWindow().getDecorView(), grid);
    }

    /** The position of the first of the rows that shows all the values; -1 when none does. */
    public static int rowIndex(List<List<String>> rows, String... values) {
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

    /** The first of the rows that shows all the values; null when none does. */
    public static List<String> rowOf(List<List<String>> rows, String... values) {
        int index = rowIndex(rows, values);
        return index < 0 ? null : rows.get(index);
    }

    /** The first row of the grid that shows all the values; null when none does. */
    public static List<String> row(GridView grid, String... values) {
        return rowOf(rows(grid), values);
    }

    public static List<String> row(View root, int grid, String... values) {
        return rowOf(rows(root, grid), values);
    }

    public static List<String> row(Activity activity, int grid, String... values) {
        return row(activity.getWindow().getDecorView(), grid, values);
    }

    /** Taps the grid's row showing all the values and waits for what it starts. */
    public static void tap(View root, int grid, String... values) {
        GridView view = root.findViewById(grid);
        int index = shownRow(root, grid, values);
        view.performItemClick(view.getAdapter().getView(index, null, view), index, index);
        AppFlow.settle();
    }

    /** Taps the grid's row showing all the values; returns the screen it opens. */
    public static <T extends Activity> T tapRow(Activity activity, int grid, String... values) {
        tap(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values (as before a context menu). */
    public static void press(View root, int grid, String... values) {
        GridView view = root.findViewById(grid);
        int index = shownRow(root, grid, values);
        view.getOnItemLongClickListener().onItemLongClick(view, view.getAdapter().getView(index, null, view), index, index);
    }

    /** Long-presses the grid's row showing all the values; returns the screen it opens. */
    public static <T extends Activity> T pressRow(Activity activity, int grid, String... values) {
        press(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values, then picks the context menu's item. */
    public static void contextItem(Activity activity, int grid, int item, String... values) {
        press(activity.getWindow().getDecorView(), grid, values);
        activity.onContextItemSelected(new RoboMenuItem(item));
        AppFlow.settle();
    }

    private static int shownRow(View root, int grid, String... values) {
        int index = rowIndex(rows(root, grid), values);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", values));
        }
        return index;
    }

    // ---------------------------------------------------------------- the dashboard

    /**
     * Taps the image of the dashboard tile (its title) of the requests waiting for the login, once
     * the counts' reply has filled the tiles; returns the list it opens.
     */
    public static <T extends Activity> T openTile(MainActivityNew main, int title) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        layout(main.getWindow().getDecorView());
        String label = main.getString(title);
        View[] found = new View[1];
        AppFlow.waitUntil(() -> (found[0] = tile(main, label)) != null);
        found[0].findViewById(R.id.request_image).performClick();
        return AppFlow.next(main);
    }

    /** The tile with this title, bound as the tile list binds it; null while there is none. */
    @SuppressWarnings("unchecked")
    private static View tile(MainActivityNew main, String label) {
        RecyclerView tiles = main.findViewById(R.id.recyclerlist);
        if (tiles == null || tiles.getAdapter() == null) {
            return null;
        }
        RecyclerView.Adapter adapter = tiles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (label.equals(text(holder.itemView, R.id.request_name))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The server's count of requests of this kind (a TRANSCOUNT key) waiting for the approver. */
    public static int waiting(String approver, String count) {
        JsonObject reply = AppFlow.http("mainservice/employeeRequest/" + SCHEMA + "/" + approver, null);
        return reply.getAsJsonObject("TRANSCOUNT").get(count).getAsInt();
    }

    /** The server's count of the employee's own requests of this kind not yet decided. */
    public static int ownPending(String empNo, String count) {
        JsonObject reply = AppFlow.http("mainservice/myRequest/" + SCHEMA + "/" + empNo, null);
        return reply.getAsJsonObject("TRANSCOUNT").get(count).getAsInt();
    }

    // ---------------------------------------------------------------- the screen

    /** Pauses and resumes the screen and its fragments, as coming back to it from the one it opened. */
    public static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        AppFlow.settle();
        layout(activity.getWindow().getDecorView());
    }

    /** Lays out the window a view is in at a phone's size, then waits for what that starts. */
    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppFlow.settle();
    }
}
