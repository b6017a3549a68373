/*
 * Drives the trust-clearance screens end to end under Robolectric as the login user, and each test
 * starts again from the main activity. A clearance is filed by filling the request form and
 * picking a paid trust as its reference in a picker dialog. Lines are added and edited in child
 * screens that share the static GlobalVar.trustValues list with the form. The tests then check the
 * report grid, the own-pending and waiting counts, and the approval screens. pickReference opens
 * the reference dialog wherever a test needs it, and the list is emptied before each test so no
 * test sees another's lines.
 */
package com.jaldeto.oess.misctrust;

import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.waiting;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.TrustAddActivity;
import com.jaldeto.oess.employeeservice.TrustClearanceApproval_Activity;
import com.jaldeto.oess.employeeservice.TrustClearanceApproveActivity;
import com.jaldeto.oess.employeeservice.TrustClearanceReport_Activity;
import com.jaldeto.oess.employeeservice.TrustClearanceUpdate_Activity;
import com.jaldeto.oess.employeeservice.TrustCleranceRequest_Activity;
import com.jaldeto.oess.employeeservice.TrustRecordUpdate_Activity;
import com.jaldeto.oess.gen.GlobalVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Trust clearances (TC-1..TC-9), from the app's start, as the demo login (50100038): his own
 * clearances with their lines, and those of his staff that wait for his decision (seed:
 * misctrust.json 7391-7395, paid trusts 7161-7166).
 */
@RunWith(RobolectricTestRunner.class)
public class TrustClearanceTest {

    /**
     * Screen class names, each with a leading dot, that AppFlow.open launches from the main
     * activity.
     */
    private static final String REQUEST = ".employeeservice.TrustCleranceRequest_Activity";
    private static final String REPORT = ".employeeservice.TrustClearanceReport_Activity";
    private static final String APPROVALS = ".employeeservice.TrustClearanceApproval_Activity";

    /** The screens empty the shared list of lines in onDestroy, which these runs never reach. */
    @Before
    public void noLinesLeftOver() {
        // Without this, lines added in one test stay in the static list and appear in the next
        // test's form, which would throw off the row counts it asserts.
        GlobalVar.trustValues.clear();
    }

