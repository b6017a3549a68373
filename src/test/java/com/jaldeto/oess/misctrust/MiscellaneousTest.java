/*
 * Drives the miscellaneous-request screens end to end under Robolectric, through AppFlow and the
 * Views helpers: filing, editing, deleting, deciding from the pending list and from the dashboard,
 * and reading the approvals and report grids. The request form computes a day count from two dates
 * and an hour span from two times, and it validates the to-date and the reason, so the tests save
 * again after each fix until the insert goes through. Counters under the server's key spelled
 * "MiscelleanousCount" are read before and after actions to prove that a change did or did not
 * reach the server. Date formats differ between screens: the form writes day/month/year and the
 * report writes month/day/year.
 */
package com.jaldeto.oess.misctrust;

import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.waiting;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Approvals_Miscellaneous_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.MiscellaneousApproval_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousReport_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousRequest_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Miscellaneous requests (MS-1..MS-7), from the app's start, as the demo login (50100038): his own
 * requests, and those of his staff that wait for his decision (seed: misctrust.json 7281-7288).
 */
@RunWith(RobolectricTestRunner.class)
public class MiscellaneousTest {

    private static final String REQUEST = ".employeeservice.MiscellaneousRequest_Activity";
    private static final String REPORT = ".employeeservice.MiscellaneousReport_Activity";
    private static final String PENDING = ".employeeservice.MiscellaneousDetails_Activity";
    /**
     * Opens the list of decided requests for the login, grouped by decision.
     */
    private static final String APPROVALS = ".employeeservice.Approvals_Miscellaneous_Activity";

    @Test
    public void filedRequestShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // The counter key must keep this exact spelling to match what the server returns.
        int pending = ownPending(LOGIN, "MiscelleanousCount");
        MiscellaneousRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(text(form, R.id.maf_ed_docNo).isEmpty());
        // The type is picked by position, not by label; the report later lists this choice as type
        // 4.
        Views.pick(form, R.id.sp_maf_type, 3);
        // Months are passed 1-based, as the report prints them back.
        Views.pickDate(form, R.id.maf_ed_fromdate, 2018, 4, 2);
        type(form, R.id.maf_ed_reason, "Letter for the chamber of commerce");
        menu(form, R.id.save);
        // Saving without a to-date stops on the to-date field before the reason is checked.
        assertEquals(form.getString(R.string.msg_alert_todate), error(form, R.id.maf_ed_todate));

