package com.jaldeto.oess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldeto.oess.Main.Main.MainActivityNew;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Test support shared by the areas' tests: what a user does on a screen's views (fields, spinners,
 * date and time pickers, menus, dialogs, grid rows, the dashboard's tiles) and what they show, the
 * steps every request type shares, and the company mail a job sends. Each action waits for the
 * work it starts (AppFlow.settle); a screen it finishes is then destroyed, as the system does (the
 * leave screens clear their shared lists then).
 */
public final class Views {

    /** The schema of the demo login's year and unit (2018, 2). */
    public static final String SCHEMA = "IAS20182";
    /** The demo login, a manager, whose own requests the reports list. */
    public static final String LOGIN = "50100038";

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
        ((Spinner) root.findViewById(spinner)).setSelection(position, false);
        AppFlow.layout(root);
    }

    public static void pick(Activity activity, int spinner, int position) {
        pick(activity.getWindow().getDecorView(), spinner, position);
    }

    /** Picks the spinner's first entry whose text starts with this one. */
    public static void pick(View root, int spinner, String entry) {
        List<String> entries = entries(root, spinner);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).startsWith(entry)) {
                pick(root, spinner, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + entries);
    }

    public static void pick(Activity activity, int spinner, String entry) {
        pick(activity.getWindow().getDecorView(), spinner, entry);
    }

    /** The entries a spinner offers. */
    public static List<String> entries(View root, int spinner) {
        SpinnerAdapter adapter = ((Spinner) root.findViewById(spinner)).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(String.valueOf(adapter.getItem(i)));
        }
        return entries;
    }

    public static List<String> entries(Activity activity, int spinner) {
        return entries(activity.getWindow().getDecorView(), spinner);
    }

    /** The entry a spinner shows, or null. */
    public static String picked(View root, int spinner) {
        Object item = ((Spinner) root.findViewById(spinner)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    public static String picked(Activity activity, int spinner) {
        return picked(activity.getWindow().getDecorView(), spinner);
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
        closed(activity);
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

    /** The latest dialog shown that holds this view (progress dialogs come and go in between). */
    public static Dialog dialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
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
        closed(dialog.getContext());
    }

    /** Types the decision's description in the decision dialog and taps one of its buttons; returns the dialog. */
    public static Dialog decide(String description, int button) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.ddlg_et_description)).setText(description);
        dialog.findViewById(button).performClick();
        AppFlow.settle();
        closed(dialog.getContext());
        return dialog;
    }

    /** Destroys the screen (of a dialog's context) once it has finished, as the system does. */
    private static void closed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy((Activity) context);
            AppFlow.settle();
        }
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
        AppFlow.layout(root);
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

    /** One column of the rows. */
    public static List<String> column(List<List<String>> rows, int column) {
        List<String> values = new ArrayList<>();
        for (List<String> row : rows) {
            values.add(row.get(column));
        }
        return values;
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

    /** Taps the grid's row at this position and waits for what it starts. */
    public static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppFlow.settle();
    }

    /** Taps the grid's row showing all the values and waits for what it starts. */
    public static void tap(View root, int grid, String... values) {
        tap((GridView) root.findViewById(grid), shownRow(root, grid, values));
    }

    /** Taps the grid's row showing all the values; returns the screen it opens. */
    public static <T extends Activity> T tapRow(Activity activity, int grid, String... values) {
        tap(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row at this position (as before a context menu). */
    public static void press(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Long-presses the grid's row showing all the values (as before a context menu). */
    public static void press(View root, int grid, String... values) {
        press((GridView) root.findViewById(grid), shownRow(root, grid, values));
    }

    /** Long-presses the grid's row showing all the values; returns the screen it opens. */
    public static <T extends Activity> T pressRow(Activity activity, int grid, String... values) {
        press(activity.getWindow().getDecorView(), grid, values);
        return AppFlow.next(activity);
    }

    /** Long-presses the grid's row showing all the values, then picks the context menu's item. */
    public static void contextItem(Activity activity, int grid, int item, String... values) {
        contextItem(activity, activity.getWindow().getDecorView(), grid, item, values);
    }

    /** The same for a grid in a part of the screen (a pager page, a tab). */
    public static void contextItem(Activity activity, View root, int grid, int item, String... values) {
        press(root, grid, values);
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
        tile(main, title).findViewById(R.id.request_image).performClick();
        return AppFlow.next(main);
    }

    /** The dashboard tile with this title, once the counts' reply has filled the tiles. */
    public static View tile(MainActivityNew main, int title) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        AppFlow.layout(main.getWindow().getDecorView());
        String label = main.getString(title);
        View[] found = new View[1];
        AppFlow.waitUntil(() -> {
            for (View tile : tiles(main)) {
                if (label.equals(text(tile, R.id.request_name))) {
                    found[0] = tile;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The dashboard's tiles, bound as the tile list binds them; none before the counts' reply. */
    public static List<View> tiles(MainActivityNew main) {
        RecyclerView tiles = main.findViewById(R.id.recyclerlist);
        return tiles == null || tiles.getAdapter() == null ? new ArrayList<>() : items(tiles);
    }

    /** The item views of a list, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<View> items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        return items;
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

    /** Files a data-update request for the employee as the request screen posts it; returns its serial. */
    public static String fileDataUpdate(String empNo, String type, String current, String newValue, String reason) {
        JsonObject request = new JsonObject();
        request.addProperty("DOC_NO", "0");
        request.addProperty("DOC_DATE", "01/01/2018");
        request.addProperty("EMP_DATATYPE", type);
        request.addProperty("DOC_DESC", reason);
        request.addProperty("EMP_NO", empNo);
        request.addProperty("DATE_TIME", "01-01-2018 09:00:00");
        request.addProperty("CURR_DATA", current);
        request.addProperty("NEW_DATA", newValue);
        request.addProperty("USERID", "1");
        request.addProperty("BR_NO", "1");
        request.addProperty("BR_YEAR", "2018");
        request.addProperty("BR_UNIT", "2");
        request.addProperty("PRD_NO", "01");
        request.addProperty("YR_NO", "01");
        request.addProperty("CRNT_DATA_NO", "");
        JsonArray requests = new JsonArray();
        requests.add(request);
        JsonObject body = new JsonObject();
        body.add("EmployeeDtls", requests);
        AppFlow.http("employeeDetails/insertData/" + SCHEMA, body.toString());
        JsonArray own = dataUpdateReport(empNo);
        return own.get(own.size() - 1).getAsJsonObject().get("DOC_SRL").getAsString();
    }

    /** The employee's own data-update requests (the report's rows). */
    public static JsonArray dataUpdateReport(String empNo) {
        return AppFlow.http("employeeDetails/employeeUpdateDataReports/" + SCHEMA + "/" + empNo + "/2", null)
                .getAsJsonArray("Employee_Dtls");
    }

    // ---------------------------------------------------------------- steps every request type shares

    /**
     * Decides the request on its screen (menu approve, then the dialog's button): without a
     * description the decision is refused with this error and the screen stays; with the
     * description it is taken and the screen closes.
     */
    public static void decideAfterEmpty(Activity request, int button, int refusal, String description) {
        menu(request, R.id.approve);
        Dialog dialog = decide("", button);
        assertEquals(request.getString(refusal), error(dialog.getWindow().getDecorView(), R.id.ddlg_et_description));
        assertFalse(request.isFinishing());
        decide(description, button);
        assertTrue(request.isFinishing());
    }

    /**
     * From the list (a tree leaf) of the staff's requests waiting for the demo login: the request
     * whose row shows `approved` is approved (a decision without a description refused first with
     * this error), the one showing `rejected` rejected; each leaves the list and the count.
     * Returns the approved request's screen.
     */
    public static <T extends Activity> T approveAndReject(String pendingLeaf, int grid, String count, int refusal, String approved, String rejected) {
        int waiting = waiting(LOGIN, count);
        Activity pending = AppFlow.open(AppFlow.start(), pendingLeaf);
        T request = tapRow(pending, grid, approved);
        decideAfterEmpty(request, R.id.dd_btnapprove, refusal, "Approved");
        assertEquals(waiting - 1, waiting(LOGIN, count));
        resume(pending);
        assertNull(row(pending, grid, approved));

        Activity refused = tapRow(pending, grid, rejected);
        menu(refused, R.id.approve);
        decide("Rejected", R.id.dd_btnreject);
        assertTrue(refused.isFinishing());
        assertEquals(waiting - 2, waiting(LOGIN, count));
        resume(pending);
        assertNull(row(pending, grid, rejected));
        return request;
    }

    /**
     * On the dashboard tile's list of the staff's requests waiting for the demo login, the request
     * opened from the row showing the values is approved (a decision without a description refused
     * first), leaving the list and the count; opened again from the approved ones, where only
     * rejecting is offered, it is rejected and then listed under the rejected ones.
     */
    public static void approveThenReject(Activity list, Activity request, String count, String... values) {
        int waiting = waiting(LOGIN, count);
        decideAfterEmpty(request, R.id.dd_btnapprove, R.string.msg_Enter_Desc, "Approved");
        assertEquals(waiting - 1, waiting(LOGIN, count));
        menu(list, R.id.refresh);
        assertNull(row(list, R.id.gridBill_FragMain, values));

        pick(list, R.id.sp_approve_type, 1);
        request = pressRow(list, R.id.gridBill_FragMain, values);
        menu(request, R.id.approve);
        assertEquals(View.GONE, dialog().findViewById(R.id.dd_btnapprove).getVisibility());
        decide("Rejected", R.id.dd_btnreject);
        assertTrue(request.isFinishing());
        pick(list, R.id.sp_approve_type, 2);
        assertNotNull(row(list, R.id.gridBill_FragMain, values));
    }

    /** The approvals screen lists each decided request under its decision only (its spinner: pending, approved, rejected). */
    public static void listedByDecision(Activity approvals, int grid, String approved, String rejected) {
        assertNull(row(approvals, grid, approved));
        assertNull(row(approvals, grid, rejected));
        pick(approvals, R.id.sp_approve_type, 1);
        assertNotNull(row(approvals, grid, approved));
        assertNull(row(approvals, grid, rejected));
        pick(approvals, R.id.sp_approve_type, 2);
        assertNotNull(row(approvals, grid, rejected));
        assertNull(row(approvals, grid, approved));
    }

    /**
     * Deletes the login's own request whose row in the report (a tree leaf) shows the text, from
     * the screen the row opens: the screen closes, the row leaves the report and the request the
     * login's count (a TRANSCOUNT key) of undecided requests.
     */
    public static void deleteFromReport(MainActivityNew main, String report, int grid, String text, String count) {
        int pending = ownPending(LOGIN, count);
        Activity list = AppFlow.open(main, report);
        Activity form = tapRow(list, grid, text);
        menu(form, R.id.delete);
        confirm();
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        menu(list, R.id.refresh);
        assertNull(row(list, grid, text));
        assertEquals(pending - 1, ownPending(LOGIN, count));
    }

    // ---------------------------------------------------------------- the company mail server

    /**
     * Waits until the mailbox, read over IMAP from the company mail server (any password), holds a
     * mail whose subject and text contain the given ones; returns its text.
     */
    public static String mail(String address, String subject, String text) {
        String[] found = new String[1];
        AppFlow.waitUntil(() -> (found[0] = findMail(address, subject, text)) != null);
        return found[0];
    }

    private static String findMail(String address, String subject, String text) {
        Properties props = new Properties();
        props.put("mail.imap.connectiontimeout", "10000");
        props.put("mail.imap.timeout", "10000");
        try {
            Store store = Session.getInstance(props).getStore("imap");
            store.connect("mail.demo-server.example", 3143, address, "any");
            try {
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                for (Message message : inbox.getMessages()) {
                    String body = String.valueOf(message.getContent());
                    if (subject.equals(message.getSubject()) && body.contains(text)) {
                        return body;
                    }
                }
                return null;
            } finally {
                store.close();
            }
        } catch (MessagingException | IOException e) {
            return null; // no mailbox yet: nothing has arrived
        }
    }

    // ---------------------------------------------------------------- the screen

    /** The view of the screen's fragment (a tab or pager page) of this type. */
    public static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Pauses and resumes the screen and its fragments, as coming back to it from the one it opened. */
    public static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        AppFlow.settle();
        AppFlow.layout(activity.getWindow().getDecorView());
    }
}