    @Test
    public void filedClearanceWithItsLinesShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // Read before filing, so the end of the test can check that the count rose by exactly one.
        int pending = ownPending(LOGIN, "TrustClearanceCount");
        TrustCleranceRequest_Activity form = AppFlow.open(main, REQUEST);
        // A new form comes with a non-empty document number and today's date already filled in.
        assertFalse(text(form, R.id.ed_docno).isEmpty());
        assertEquals(Forms.today(), text(form, R.id.ed_docdate));
        type(form, R.id.ed_docamount, "450");
        type(form, R.id.ed_docdesc, "Clearing the meeting hospitality trust");
        // Saving before any reference is picked is refused with a toast asking for the reference
        // number, not a field error.
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_select_refno), AppFlow.toast());

        // Paid trust 39 is not offered because the approved clearance checked in
        // reportShowsTheDecision... closed it; trust 32 is still open and is offered.
        List<List<String>> offered = pickReference(form, "38");
        assertNotNull(Views.rowOf(offered, "32", "2000", "Branch opening expenses"));
        assertNull(Views.rowOf(offered, "39"));
        // The picked trust's amount, 500, fills the reference field. Retyping 450 recomputes the
        // remainder as 500 - 450 = 50.
        assertEquals("500", text(form, R.id.sp_dmydocamt));
        type(form, R.id.ed_docamount, "450");
        assertEquals("50", text(form, R.id.ed_dmydocamtrem));
        ((CheckBox) form.findViewById(R.id.chk_trstdtl)).setChecked(true);

        // A first added line gets record number 1, and its account code and name come from the
        // default payment type.
        menu(form, R.id.add);
        TrustAddActivity add = AppFlow.next(form);
        assertEquals("1", text(add, R.id.ed_rcrdno));
        assertEquals("510101", text(add, R.id.ed_accode));
        assertEquals("Office supplies expense", text(add, R.id.ed_acno));
        type(add, R.id.ed_docamount, "500");
        type(add, R.id.ed_desc, "Coffee and sweets");
        // 500 is above the clearance's 450, so the amount field shows the limit error and the
        // screen stays open; 300 fits and the screen closes.
        menu(add, R.id.save);
        assertEquals(add.getString(R.string.msg_limit), error(add, R.id.ed_docamount));
        assertFalse(add.isFinishing());
        type(add, R.id.ed_docamount, "300");
        menu(add, R.id.save);
        assertTrue(add.isFinishing());
        // The form is resumed so it reloads its grid from the shared list the add screen wrote to.
        Views.resume(form);
        assertNotNull(row(form, R.id.leavedata, "1", "300", "Coffee and sweets", "510101"));

        // Context item 1 on a line opens the record editor, prefilled with that line's values.
        Views.contextItem(form, R.id.leavedata, 1, "Coffee and sweets");
        TrustRecordUpdate_Activity edit = AppFlow.next(form);
        assertEquals("300", text(edit, R.id.ed_docamount));
        // Picking another payment type switches both the account code and its name.
        Views.pick(edit, R.id.sp_typepayment, 1);
        assertEquals("510205", text(edit, R.id.ed_accode));
        assertEquals("Vehicle fuel expense", text(edit, R.id.ed_acno));
        // 460 is above the 450 clearance and is refused. 350 is accepted, which leaves 100 for the
        // next line, so the two lines add up to exactly 450.
        type(edit, R.id.ed_docamount, "460");
        menu(edit, R.id.save);
        assertEquals(edit.getString(R.string.msg_limit), error(edit, R.id.ed_docamount));
        type(edit, R.id.ed_docamount, "350");
        type(edit, R.id.ed_desc, "Fuel for the guests' transport");
        menu(edit, R.id.save);
        assertTrue(edit.isFinishing());

        menu(form, R.id.add);
        add = AppFlow.next(form);
        type(add, R.id.ed_docamount, "100");
        type(add, R.id.ed_desc, "Water and juice");
        menu(add, R.id.save);
        assertTrue(add.isFinishing());
        Views.resume(form);
        // Columns 4 and 5 hold the account code and name; the first line keeps the account it was
        // switched to in the editor.
        List<List<String>> lines = rows(form, R.id.leavedata);
        assertEquals(2, lines.size());
        assertEquals("510205", lines.get(0).get(4));
        assertEquals("Vehicle fuel expense", lines.get(0).get(5));

        // A valid save inserts the clearance with its lines, shows a toast, closes the form and
        // raises the user's own pending count.
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(pending + 1, ownPending(LOGIN, "TrustClearanceCount"));

        // The report has one row per line. Column 1 is the status (0 and the new-record label), 9
        // the reference amount, 10 the line amount and 11 the record number.
        TrustClearanceReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Fuel for the guests' transport");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals("500", row.get(9));
        assertEquals("350", row.get(10));
        assertEquals("1", row.get(11));
        assertEquals("100", row(report, R.id.gridviewpermissiondata, "Water and juice").get(10));
    }

    /**
     * The same remainder rule holds in the other order: amount first, then reference 35, giving
     * 800 - 450 = 350.
     */
    @Test
    public void remainderIsComputedWhenTheReferenceIsPickedAfterTheAmount() {
        MainActivityNew main = AppFlow.start();
        TrustCleranceRequest_Activity form = AppFlow.open(main, REQUEST);
        type(form, R.id.ed_docamount, "450");
        pickReference(form, "35");
        assertEquals("800", text(form, R.id.sp_dmydocamt));
        assertEquals("350", text(form, R.id.ed_dmydocamtrem));
    }

    /** Clearance 7391: its description and lines changed, one saved line deleted. */
    @Test
    public void editedClearanceShowsItsNewLinesInTheReport() {
        // Tapping the report row opens the update form filled with the saved clearance: number,
        // amount, reference 32 with its 2000, and its two lines.
        MainActivityNew main = AppFlow.start();
        TrustClearanceReport_Activity report = AppFlow.open(main, REPORT);
        TrustClearanceUpdate_Activity form = Views.tapRow(report, R.id.gridviewpermissiondata, "Furniture for the new branch");
        assertEquals("11", text(form, R.id.ed_docno));
        assertEquals("1500", text(form, R.id.ed_docamount));
        assertEquals("32", text(form, R.id.sp_docnoref));
        assertEquals("2000", text(form, R.id.sp_dmydocamt));
        assertEquals(2, rows(form, R.id.leavedata).size());
        // Its own reference 32 is still offered alongside 35. Picking 35 shows 800, and picking 32
        // again restores the original reference before the update.
        List<List<String>> offered = pickReference(form, "35");
        assertNotNull(Views.rowOf(offered, "32", "2000"));
        assertNotNull(Views.rowOf(offered, "35", "800"));
        assertEquals("800", text(form, R.id.sp_dmydocamt));
        pickReference(form, "32");

        // An empty description blocks the update with a field error and the form stays open.
        type(form, R.id.ed_docdesc, "");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ed_docdesc));
        assertFalse(form.isFinishing());
        type(form, R.id.ed_docdesc, "Clearing the branch opening trust, final");

        // Context item 0 deletes a saved line after confirmation, and its row leaves the grid at
        // once.
        Views.contextItem(form, R.id.leavedata, 0, "Fuel for the moving trucks");
        Views.confirm();
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        assertNull(row(form, R.id.leavedata, "Fuel for the moving trucks"));

        // Item 1 opens the editor instead. The amount is raised to 1200, which is checked later in
        // the refreshed report.
        Views.contextItem(form, R.id.leavedata, 1, "Furniture for the new branch");
        TrustRecordUpdate_Activity edit = AppFlow.next(form);
        type(edit, R.id.ed_docamount, "1200");
        menu(edit, R.id.save);
        assertTrue(edit.isFinishing());
        Views.resume(form);

        // A new line with payment type 2 is added to the saved clearance before the update is
        // sent.
        menu(form, R.id.add);
        TrustAddActivity add = AppFlow.next(form);
        Views.pick(add, R.id.sp_typepayment, 2);
        type(add, R.id.ed_docamount, "300");
        type(add, R.id.ed_desc, "Hotel for the fitters");
        menu(add, R.id.save);
        assertTrue(add.isFinishing());
        Views.resume(form);
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        // After a refresh the report drops the deleted line and shows the new amounts in column
        // 10.
        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Fuel for the moving trucks"));
        assertEquals("1200", row(report, R.id.gridviewpermissiondata, "Furniture for the new branch").get(10));
        assertEquals("300", row(report, R.id.gridviewpermissiondata, "Hotel for the fitters").get(10));
    }

    /** Clearance 7391 with each of its lines deleted in the record editor: nothing left to send. */
    @Test
    public void updateWithoutLinesIsRefused() {
        // Opens the same clearance 7391 that editedClearanceShowsItsNewLinesInTheReport changes.
        MainActivityNew main = AppFlow.start();
        TrustClearanceReport_Activity report = AppFlow.open(main, REPORT);
        TrustClearanceUpdate_Activity form = Views.tapRow(report, R.id.gridviewpermissiondata, "Furniture for the new branch");
        List<List<String>> lines;
        // The grid is read again on each pass and its first row's cells pick the line to delete,
        // so the loop runs until no line is left.
        while (!(lines = rows(form, R.id.leavedata)).isEmpty()) {
            Views.contextItem(form, R.id.leavedata, 1, lines.get(0).toArray(new String[0]));
            TrustRecordUpdate_Activity edit = AppFlow.next(form);
            // Here a line is deleted through the editor's delete menu, not through the form's
            // context item 0.
            menu(edit, R.id.delete);
            Views.confirm();
            assertTrue(edit.isFinishing());
            Views.resume(form);
        }
        // With no lines the update is refused with the no-values toast and the form stays open.
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_noValues), AppFlow.toast());
        assertFalse(form.isFinishing());
    }

    /** Clearance 7396, approved: it closed paid trust 39, which new clearances no longer offer. */
    @Test
    public void reportShowsTheDecisionAndOpensADecidedClearanceReadOnly() {
        // For a decided clearance, column 1 holds 1 with the approved label, and column 8 holds
        // the deciding employee's number.
        MainActivityNew main = AppFlow.start();
        TrustClearanceReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Forty archive boxes");
        assertEquals("1-" + report.getString(R.string.tv_approved), row.get(1));
        assertEquals("50100001", row.get(8));
        assertEquals("1", row.get(11));

        // A decided clearance opens under the clearance menu title with its amount field disabled;
        // refresh still reloads its single line.
        TrustClearanceUpdate_Activity form = Views.tapRow(report, R.id.gridviewpermissiondata, "Forty archive boxes");
        assertEquals("39", text(form, R.id.sp_docnoref));
        assertEquals("300", text(form, R.id.ed_docamount));
        assertEquals(form.getString(R.string.mnu_Trst_Clr), form.getSupportActionBar().getTitle().toString());
        assertFalse(form.findViewById(R.id.ed_docamount).isEnabled());
        menu(form, R.id.refresh);
        assertEquals(1, rows(form, R.id.leavedata).size());
    }

    @Test
    public void deletedClearanceLeavesTheReportAndTheCount() {
        // The shared helper gets the report screen, its grid, the row to delete and the count key
        // to check.
        Views.deleteFromReport(AppFlow.start(), REPORT, R.id.gridviewpermissiondata, "Hotel in Riyadh", "TrustClearanceCount");
    }

    /** Clearance 7393 of 50100041, from the dashboard's list of requests waiting for the login. */
    @Test
    public void clearanceApprovedFromTheDashboardList() {
        MainActivityNew main = AppFlow.start();
        // The waiting count is taken before the decision so the drop by one can be asserted.
        int waiting = waiting(LOGIN, "TrustClearanceCount");
        EmployeeRequestActivity list = Views.openTile(main, R.string.trust_clearence_request);
        // The row is found by employee name and document number 13 in the dashboard list.
        TrustClearanceApproveActivity request = Views.pressRow(list, R.id.gridBill_FragMain, "Omar Haddad", "13");
        assertEquals("13", text(request, R.id.ed_docno));
        assertEquals("Omar Haddad", text(request, R.id.ed_empname));
        // The approval screen shows reference 37 with its 700, the cleared 650 and the remainder
        // 700 - 650 = 50, with the detail box checked and both lines listed.
        assertEquals("37", text(request, R.id.sp_docnoref));
        assertEquals("700", text(request, R.id.sp_dmydocamt));
        assertEquals("650", text(request, R.id.ed_docamount));
        assertEquals("50", text(request, R.id.ed_dmydocamtrem));
        assertTrue(((CheckBox) request.findViewById(R.id.chk_trstdtl)).isChecked());
        assertNotNull(row(request, R.id.trustdata, "250", "510205", "Fuel for the vans"));
        assertEquals(2, rows(request, R.id.trustdata).size());

        // The helper gets the approve button, the message expected for an empty note, and the note
        // to send.
        Views.decideAfterEmpty(request, R.id.dd_btnapprove, R.string.msg_Enter_Desc, "The receipts match");
        assertEquals(waiting - 1, waiting(LOGIN, "TrustClearanceCount"));
    }

    @Test
    public void approvalsListEachDecision() {
        // The approvals screen has a refresh menu item, and its grid lists the decided clearances
        // under the decision filter.
        MainActivityNew main = AppFlow.start();
        TrustClearanceApproval_Activity approvals = AppFlow.open(main, APPROVALS);
        assertNotNull(Views.optionsMenu(approvals).findItem(R.id.refresh));
        Views.listedByDecision(approvals, R.id.gridviewpermissiondata, "Fuel for the client visits", "Pens and folders");
        List<String> rejected = row(approvals, R.id.gridviewpermissiondata, "Pens and folders");
        // Columns 6 and 7 of a decided row hold 200 and 1500 for the rejected clearance.
        assertEquals("200", rejected.get(6));
        assertEquals("1500", rejected.get(7));
        // Filter position 1 shows the approved ones. There column 4 is the requester's number and
        // columns 6 and 7 are both 600.
        Views.pick(approvals, R.id.sp_approve_type, 1);
        List<String> approved = row(approvals, R.id.gridviewpermissiondata, "Fuel for the client visits");
        assertEquals("50100042", approved.get(4));
        assertEquals("600", approved.get(6));
        assertEquals("600", approved.get(7));
    }

    /** Taps the reference field and picks the paid trust with this doc no; returns the rows it offered. */
    private static List<List<String>> pickReference(Activity form, String docNo) {
        // The click opens the picker asynchronously, so the loop is settled before the dialog is
        // fetched.
        form.findViewById(R.id.sp_docnoref).performClick();
        AppFlow.settle();
        Dialog picker = Views.dialog();
        // The rows are read before the tap, so the caller gets the full offered list even once the
        // pick is made.
        List<List<String>> offered = Views.rows(picker.getWindow().getDecorView(), R.id.leavedata);
        Views.tap(picker.getWindow().getDecorView(), R.id.leavedata, docNo);
        return offered;
    }
}
