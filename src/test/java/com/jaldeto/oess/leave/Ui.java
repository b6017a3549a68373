package com.jaldeto.oess.leave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the leave, loan and permission tests do on the app's screens, and read from them. */
final class Ui {

    static final String SCHEMA = "IAS20182";
    static final String DEMO = "50100038";

    private Ui() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The error a field shows, or null. */
    static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static String error(Activity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    /** The view of the leave screens' pager page (0 the form, 1 its lines). */
    static View page(FragmentActivity activity, int page) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(page).getView();
    }

    /** Taps a menu item of the screen's options menu and waits for what it starts. */
    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        AppFlow.settle();
        closed(activity);
    }

    /** Destroys the screen when it has finished, as the system does (the leave screens clear shared lists then). */
    static void closed(Activity activity) {
        if (activity.isFinishing() && !activity.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            AppFlow.settle();
        }
    }

    /** The options menu the screen makes. */
    static android.view.Menu optionsMenu(Activity activity) {
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Chooses an item of the screen's context menu (item ids 0 delete, 1 update). */
    static void contextMenu(Activity activity, int item) {
        activity.onContextItemSelected(new RoboMenuItem(item));
        AppFlow.settle();
    }

    /** Picks the spinner's entry and waits for what its listener starts. */
    static void pick(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        layout(root);
    }

    static void pick(Activity activity, int spinner, int position) {
        pick(activity.getWindow().getDecorView(), spinner, position);
    }

    /** The entries a spinner offers. */
    static List<String> entries(Activity activity, int spinner) {
        android.widget.SpinnerAdapter adapter = ((Spinner) activity.findViewById(spinner)).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(String.valueOf(adapter.getItem(i)));
        }
        return entries;
    }

    /** Picks the spinner's entry with this text. */
    static void pick(Activity activity, int spinner, String entry) {
        int position = entries(activity, spinner).indexOf(entry);
        if (position < 0) {
            throw new AssertionError("no entry " + entry + " in " + entries(activity, spinner));
        }
        pick(activity, spinner, position);
    }

    /** The entry a spinner shows. */
    static String picked(View root, int spinner) {
        Object item = ((Spinner) root.findViewById(spinner)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    static String picked(Activity activity, int spinner) {
        return picked(activity.getWindow().getDecorView(), spinner);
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

    /** Answers the screen's confirmation (an AlertDialog) with its positive button. */
    static void confirm(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppFlow.settle();
        closed(activity);
    }

    /** Opens the decision dialog (menu approve), types the description and taps one of its buttons. */
    static Dialog decide(Activity activity, String description, int button) {
        menu(activity, R.id.approve);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ddlg_et_description)).setText(description);
        dialog.findViewById(button).performClick();
        AppFlow.settle();
        closed(activity);
        return dialog;
    }

    /** Brings a screen back to the front after the one it started has closed. */
    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppFlow.settle();
        layout(activity.getWindow().getDecorView());
    }

    /** The cells a grid shows, row by row. */
    static List<List<String>> rows(View root, int grid) {
        layout(root);
        GridView view = root.findViewById(grid);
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

    static List<List<String>> rows(Activity activity, int grid) {
        return rows(activity.getWindow().getDecorView(), grid);
    }

    /** The first row of the grid that shows all the values; null when none does. */
    static List<String> row(View root, int grid, String... values) {
        for (List<String> row : rows(root, grid)) {
            if (row.containsAll(java.util.Arrays.asList(values))) {
                return row;
            }
        }
        return null;
    }

    static List<String> row(Activity activity, int grid, String... values) {
        return row(activity.getWindow().getDecorView(), grid, values);
    }

    static int rowIndex(View root, int grid, String... values) {
        List<List<String>> rows = rows(root, grid);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).containsAll(java.util.Arrays.asList(values))) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + String.join(", ", values) + " in " + rows);
    }

    /** Taps the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T tapRow(Activity activity, int grid, String... values) {
        GridView view = activity.findViewById(grid);
        int index = rowIndex(activity.getWindow().getDecorView(), grid, values);
        view.performItemClick(view.getAdapter().getView(index, null, view), index, index);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values (as before a context menu). */
    static void pressRow(View root, int grid, String... values) {
        GridView view = root.findViewById(grid);
        int index = rowIndex(root, grid, values);
        AdapterView.OnItemLongClickListener listener = view.getOnItemLongClickListener();
        listener.onItemLongClick(view, view.getAdapter().getView(index, null, view), index, index);
    }

    /** Taps the image of the main screen's tile of requests waiting for the login; returns the list it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tile(MainActivityNew main, int title) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        layout(main.getWindow().getDecorView());
        AppFlow.waitUntil(() -> main.findViewById(R.id.recyclerlist) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerlist)).getAdapter().getItemCount() > 0);
        RecyclerView tiles = main.findViewById(R.id.recyclerlist);
        RecyclerView.Adapter adapter = tiles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (main.getString(title).equals(text(holder.itemView, R.id.request_name))) {
                holder.itemView.findViewById(R.id.request_image).performClick();
                return AppFlow.next(main);
            }
        }
        throw new AssertionError("no tile " + main.getString(title));
    }

    /** Long-presses the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T longPressRow(Activity activity, int grid, String... values) {
        pressRow(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** A holiday balance as the leave screens get it (whole days). */
    static int balance(String empNo, String holidayNo) {
        JsonObject reply = AppFlow.http("holidayDetails/holidaybalance/" + SCHEMA,
                "{\"Holiday_Dtls\":[{\"EMP_NO\":\"" + empNo + "\",\"HLDY_NO\":\"" + holidayNo + "\"}]}");
        return reply.get("HLDY").getAsInt();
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

    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppFlow.settle();
    }
}
