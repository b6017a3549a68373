/*
 * Files, edits, deletes and decides holiday balance adjustments as the demo login, with each
 * screen opened from the app's start. The request form works out the new balance from the current
 * balance, the day count and the process type. It checks the to-date, the description and the day
 * count in that order. The report lists the login's own adjustments, with a "status-label" text in
 * column 1. Pending counts come from Views.ownPending, and shared flows such as deleting,
 * approving then rejecting, and listing by decision come from Views helpers.
 */
package com.jaldeto.oess.holtask;

import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.EditText;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Approvals_HolidayAdjustment_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.HolidayAdjReport_Activity;
import com.jaldeto.oess.employeeservice.HolidayAdjRequest_Activity;
import com.jaldeto.oess.employeeservice.HolidayAdjustmentApprove_Activity;
import com.jaldeto.oess.employeeservice.HolidayAdjustmentUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Holiday balance adjustments (HA-1..HA-6), from the app's start, as the demo login (50100038):
 * his own adjustments, and those of his staff that wait for his decision (seed: frame.json request
 * 4 of 50100042, holtask.json 7181..7186).
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayAdjustmentTest {

    /**
     * These screen names are passed to AppFlow.open, which opens the screen whose tree entry has
     * that name.
     */
    private static final String REQUEST = ".employeeservice.HolidayAdjRequest_Activity";
    private static final String REPORT = ".employeeservice.HolidayAdjReport_Activity";

    @Test
    public void filedAdjustmentShowsInTheReportAsNew() {
        MainActivityNew main = AppFlow.start();
        // The pending count is read before saving, so the check after saving compares against it
        // plus one.
        int pending = ownPending(LOGIN, "HldyReqCount");
        HolidayAdjRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(text(form, R.id.ed_hldadj_docno).isEmpty());
        // The balance is parsed as a float, so the expected text uses Java's float formatting. For
        // example, a balance of 12.0 plus 3 gives "15.0".
        float balance = Float.parseFloat(text(form, R.id.ed_hldyadj_vacnbal));

        type(form, R.id.ed_hldyadj_prdbyday, "3");
        type(form, R.id.ed_holadj_desp, "Worked on the national day");
        assertEquals(String.valueOf(balance + 3), text(form, R.id.ed_hldyadj_newvalue));
        menu(form, R.id.save);

        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(pending + 1, ownPending(LOGIN, "HldyReqCount"));
        HolidayAdjReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gdhldyadjrepdata, "Worked on the national day");
        assertNotNull(row);
        // A new adjustment's status reads "0-" followed by the new-record label, and column 11
        // holds the day count as typed.
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals("3", row.get(11));
    }

    @Test
    public void newValueFollowsTheProcessTypePickedAfterThePeriod() {
        HolidayAdjRequest_Activity form = AppFlow.open(AppFlow.start(), REQUEST);
        float balance = Float.parseFloat(text(form, R.id.ed_hldyadj_vacnbal));
        // The new value stays empty until a day count is typed.
        assertEquals("", text(form, R.id.ed_hldyadj_newvalue));

        type(form, R.id.ed_hldyadj_prdbyday, "2");
        assertEquals(String.valueOf(balance + 2), text(form, R.id.ed_hldyadj_newvalue));
        // With the second process type, the days are subtracted. For example, a balance of 12.0
        // with 2 days gives "10.0".
        Views.pick(form, R.id.sp_hldyadj_prcsstyp, 1);
        assertEquals(String.valueOf(balance - 2), text(form, R.id.ed_hldyadj_newvalue));
    }

    @Test
    public void adjustmentFormChecksDatesDescriptionAndPeriod() {
        MainActivityNew main = AppFlow.start();
        int pending = ownPending(LOGIN, "HldyReqCount");
        HolidayAdjRequest_Activity form = AppFlow.open(main, REQUEST);

        // Each save stops at the first failing check: the missing to-date first, then the empty
        // description, then the empty day count.
        Views.pickDate(form, R.id.ed_hldyadj_frmcompdate, 2018, 3, 4);
        type(form, R.id.ed_holadj_desp, "Only one date");
        type(form, R.id.ed_hldyadj_prdbyday, "1");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_todate), error(form, R.id.ed_hldyadj_tocompdate));

        Views.pickDate(form, R.id.ed_hldyadj_tocompdate, 2018, 3, 4);
        type(form, R.id.ed_holadj_desp, "");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ed_holadj_desp));

        type(form, R.id.ed_holadj_desp, "No period");
        type(form, R.id.ed_hldyadj_prdbyday, "");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_PerdByDay), error(form, R.id.ed_hldyadj_prdbyday));

        assertFalse(form.isFinishing());
        // Nothing is saved, so the screen stays open and the pending count is unchanged.
        assertEquals(pending, ownPending(LOGIN, "HldyReqCount"));
    }

    @Test
    public void editedAdjustmentShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        HolidayAdjReport_Activity report = AppFlow.open(main, REPORT);
        HolidayAdjustmentUpdate_Activity form = Views.tapRow(report, R.id.gdhldyadjrepdata, "Days of the inventory week");
        assertEquals("Days of the inventory week", text(form, R.id.ed_holadj_desp));
        assertEquals("2", text(form, R.id.ed_hldyadj_prdbyday));
        assertEquals("02/04/2018", text(form, R.id.ed_hldyadj_frmcompdate));

        type(form, R.id.ed_holadj_desp, "");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ed_holadj_desp));
        assertFalse(form.isFinishing());

        type(form, R.id.ed_holadj_desp, "Inventory week and its weekend");
        type(form, R.id.ed_hldyadj_prdbyday, "3");
        // The form shows the new balance as "15.0", while the report below shows it as "15" in
        // column 12.
        assertEquals("15.0", text(form, R.id.ed_hldyadj_newvalue));
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        menu(report, R.id.refresh);
        // The refreshed report no longer has the old description, so the update changed the row
        // rather than adding another.
        assertNull(row(report, R.id.gdhldyadjrepdata, "Days of the inventory week"));
        List<String> row = row(report, R.id.gdhldyadjrepdata, "Inventory week and its weekend");
        assertEquals("3", row.get(11));
        assertEquals("15", row.get(12));
    }

    @Test
    public void updateWithoutADayCountIsRefusedOnTheField() {
        MainActivityNew main = AppFlow.start();
        HolidayAdjReport_Activity report = AppFlow.open(main, REPORT);
        // The whole pending row is kept as an array and used as the key to find the same row
        // again, both when tapping it and after the refresh.
        String[] pending = row(report, R.id.gdhldyadjrepdata, "0-" + report.getString(R.string.newrecord)).toArray(new String[0]);
        HolidayAdjustmentUpdate_Activity form = Views.tapRow(report, R.id.gdhldyadjrepdata, pending);

        type(form, R.id.ed_hldyadj_prdbyday, "");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_Enter_PerdByDay), error(form, R.id.ed_hldyadj_prdbyday));
        assertFalse(form.isFinishing());
        menu(report, R.id.refresh);
        // The refused update leaves the row exactly as it was.
        assertNotNull(row(report, R.id.gdhldyadjrepdata, pending));
    }

    @Test
    public void deletedAdjustmentLeavesTheReportAndTheCount() {
        Views.deleteFromReport(AppFlow.start(), REPORT, R.id.gdhldyadjrepdata, "Emergency days not taken", "HldyReqCount");
    }

    /** Request 4 of 50100042: +2 days of annual leave (type 1), his balance now 7 (employee.json). */
    @Test
    public void approvedAdjustmentLeavesThePendingListAndCanBeRejectedLater() {
        MainActivityNew main = AppFlow.start();
        EmployeeRequestActivity list = Views.openTile(main, R.string.title_hol_adj);
        // The approval list is reached through the tile of the same title. The staff member's row
        // is picked by name and type "1", and it opens the approval form.
        HolidayAdjustmentApprove_Activity request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "1");
        assertEquals("Balance correction", text(request, R.id.ed_holadj_desp));
        assertEquals("Sara Nasser", text(request, R.id.ed_hldyadj_empnm));
        assertEquals("7", text(request, R.id.ed_hldyadj_vacnbal));
        Views.approveThenReject(list, request, "HldyReqCount", "Sara Nasser", "1");
    }

    @Test
    public void approvalsListEachDecision() {
        MainActivityNew main = AppFlow.start();
        Approvals_HolidayAdjustment_Activity approvals = AppFlow.open(main, ".employeeservice.Approvals_HolidayAdjustment_Activity");
        // The new-balance column is found by its header label instead of a fixed index.
        int newBalance = rows(approvals, R.id.gdhlladjheader).get(0).indexOf(approvals.getString(R.string.gd_hldyadj_new_bal));
        // Before a decision filter is chosen, every row shows the new-record status.
        for (List<String> row : rows(approvals, R.id.gdhlladjdata)) {
            assertEquals(approvals.getString(R.string.newrecord), row.get(1));
        }

        Views.listedByDecision(approvals, R.id.gdhlladjdata, "Compensation for the inventory weekend", "Sick days to annual balance");
        assertEquals(approvals.getString(R.string.tv_rejected),
                row(approvals, R.id.gdhlladjdata, "Sick days to annual balance").get(1));
        // Choosing the second decision type lists approved adjustments, with the new balance of 18
        // in the header's new-balance column.
        Views.pick(approvals, R.id.sp_approve_type, 1);
        List<String> approved = row(approvals, R.id.gdhlladjdata, "Compensation for the inventory weekend");
        assertEquals(approvals.getString(R.string.tv_approved), approved.get(1));
        assertEquals("18", approved.get(newBalance));
    }

    @Test
    public void reportShowsTheDecisionAndOpensADecidedAdjustmentReadOnly() {
        MainActivityNew main = AppFlow.start();
        HolidayAdjReport_Activity report = AppFlow.open(main, REPORT);
        List<String> header = rows(report, R.id.gdhldyadjreportheader).get(0);
        List<String> row = row(report, R.id.gdhldyadjrepdata, "Carried-over days from 2017");
        // A decided adjustment shows "1-" and the approved label. Column 13 holds the decision
        // date and column 14 its note.
        assertEquals("1-" + report.getString(R.string.tv_approved), row.get(1));
        assertEquals("18", row.get(header.indexOf(report.getString(R.string.gd_hldyadj_new_bal))));
        assertEquals("2018-01-16", row.get(13));
        assertEquals("Approved", row.get(14));

        HolidayAdjustmentUpdate_Activity form = Views.tapRow(report, R.id.gdhldyadjrepdata, "Carried-over days from 2017");
        assertEquals("Carried-over days from 2017", text(form, R.id.ed_holadj_desp));
        // A decided adjustment opens read only: the menu offers refresh but not update, and the
        // description field has no key listener.
        Menu menu = Views.optionsMenu(form);
        assertNotNull(menu.findItem(R.id.refresh));
        assertNull(menu.findItem(R.id.update));
        assertNull(((EditText) form.findViewById(R.id.ed_holadj_desp)).getKeyListener());
    }
}
