package com.jaldeto.oess.misctrust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the miscellaneous and trust tests do on the app's screens, and read from them. */
final class Forms {

    static final String SCHEMA = "IAS20182";
    static final String DEMO = "50100038";

    private Forms() {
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

    /** Taps a menu item of the screen's options menu and waits for what it starts. */
    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        AppFlow.settle();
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
    static List<List<String>> rows(View root, int grid) {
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
        layout(activity);
        return rows(activity.getWindow().getDecorView(), grid);
    }

    /** The first row of the grid that shows all the values; null when none does. */
    static List<String> row(Activity activity, int grid, String... values) {
        int index = rowIndex(rows(activity, grid), values);
        return index < 0 ? null : rows(activity, grid).get(index);
    }

    /** The first of the rows that shows all the values; null when none does. */
    static List<String> rowOf(List<List<String>> rows, String... values) {
        int index = rowIndex(rows, values);
        return index < 0 ? null : rows.get(index);
    }

    static int rowIndex(List<List<String>> rows, String... values) {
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

    /** Taps the grid's row showing all the values. */
    static void tap(View root, int grid, String... values) {
        GridView view = root.findViewById(grid);
        int index = rowIndex(rows(root, grid), values);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", values));
        }
        view.performItemClick(view.getAdapter().getView(index, null, view), index, index);
        AppFlow.settle();
    }

    /** Taps the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T tapRow(Activity activity, int grid, String... values) {
        layout(activity);
        tap(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values; returns the screen it opens. */
    static <T extends Activity> T pressRow(Activity activity, int grid, String... values) {
        GridView view = activity.findViewById(grid);
        int index = rowIndex(rows(activity, grid), values);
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
        List<RecyclerView> lists = new ArrayList<>();
        tileLists(main.getWindow().getDecorView(), lists);
        for (int attempt = 0; lists.isEmpty() && attempt < 5; attempt++) {
            // Under the tests Retrofit answers on OkHttp's thread, so the tiles can fail to fill
            // when the answer meets the attached list; the tabs reload them, as a user would.
            BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
            tabs.setSelectedItemId(R.id.action_my_requests);
            AppFlow.settle();
            tabs.setSelectedItemId(R.id.action_employers_requests);
            layout(main);
            tileLists(main.getWindow().getDecorView(), lists);
        }
        if (lists.isEmpty()) {
            throw new AssertionError("the dashboard shows no tiles");
        }
        RecyclerView tiles = lists.get(0);
        RecyclerView.Adapter adapter = tiles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View tile = holder.itemView;
            if (label.equals(((TextView) tile.findViewById(R.id.request_name)).getText().toString())) {
                tile.findViewById(R.id.request_image).performClick();
                return AppFlow.next(main);
            }
        }
        throw new AssertionError("no dashboard tile " + label);
    }

    /** The dashboard's tile lists that show tiles. */
    private static void tileLists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerlist
                && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tileLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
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

    /**
     * Waits until the company mail server holds, for this address, a mail whose subject and text
     * contain the given ones; returns its text. IMAP on the mail host, any password.
     */
    static String mail(String address, String subject, String text) {
        String[] found = new String[1];
        AppFlow.waitUntil(() -> (found[0] = findMail(address, subject, text)) != null);
        return found[0];
    }

    private static String findMail(String address, String subject, String text) {
        try {
            javax.mail.Store store = javax.mail.Session.getInstance(new java.util.Properties()).getStore("imap");
            store.connect("mail.demo-server.example", 3143, address, "any");
            try {
                javax.mail.Folder inbox = store.getFolder("INBOX");
                inbox.open(javax.mail.Folder.READ_ONLY);
                for (javax.mail.Message message : inbox.getMessages()) {
                    String body = String.valueOf(message.getContent());
                    if (message.getSubject().contains(subject) && body.contains(text)) {
                        return body;
                    }
                }
                return null;
            } finally {
                store.close();
            }
        } catch (javax.mail.MessagingException | java.io.IOException e) {
            return null; // no mailbox yet: nothing has arrived
        }
    }

    /** Today as the server writes it (yyyy-MM-dd). */
    static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** Pauses and resumes the screen and its fragments, as coming back to it from the one it opened. */
    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        AppFlow.settle();
    }

    /** Long-presses the grid's row showing all the values, then picks the context menu's item. */
    static void contextItem(Activity activity, int grid, int item, String... values) {
        GridView view = activity.findViewById(grid);
        int index = rowIndex(rows(activity, grid), values);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", values));
        }
        view.getOnItemLongClickListener().onItemLongClick(view, view.getAdapter().getView(index, null, view), index, index);
        activity.onContextItemSelected(new RoboMenuItem(item));
        AppFlow.settle();
    }

    static void layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        AppFlow.settle();
    }
}
