/*
 * Drives the task-assignment screens end to end under Robolectric, with every test starting the
 * app through AppFlow.start as the demo login. The filing tests fill the request form and save it
 * from the menu. They then open the report and find each grid row by its description text, reading
 * fixed columns: 1 holds the status, 7 the document type, 8 the assignment type, 10 the policy, 12
 * the day count and 13 the duration. The validation tests check that a refused save puts an error
 * on the offending field, keeps the form open and leaves the pending count as it was. The edit,
 * delete and decision tests work on the seeded records named in the class comment.
 */
package com.jaldeto.oess.holtask;

import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.pickDate;
import static com.jaldeto.oess.Views.pickTime;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.waiting;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.TaskAssaignmentApprove_Activity;
import com.jaldeto.oess.employeeservice.TaskAssignReport_Activity;
import com.jaldeto.oess.employeeservice.TaskAssignmentApproval_Activity;
import com.jaldeto.oess.employeeservice.TaskAssignmentRequest_Activity;
import com.jaldeto.oess.employeeservice.TaskAssignmentUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Task assignments (TA-1..TA-6), from the app's start, as the demo login (50100038): his own
 * tasks, and those of his staff that wait for his decision (seed: frame.json request 8 of
 * 50100042, holtask.json 7291..7296).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAssignmentTest {

    /**
     * Screen class names given relative to the app package and passed to AppFlow.open, which
     * reaches each screen from the main activity.
     */
    private static final String REQUEST = ".employeeservice.TaskAssignmentRequest_Activity";
    private static final String REPORT = ".employeeservice.TaskAssignReport_Activity";

    /**
     * Files an extra assignment and follows it into the report. Choosing index 1 of the
     * document-type spinner must reveal the assignment-type row before that second spinner can be
     * picked.
     */
    @Test
    public void filedExtraAssignmentShowsInTheReportAsNew() {
        MainActivityNew main = AppFlow.start();
        // Read before the form opens, so that the pending + 1 check after saving counts only this
        // request.
        int pending = ownPending(LOGIN, "TaskAsgnCount");
        TaskAssignmentRequest_Activity form = AppFlow.open(main, REQUEST);
        // A new form arrives with a document number already filled in and with a default working
        // window of 09:00 to 18:00.
        assertFalse(text(form, R.id.ed_docno).isEmpty());
        assertEquals("09:00", text(form, R.id.ed_timeStartIn));
        assertEquals("18:00", text(form, R.id.ed_timeEndIn));

        pick(form, R.id.spdoctype, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_assignmentType).getVisibility());
        pick(form, R.id.spassignmentType, 1);
        pickDate(form, R.id.ed_fromDate, 2018, 3, 18);
        pickDate(form, R.id.ed_toDate, 2018, 3, 19);
        // The day count includes both ends: 19 − 18 + 1 = 2.
        assertEquals("2", text(form, R.id.ed_noOfDayAlert));
        pickTime(form, R.id.ed_fromTime, 9, 30);
        pickTime(form, R.id.ed_toTime, 13, 0);
        // 13:00 − 9:30 is 3 h 30 min, shown as hours:minutes with the hour not padded to two
        // digits.
        assertEquals("3:30", text(form, R.id.ed_durHours));
        type(form, R.id.ed_desc, "Cover for the evening cashier");
        menu(form, R.id.save);

        // A successful insert both shows a toast and finishes the form, and only then is the
        // pending count read again.
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(pending + 1, ownPending(LOGIN, "TaskAsgnCount"));
        TaskAssignReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gdtskrepdata, "Cover for the evening cashier");
        assertNotNull(row);
        // Column 1 joins the status code and its label, and a record that has not been decided yet
        // carries code 0.
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        // The header is checked first so that columns 7 and 8 are known to hold the document type
        // and the assignment type before their values are read.
        List<String> header = row(report, R.id.gdtskreportheader);
        assertEquals(report.getString(R.string.tv_doctype), header.get(7));
        assertEquals(report.getString(R.string.hdr_tskassgn_type), header.get(8));
        // The index-1 picks are stored as codes 2 and 1, so for the document type the spinner
        // position and the stored code differ.
        assertEquals("2", row.get(7));
        assertEquals("1", row.get(8));
        assertEquals("2", row.get(12));
        assertEquals("3:30", row.get(13));
    }

    /**
     * The policy is chosen by its full label, and the report must show only its code, as the two
     * characters "12", in column 10.
     */
    @Test
    public void filedTaskKeepsItsTwoDigitPolicyCode() {
        MainActivityNew main = AppFlow.start();
        TaskAssignmentRequest_Activity form = AppFlow.open(main, REQUEST);
        pick(form, R.id.sppolicyno, "12 - Training abroad");
        pickDate(form, R.id.ed_fromDate, 2018, 3, 25);
        pickDate(form, R.id.ed_toDate, 2018, 3, 25);
        pickTime(form, R.id.ed_fromTime, 10, 0);
        pickTime(form, R.id.ed_toTime, 12, 0);
        type(form, R.id.ed_desc, "Training course in Amman");
        menu(form, R.id.save);
        // No toast is checked here; a finishing form is taken as the sign that the save was
        // accepted.
        assertTrue(form.isFinishing());

        TaskAssignReport_Activity report = AppFlow.open(main, REPORT);
        assertEquals(report.getString(R.string.gd_hdr_plcyno), row(report, R.id.gdtskreportheader).get(10));
        assertEquals("12", row(report, R.id.gdtskrepdata, "Training course in Amman").get(10));
    }

    /**
     * Makes two refused saves on one form. The first has no to-date; the second comes once the
     * dates and times are filled but the description has been emptied.
     */
    @Test
    public void taskFormChecksDatesAndDescription() {
        MainActivityNew main = AppFlow.start();
        int pending = ownPending(LOGIN, "TaskAsgnCount");
        TaskAssignmentRequest_Activity form = AppFlow.open(main, REQUEST);

        pickDate(form, R.id.ed_fromDate, 2018, 3, 20);
        type(form, R.id.ed_desc, "Only one date");
        menu(form, R.id.save);
        // Each check reads the error set on the field itself rather than a toast.
        assertEquals(form.getString(R.string.msg_alert_todate), error(form, R.id.ed_toDate));

        pickDate(form, R.id.ed_toDate, 2018, 3, 20);
        pickTime(form, R.id.ed_fromTime, 10, 0);
        pickTime(form, R.id.ed_toTime, 12, 0);
        type(form, R.id.ed_desc, "");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ed_desc));

        // Neither refused attempt may close the form or add to the pending count.
        assertFalse(form.isFinishing());
        assertEquals(pending, ownPending(LOGIN, "TaskAsgnCount"));
    }

    /**
     * Moving the from-date past the to-date (22 after 19) blanks the day count at once. Saving is
     * then refused with the error placed on the day-count field, not on a date field.
     */
    @Test
    public void fromDateMovedAfterTheToDateClearsTheDayCountAndIsRefused() {
        MainActivityNew main = AppFlow.start();
        int pending = ownPending(LOGIN, "TaskAsgnCount");
        TaskAssignmentRequest_Activity form = AppFlow.open(main, REQUEST);
        pickDate(form, R.id.ed_fromDate, 2018, 3, 18);
        pickDate(form, R.id.ed_toDate, 2018, 3, 19);
        assertEquals("2", text(form, R.id.ed_noOfDayAlert));

        pickDate(form, R.id.ed_fromDate, 2018, 3, 22);
        assertEquals("", text(form, R.id.ed_noOfDayAlert));
        pickTime(form, R.id.ed_fromTime, 9, 0);
        pickTime(form, R.id.ed_toTime, 11, 0);
        type(form, R.id.ed_desc, "Reversed range");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_alert_checkDate), error(form, R.id.ed_noOfDayAlert));
        assertFalse(form.isFinishing());
        assertEquals(pending, ownPending(LOGIN, "TaskAsgnCount"));
    }

    /**
     * Edits the seeded "Visit to the new supplier" task, opened by tapping its report row, which
     * loads its stored date, time and 4:00 duration into the form.
     */
    @Test
    public void editedTaskShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        TaskAssignReport_Activity report = AppFlow.open(main, REPORT);
        TaskAssignmentUpdate_Activity form = Views.tapRow(report, R.id.gdtskrepdata, "Visit to the new supplier");
        assertEquals("03/14/2018", text(form, R.id.ed_fromDate));
        assertEquals("10:00", text(form, R.id.ed_fromTime));
        assertEquals("4:00", text(form, R.id.ed_durHours));

        type(form, R.id.ed_desc, "Visit to the new supplier and its store");
        // Moving the to-date to 03/15 gives 15 − 14 + 1 = 2 days. The times are left alone, so the
        // duration stays at 4:00.
        pickDate(form, R.id.ed_toDate, 2018, 3, 15);
        assertEquals("2", text(form, R.id.ed_noOfDayAlert));
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        // The open report only shows the edit after its refresh item is used. After that the row
        // must be found under the new description, with the document type still 1.
        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gdtskrepdata, "Visit to the new supplier"));
        List<String> row = row(report, R.id.gdtskrepdata, "Visit to the new supplier and its store");
        assertEquals("1", row.get(7));
        assertEquals("2", row.get(12));
        assertEquals("4:00", row.get(13));
    }

    @Test
    public void deletedTaskLeavesTheReportAndTheCount() {
        // The whole delete flow runs in the shared helper, which is given the report, its grid,
        // the seeded description and the count key that must drop.
        Views.deleteFromReport(AppFlow.start(), REPORT, R.id.gdtskrepdata, "Evening stock check", "TaskAsgnCount");
    }

    /** Request 8 of 50100042 (doc no 1), waiting for the demo login. */
    @Test
    public void approvedTaskMovesToTheApprovedListAndRejectedToTheRejectedOne() {
        // Works on the requests of the staff that wait for the demo login, reached through the
        // task-assignment tile of the main screen rather than by class name.
        MainActivityNew main = AppFlow.start();
        EmployeeRequestActivity list = Views.openTile(main, R.string.mnu_Tsk_Assgn_Req);
        // A row is picked by the employee name together with the document number, since one
        // employee may have several requests.
        TaskAssaignmentApprove_Activity request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "1");
        assertEquals("Client visit at the north branch", text(request, R.id.ed_desc));
        assertEquals("50100042", text(request, R.id.ed_empno));
        assertEquals("13:30", text(request, R.id.ed_toTime));
        assertEquals("4:30", text(request, R.id.ed_durHours));
        // The shared helper takes the decision on Sara's request and checks the count and the list
        // afterwards.
        Views.approveThenReject(list, request, "TaskAsgnCount", "Sara Nasser", "1");
        // Omar's request is an extra assignment, so its approval screen must also show the
        // assignment-type row; 15:00 − 10:00 gives the 5:00 duration.
        TaskAssaignmentApprove_Activity extra = Views.pressRow(list, R.id.gridBill_FragMain, "Omar Haddad", "2");
        assertEquals("Extra assignment", Views.picked(extra, R.id.spdoctype));
        assertEquals(View.VISIBLE, extra.findViewById(R.id.ll_assignmentType).getVisibility());
        assertEquals("1 - Overtime", Views.picked(extra, R.id.spassignmentType));
        assertEquals("10:00", text(extra, R.id.ed_fromTime));
        assertEquals("15:00", text(extra, R.id.ed_toTime));
        assertEquals("5:00", text(extra, R.id.ed_durHours));
        // Once the list is switched to index 1 of the approve-type spinner, Sara's document 1,
        // decided above, must not be listed.
        Views.pick(list, R.id.sp_approve_type, 1);
        assertNull(row(list, R.id.gridBill_FragMain, "Sara Nasser", "1"));
    }

    @Test
    public void approvalsListEachDecision() {
        // Lists the decided requests. After the shared per-decision check, index 1 of the spinner
        // must show the approved seed with the employee in column 4 and a 9:00 duration in column
        // 15.
        MainActivityNew main = AppFlow.start();
        TaskAssignmentApproval_Activity approvals = AppFlow.open(main, ".employeeservice.TaskAssignmentApproval_Activity");
        Views.listedByDecision(approvals, R.id.gridviewpermissiondata, "Customer training at the client site", "Weekend stock count");
        pick(approvals, R.id.sp_approve_type, 1);
        List<String> approved = row(approvals, R.id.gridviewpermissiondata, "Customer training at the client site");
        assertEquals("50100042", approved.get(4));
        assertEquals("9:00", approved.get(15));
        List<String> header = row(approvals, R.id.gridviewpermissionheader);
        assertEquals(approvals.getString(R.string.gd_hldyadj_dur_day), header.get(12));
    }

    /**
     * A decided task shows status code 1 in the report, with the decision date in column 14 and
     * the decision note in column 15.
     */
    @Test
    public void reportShowsTheDecisionAndOpensADecidedTaskReadOnly() {
        MainActivityNew main = AppFlow.start();
        TaskAssignReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gdtskrepdata, "Audit visit to branch 2");
        assertEquals("1-" + report.getString(R.string.tv_approved), row.get(1));
        assertEquals("8:00", row.get(13));
        assertEquals("2018-01-21", row.get(14));
        assertEquals("Approved", row.get(15));

        // Opening that decided task gives a read-only form: refresh stays in the menu, update is
        // gone, and the date field is disabled.
        TaskAssignmentUpdate_Activity form = Views.tapRow(report, R.id.gdtskrepdata, "Audit visit to branch 2");
        assertEquals("Audit visit to branch 2", text(form, R.id.ed_desc));
        Menu menu = Views.optionsMenu(form);
        assertNotNull(menu.findItem(R.id.refresh));
        assertNull(menu.findItem(R.id.update));
        assertFalse(form.findViewById(R.id.ed_fromDate).isEnabled());
    }
}
