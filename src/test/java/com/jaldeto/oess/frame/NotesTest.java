/*
 * Exercises the user notes screen against the server, reaching it each time by opening it from a
 * fresh start of the app. Notes are added, edited, ticked done and deleted through the screen's
 * dialogs. The results are then read from the grid adapter's row lists, where column 1 is the note
 * number, 3 the description, 4 the alert date and 5 the done flag. Because the server keeps notes
 * across runs, the add helper finds a new note by its description, scanning from the end of the
 * list.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.UsersNote_Activity;
import com.jaldeto.oess.gen.MyGridData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** User notes: the list, adding (and its empty-description check), editing, marking done, deleting. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void listShowsTheServersNotesAndAddedNoteComesBackNotDone() {
        UsersNote_Activity notes = notes();
        List<String> noteNos = new ArrayList<>();
        // The grid's note-number column must list the server's notes in the same order.
        for (JsonElement note : AppFlow.http("UserNotes/userNotesList/IAS20182/50100038", null).getAsJsonArray("UserNote_List")) {
            noteNos.add(note.getAsJsonObject().get("NOTE_NO").getAsString());
        }
        assertEquals(noteNos, column(notes, 1));

        notes.findViewById(R.id.float_btnadd).performClick();
        View add = Views.dialog().getWindow().getDecorView();
        // Saving with an empty description keeps the dialog and puts the "enter description" error
        // on the description field.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(notes.getString(R.string.msg_Enter_Desc), Views.error(add, R.id.ed_notedesp));

        List<String> row = add(notes, "Call the bank about the card");
        // The row holds the employee number, then the note number and column 2 taken from the row
        // itself, then the description, a dash for no alert date and "0" for not done.
        assertEquals(Arrays.asList("50100038", row.get(1), row.get(2), "Call the bank about the card", "-", "0"), row);
    }

    @Test
    public void alertTickedInACancelledDialogIsNotAskedForOnTheNextAdd() {
        UsersNote_Activity notes = notes();
        notes.findViewById(R.id.float_btnadd).performClick();
        View cancelled = Views.dialog().getWindow().getDecorView();
        // The alert box is ticked in a dialog that is then cancelled. The next dialog must open
        // unticked, and saving must put no error on the alert-date field.
        cancelled.findViewById(R.id.chk_alrtdate).performClick();
        cancelled.findViewById(R.id.btn_cancel).performClick();

        notes.findViewById(R.id.float_btnadd).performClick();
        View add = Views.dialog().getWindow().getDecorView();
        assertFalse(((CheckBox) add.findViewById(R.id.chk_alrtdate)).isChecked());
        Views.type(add, R.id.ed_notedesp, "Renew the parking permit");
        add.findViewById(R.id.btn_save).performClick();
        AppFlow.settle();
        assertNull(Views.error(add, R.id.ed_alrtdate));
        List<String> row = Views.rowOf(rows(notes), "Renew the parking permit");
        assertNotNull(row);
        // Column 4 holds "-" because the new note has no alert date.
        assertEquals("-", row.get(4));
    }

    @Test
    public void editChangesTheDescription() {
        UsersNote_Activity notes = notes();
        String noteNo = add(notes, "Book the meeting room").get(1);
        MyGridData row = rowView(notes, noteNo);
        // A long click on the description cell opens a menu dialog. Its edit item opens the note
        // dialog, which is then looked up as the current dialog.
        row.DATA_VIEW.get(3).performLongClick();
        Views.dialog().findViewById(R.id.et_dialogedit).performClick();
        View edit = Views.dialog().getWindow().getDecorView();
        Views.type(edit, R.id.ed_notedesp, "Book the large meeting room");
        edit.findViewById(R.id.btn_save).performClick();
        AppFlow.settle();
        assertEquals("Book the large meeting room", row(notes, noteNo).get(3));
    }

    @Test
    public void tickMarksTheNoteDone() {
        UsersNote_Activity notes = notes();
        String noteNo = add(notes, "Send the report").get(1);
        ((CheckBox) rowView(notes, noteNo).DATA_VIEW.get(5)).setChecked(true);
        AppFlow.settle();
        assertEquals(notes.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertEquals("1", row(notes(), noteNo).get(5));
    }

    @Test
    public void deleteRemovesTheNote() {
        UsersNote_Activity notes = notes();
        String noteNo = add(notes, "Old reminder").get(1);
        // A long click opens the menu, its delete item asks for confirmation, and Views.confirm
        // accepts it.
        rowView(notes, noteNo).DATA_VIEW.get(3).performLongClick();
        Views.dialog().findViewById(R.id.et_dialogdelete).performClick();
        Views.confirm();
        assertEquals(notes.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        assertFalse(column(notes, 1).contains(noteNo));
    }

    static UsersNote_Activity notes() {
        MainActivityNew main = AppFlow.start();
        return AppFlow.open(main, ".employeeservice.UsersNote_Activity");
    }

    /** Adds a note through the screen's dialog and returns its row in the reloaded list. */
    static List<String> add(UsersNote_Activity notes, String description) {
        notes.findViewById(R.id.float_btnadd).performClick();
        View add = Views.dialog().getWindow().getDecorView();
        Views.type(add, R.id.ed_notedesp, description);
        add.findViewById(R.id.btn_save).performClick();
        AppFlow.settle();
        List<List<String>> rows = rows(notes);
        // Scanning from the last row returns the newest note with this description when older
        // notes share the same text. If none matches, the AssertionError shows every row.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (description.equals(rows.get(i).get(3))) {
                return rows.get(i);
            }
        }
        throw new AssertionError("no note " + description + " in " + rows);
    }

    /** The rows' values (the grid's adapter holds them; the done column shows a check box). */
    @SuppressWarnings("unchecked")
    static List<List<String>> rows(UsersNote_Activity notes) {
        GridView grid = notes.findViewById(R.id.gridnotedatadetails);
        List<List<String>> rows = new ArrayList<>();
        // Each adapter item is cast unchecked to a list of strings. A different item type fails
        // with ClassCastException only when an element is used.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            rows.add((List<String>) grid.getAdapter().getItem(i));
        }
        return rows;
    }

    static List<String> column(UsersNote_Activity notes, int column) {
        return Views.column(rows(notes), column);
    }

    static List<String> row(UsersNote_Activity notes, String noteNo) {
        for (List<String> row : rows(notes)) {
            if (noteNo.equals(row.get(1))) {
                return row;
            }
        }
        throw new AssertionError("no note " + noteNo);
    }

    /** The grid's row of this note, as the grid builds it. */
    static MyGridData rowView(UsersNote_Activity notes, String noteNo) {
        GridView grid = notes.findViewById(R.id.gridnotedatadetails);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter builds each row's view with no view to reuse, and the second view in the
            // row's DATA_VIEW list shows the note number.
            MyGridData row = (MyGridData) grid.getAdapter().getView(i, null, grid);
            if (noteNo.equals(row.DATA_VIEW.get(1).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no note " + noteNo);
    }
}