        Views.pickDate(form, R.id.maf_ed_todate, 2018, 4, 3);
        // The day count includes both ends: two consecutive dates give 2.
        assertEquals("2", text(form, R.id.maf_ed_duration));
        type(form, R.id.maf_ed_reason, "");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.maf_ed_reason));
        assertFalse(form.isFinishing());
        // The refused saves left the own count unchanged.
        assertEquals(pending, ownPending(LOGIN, "MiscelleanousCount"));

        // Times are optional; 9:15 to 11:45 gives an hour span of 2:30.
        Views.pickTime(form, R.id.maf_ed_ftime, 9, 15);
        Views.pickTime(form, R.id.maf_ed_ttime, 11, 45);
        assertEquals("2:30", text(form, R.id.maf_ed_durhours));
        type(form, R.id.maf_ed_reason, "Letter for the chamber of commerce");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        // Exactly one request must be added once all fields are valid.
        assertEquals(pending + 1, ownPending(LOGIN, "MiscelleanousCount"));

        MiscellaneousReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Letter for the chamber of commerce");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        // Column 2 holds the type number; columns 7 and 8 hold the dates in month/day/year, and
        // columns 9 and 10 hold the times.
        assertEquals("4", row.get(2));
        assertEquals("04/02/2018", row.get(7));
        assertEquals("04/03/2018", row.get(8));
        assertEquals("09:15", row.get(9));
        assertEquals("11:45", row.get(10));
        // Column 11 reads "-" while the request has no decision; a decided request shows a date
        // there.
        assertEquals("-", row.get(11));
    }

    @Test
    public void editedRequestShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        MiscellaneousReport_Activity report = AppFlow.open(main, REPORT);
        // tapRow opens the update form filled from the stored request.
        MiscellaneousUpdate_Activity form = Views.tapRow(report, R.id.gridviewpermissiondata, "Bank account letter");
        assertEquals("Bank account letter", text(form, R.id.maf_ed_reason));
        // The form shows dates as day/month/year, while the report shows the same dates as
        // month/day/year.
        assertEquals("20/03/2018", text(form, R.id.maf_ed_fromdate));
        assertEquals("21/03/2018", text(form, R.id.maf_ed_todate));
        assertEquals("2", text(form, R.id.maf_ed_duration));

        // Update applies the same empty-reason check as save and keeps the form open.
        type(form, R.id.maf_ed_reason, "");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.maf_ed_reason));
        assertFalse(form.isFinishing());

        type(form, R.id.maf_ed_reason, "Bank account letter in English");
        // Times added on edit must appear in the refreshed report.
        Views.pickTime(form, R.id.maf_ed_ftime, 10, 0);
        Views.pickTime(form, R.id.maf_ed_ttime, 11, 30);
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        // The report only shows the edit after a refresh through its menu.
        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Bank account letter"));
        List<String> row = row(report, R.id.gridviewpermissiondata, "Bank account letter in English");
        assertEquals("03/20/2018", row.get(7));
        assertEquals("03/21/2018", row.get(8));
        assertEquals("10:00", row.get(9));
        assertEquals("11:30", row.get(10));
    }

    @Test
    public void deletedRequestLeavesTheReportAndTheCount() {
        // The shared helper deletes the row with this reason and checks the report and
        // MiscelleanousCount.
        Views.deleteFromReport(AppFlow.start(), REPORT, R.id.gridviewpermissiondata, "Embassy visa letter", "MiscelleanousCount");
    }

    /** Requests 7284 of 50100041 and 7288 of 50100050, from the pending list. */
    @Test
    public void approvedAndRejectedRequestsLeaveThePendingList() {
        // The helper decides on both requests and returns the approval screen it used, which the
        // checks below read.
        MiscellaneousApproval_Activity request = Views.approveAndReject(PENDING, R.id.gridviewmiscellaneousdata, "MiscelleanousCount",
                R.string.msg_Enter_Desc, "Letter for the traffic department", "Salary transfer letter");
        assertEquals("14", text(request, R.id.maf_ed_docNo));
        assertEquals("Omar Haddad", text(request, R.id.maf_ed_name));
        // The approval screen shows the type as its number, the same as column 2 of the report.
        assertEquals("4", text(request, R.id.maf_ed_type));
        assertEquals("08:00", text(request, R.id.maf_ed_ftime));
        // Checks that a mail was sent to the employee with the miscellaneous subject and a body
        // that starts with the approve button label.
        assertTrue(Views.mail("omar.haddad@demo-server.example", request.getString(R.string.mail_miscllenious_sub),
                "Approved").startsWith(request.getString(R.string.btn_approve)));
    }

    /** Request 7285 of 50100042, from the dashboard's list of requests waiting for the login. */
    @Test
    public void requestRejectedFromTheDashboardList() {
        MainActivityNew main = AppFlow.start();
        // The login's own waiting count; a decision from the dashboard must lower it by one.
        int waiting = waiting(LOGIN, "MiscelleanousCount");
        // The dashboard tile is found by its title resource and opens the list of requests waiting
        // for the login.
        EmployeeRequestActivity list = Views.openTile(main, R.string.mail_miscllenious_sub);
        // The row is picked by the employee name and the document number together.
        MiscellaneousApproval_Activity request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "15");
        assertEquals("Certificate for the school", text(request, R.id.maf_ed_reason));

        // The helper presses reject with an empty note, expects the description error, then enters
        // the note and rejects.
        Views.decideAfterEmpty(request, R.id.dd_btnreject, R.string.msg_Enter_Desc, "The school accepts the salary certificate");
        assertEquals(waiting - 1, waiting(LOGIN, "MiscelleanousCount"));

        // Changes the list's filter spinner by position, then reopens the same request from the
        // filtered list.
        Views.pick(list, R.id.sp_approve_type, 2);
        request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "15");
        menu(request, R.id.approve);
        // In this filter the decision dialog hides the reject button and shows the not-approved
        // button instead.
        assertEquals(View.GONE, Views.dialog().findViewById(R.id.dd_btnreject).getVisibility());
        assertEquals(View.VISIBLE, Views.dialog().findViewById(R.id.dd_btnnotapprvd).getVisibility());
    }

    @Test
    public void approvalsListEachDecision() {
        MainActivityNew main = AppFlow.start();
        Approvals_Miscellaneous_Activity approvals = AppFlow.open(main, APPROVALS);
        Views.listedByDecision(approvals, R.id.gdmisclldata, "Experience certificate for the embassy", "Parking card");
        List<String> rejected = row(approvals, R.id.gdmisclldata, "Parking card");
        // Column 3 holds the employee number and column 4 holds "-" for this rejected request.
        assertEquals("50100041", rejected.get(3));
        assertEquals("-", rejected.get(4));
    }

    @Test
    public void reportShowsTheDecisionAndOpensADecidedRequestReadOnly() {
        MainActivityNew main = AppFlow.start();
        MiscellaneousReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Salary certificate for the bank loan");
        assertEquals("1-" + report.getString(R.string.tv_approved), row.get(1));
        // A decided request shows its decision date in column 11 and the note in column 12.
        assertEquals("2018-03-15", row.get(11));
        assertEquals("Collect it from the HR office", row.get(12));

        MiscellaneousUpdate_Activity form = Views.tapRow(report, R.id.gridviewpermissiondata, "Salary certificate for the bank loan");
        assertEquals("Salary certificate for the bank loan", text(form, R.id.maf_ed_reason));
        // The action bar carries the miscellaneous menu title.
        assertEquals(form.getString(R.string.mnu_miscellaneous), form.getSupportActionBar().getTitle().toString());
        // Read-only mode disables the type spinner and removes the reason's key listener, so no
        // text can be typed.
        assertFalse(form.findViewById(R.id.sp_maf_type).isEnabled());
        assertNull(((TextView) form.findViewById(R.id.maf_ed_reason)).getKeyListener());
    }
}
