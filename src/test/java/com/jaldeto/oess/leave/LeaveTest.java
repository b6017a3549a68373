/*
 * Drives the leave screens end to end under Robolectric as the demo login. A leave is a header and
 * a set of lines. The header (reason, type and up to three alternates) sits on the details tab,
 * and each line (leave type, dates and description) is listed on the records tab. addLine goes to
 * the add screen from the request form, saves a line there, then resumes the form. Tests compare
 * pending counts for the login and his manager before and after each save, and find grid rows by
 * their text. One test reads the stored leave back over HTTP to check fields that no screen shows.
 */
package com.jaldeto.oess.leave;

import static com.jaldeto.oess.Views.confirm;
import static com.jaldeto.oess.Views.contextItem;
import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.pickDate;
import static com.jaldeto.oess.Views.picked;
import static com.jaldeto.oess.Views.resume;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static com.jaldeto.oess.Views.tab;
import static com.jaldeto.oess.Views.tapRow;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.waiting;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeDetails_Activity;
import com.jaldeto.oess.employeeservice.LeaveAdd_Activity;
import com.jaldeto.oess.employeeservice.LeaveApproval_Activity;
import com.jaldeto.oess.employeeservice.LeaveDetailsFragment;
import com.jaldeto.oess.employeeservice.LeaveDetails_Activity;
import com.jaldeto.oess.employeeservice.LeaveRecordUpdate_Activity;
import com.jaldeto.oess.employeeservice.LeaveRecordsFragment;
import com.jaldeto.oess.employeeservice.LeaveReportActivity;
import com.jaldeto.oess.employeeservice.LeaveRequest_Activity;
import com.jaldeto.oess.employeeservice.LeaveUpdate_Activity;
import com.jaldeto.oess.employeeservice.TransLeaveApprovals_Activity;
import com.jaldeto.oess.employeeservice.VacationBalanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Leaves (LV-1..LV-9), from the app's start, as the demo login (50100038): his own leaves, which
 * wait for his manager 50100001, and those of his staff (50100041, 50100050) that wait for him
 * (seed: frame.json 1, 10, 12; leave.json 7121..7127).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * The demo login's manager, whose count of waiting leaves must grow when the login files a
     * leave.
     */
    private static final String MANAGER = "50100001";
    private static final String REQUEST = ".employeeservice.LeaveRequest_Activity";
    private static final String REPORT = ".employeeservice.LeaveReportActivity";
    private static final String PENDING = ".employeeservice.LeaveDetails_Activity";
    /**
     * Zero-based positions in the sp_vac_type spinner, not stored leave codes; the pending list
     * shows annual leave as code 1.
     */
    private static final int ANNUAL = 0;
    private static final int SICK = 1;
    private static final int EMERGENCY = 2;

    /** Adds a leave line on the request / edit screen through its add screen (LV-2). */
    private static void addLine(LeaveRequest_Activity form, int type, int[] from, int[] to, String reason) {
        menu(form, R.id.add);
        // AppFlow.next returns the screen started by the add menu item of the form.
        LeaveAdd_Activity add = AppFlow.next(form);
        pick(add, R.id.sp_vac_type, type);
        pickDate(add, R.id.aal_et_fDate, from[0], from[1], from[2]);
        pickDate(add, R.id.aal_et_tDate, to[0], to[1], to[2]);
        type(add, R.id.aal_description, reason);
        menu(add, R.id.save);
        // If the line is refused, the add screen stays open, so the helper fails here instead of
        // letting a later check on the lines fail for an unclear reason.
        assertTrue(add.isFinishing());
        // Resuming the form stands in for returning from the add screen, so that the records tab
        // shows the saved line.
        resume(form);
    }

    @Test
    public void filedLeaveWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // Both baselines are read before the form opens, so after the save each must have grown by
        // exactly one.
        int own = ownPending(LOGIN, "VacationCount");
        int manager = waiting(MANAGER, "VacationCount");
        LeaveRequest_Activity form = AppFlow.open(main, REQUEST);
        View details = tab(form, LeaveDetailsFragment.class);
        View lines = tab(form, LeaveRecordsFragment.class);
        assertFalse(text(details, R.id.laf_et_docno).isEmpty());

        addLine(form, ANNUAL, new int[]{2018, 7, 1}, new int[]{2018, 7, 3}, "Wedding of my brother");
        addLine(form, SICK, new int[]{2018, 7, 10}, new int[]{2018, 7, 10}, "Check-up");
        // July 1 to 3, counting both ends, gives 3 days in column 3 of the lines grid.
        assertEquals("3", row(lines, R.id.leavedata, "Wedding of my brother").get(3));

        // Context item 1 on a line opens its edit screen; the delete test uses item 0 to remove a
        // line.
        contextItem(form, lines, R.id.leavedata, 1, "Check-up");
        LeaveRecordUpdate_Activity line = AppFlow.next(form);
        assertEquals("Check-up", text(line, R.id.aal_description));
        type(line, R.id.aal_description, "Medical check-up");
        menu(line, R.id.save);
        resume(form);
        assertNotNull(row(lines, R.id.leavedata, "Medical check-up"));
        // The old description must be gone, which shows the line was changed in place rather than
        // added a second time.
        assertNull(row(lines, R.id.leavedata, "Check-up"));

        type(details, R.id.laf_et_reason, "Family wedding");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertEquals(own + 1, ownPending(LOGIN, "VacationCount"));
        assertEquals(manager + 1, waiting(MANAGER, "VacationCount"));

        LeaveReportActivity report = AppFlow.open(main, REPORT);
        // The report has one row for each line, so a row is matched by the header reason together
        // with the line description.
        List<String> row = row(report, R.id.gridviewpermissiondata, "Family wedding", "Medical check-up");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        // Column 7 holds the line's from-date as MM/dd/yyyy, and the single day of July 10 counts
        // as 1 in column 9.
        assertEquals("07/10/2018", row.get(7));
        assertEquals("1", row.get(9));
        assertNotNull(row(report, R.id.gridviewpermissiondata, "Family wedding", "Wedding of my brother", "3"));
    }

    /**
     * Sets all three alternates and then clears the first. The stored leave must then hold no
     * alternate at all, not just an empty first one.
     */
    @Test
    public void alternatesTwoAndThreeAreDroppedWhenTheFirstIsUnset() {
        MainActivityNew main = AppFlow.start();
        LeaveRequest_Activity form = AppFlow.open(main, REQUEST);
        View details = tab(form, LeaveDetailsFragment.class);
        addLine(form, SICK, new int[]{2018, 9, 3}, new int[]{2018, 9, 3}, "Dentist");
        pick(details, R.id.sp_laf_alteremp1, 1);
        pick(details, R.id.sp_laf_alteremp2, 1);
        pick(details, R.id.sp_laf_alteremp3, 1);
        pick(details, R.id.sp_laf_alteremp1, 0);
        type(details, R.id.laf_et_reason, "Dentist without alternates");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());

        JsonObject stored = null;
        // Reads the login's leave report for 2018 straight from the backend and keeps the last row
        // whose Reason matches.
        for (JsonElement row : AppFlow.http("holidayDetails/LeaveReport/" + Views.SCHEMA + "/" + LOGIN + "/2018/2", null).getAsJsonArray("LeaveReport")) {
            if ("Dentist without alternates".equals(row.getAsJsonObject().get("Reason").getAsString())) {
                stored = row.getAsJsonObject();
            }
        }
        // If no row carries the reason, stored stays null and the test fails here.
        assertEquals("", stored.get("Alt_Emp1").getAsString());
        assertEquals("", stored.get("Alt_Emp2").getAsString());
        assertEquals("", stored.get("Alt_Emp3").getAsString());
    }

    /**
     * Goes through the checks in order. An empty reason is refused first, then a leave with no
     * lines, then a to-date before the from-date on the add screen, and last a line longer than
     * the balance.
     */
    @Test
    public void leaveFormsCheckDescriptionDatesAndBalance() {
        MainActivityNew main = AppFlow.start();
        int own = ownPending(LOGIN, "VacationCount");
        LeaveRequest_Activity form = AppFlow.open(main, REQUEST);
        View details = tab(form, LeaveDetailsFragment.class);
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(details, R.id.laf_et_reason));
        type(details, R.id.laf_et_reason, "No lines yet");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_noValues), AppFlow.toast());

        menu(form, R.id.add);
        LeaveAdd_Activity add = AppFlow.next(form);
        pick(add, R.id.sp_vac_type, EMERGENCY);
        // Choosing emergency leave loads its balance of 3 into the add screen.
        assertEquals("3", text(add, R.id.aal_holiday_balance));
        pickDate(add, R.id.aal_et_fDate, 2018, 8, 5);
        pickDate(add, R.id.aal_et_tDate, 2018, 8, 1);
        // A to-date before the from-date is answered with a toast at once, and the day count stays
        // empty.
        assertEquals(add.getString(R.string.msg_tdate_alert), AppFlow.toast());
        assertEquals("", text(add, R.id.aal_noofdays));

        pickDate(add, R.id.aal_et_tDate, 2018, 8, 9);
        // August 5 to 9, counting both ends, gives 5 days.
        assertEquals("5", text(add, R.id.aal_noofdays));
        type(add, R.id.aal_description, "Five days");
        menu(add, R.id.save);
        // The 5 days are more than the balance of 3, so the error goes on the balance field.
        // Neither screen closes and the pending count is unchanged.
        assertEquals(add.getString(R.string.msg_less_holiday), error(add, R.id.aal_holiday_balance));
        assertFalse(add.isFinishing());
        assertFalse(form.isFinishing());
        assertEquals(own, ownPending(LOGIN, "VacationCount"));
    }

    @Test
    public void editedLeaveShowsItsNewValuesInTheReport() {
        // Edits the seeded "Visit to Amman" leave. Its alternate, its type and its line, matched
        // by dates and description, must load into the two tabs.
        MainActivityNew main = AppFlow.start();
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        LeaveUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Visit to Amman");
        View details = tab(form, LeaveDetailsFragment.class);
        View lines = tab(form, LeaveRecordsFragment.class);
        assertEquals("Visit to Amman", text(details, R.id.laf_et_reason));
        assertEquals("Omar Haddad", picked(details, R.id.sp_laf_alteremp1));
        assertEquals("Regular leave", picked(details, R.id.sp_laf_type));
        assertNotNull(row(lines, R.id.leavedata, "05/20/2018", "05/22/2018", "Meeting relatives"));

        contextItem(form, lines, R.id.leavedata, 1, "Meeting relatives");
        LeaveRecordUpdate_Activity line = AppFlow.next(form);
        type(line, R.id.aal_description, "Meeting relatives in Salt");
        menu(line, R.id.save);
        resume(form);
        type(details, R.id.laf_et_reason, "Visit to Amman and Salt");
        // The reason is changed after the edited line is back on the form, so a single update
        // saves both changes.
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Visit to Amman"));
        // the type (column 2) was left alone, so it is still 1 (Regular leave)
        assertEquals("1", row(report, R.id.gridviewpermissiondata, "Visit to Amman and Salt", "Meeting relatives in Salt").get(2));
    }

    @Test
    public void deletedLeaveLineAndLeaveLeaveTheReport() {
        // Deletes one of the two lines of the seeded "Training course" leave, then the leave
        // itself. Each delete needs the confirm dialog to be answered.
        MainActivityNew main = AppFlow.start();
        int own = ownPending(LOGIN, "VacationCount");
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        LeaveUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Training course", "Second part");
        contextItem(form, tab(form, LeaveRecordsFragment.class), R.id.leavedata, 0, "Second part");
        confirm();
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());

        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Training course", "Second part"));
        form = tapRow(report, R.id.gridviewpermissiondata, "Training course", "First part");
        // After the line is deleted, the reopened leave must hold exactly one line.
        assertEquals(1, rows(tab(form, LeaveRecordsFragment.class), R.id.leavedata).size());
        menu(form, R.id.delete);
        confirm();
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());

        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Training course"));
        // Deleting the whole leave lowers the login's own pending count by one.
        assertEquals(own - 1, ownPending(LOGIN, "VacationCount"));
    }

    @Test
    public void pendingListShowsTheStaffsLeavesAndOpensOne() {
        // The pending list holds the staff's leaves waiting for the login. Its row count must
        // match the Holiday_Dtls array returned by the backend, and the login's own number must
        // not be listed.
        MainActivityNew main = AppFlow.start();
        LeaveDetails_Activity pending = AppFlow.open(main, PENDING);
        assertEquals(pendingLines(), rows(pending, R.id.gridviewleavedata).size());
        assertNull(row(pending, R.id.gridviewleavedata, LOGIN));
        List<String> row = row(pending, R.id.gridviewleavedata, "Family visit");
        assertEquals("50100041", row.get(1));
        assertEquals("Omar Haddad", row.get(2));
        // Column 5 joins the type code and its name, and column 6 gives 4 days for March 18 to 21,
        // counting both ends.
        assertEquals("1 - Annual leave", row.get(5));
        assertEquals("4", row.get(6));

        LeaveApproval_Activity leave = tapRow(pending, R.id.gridviewleavedata, "Family visit");
        assertEquals("1", text(leave, R.id.laf_et_docno));
        assertEquals("Omar Haddad", text(leave, R.id.laf_et_empname));
        assertEquals("Family visit", text(leave, R.id.laf_et_reason));
        // The approval screen shows line dates as yyyy-MM-dd, while the approvals list shows them
        // as MM/dd/yyyy.
        assertNotNull(row(leave, R.id.leavedata, "2018-03-18", "2018-03-21", "Visiting my parents"));
    }

    /**
     * Asks the backend directly for the login's pending details and counts the Holiday_Dtls
     * entries.
     */
    private static int pendingLines() {
        return AppFlow.http("holidayDetails/" + Views.SCHEMA + "/" + LOGIN + "/2", null).getAsJsonArray("Holiday_Dtls").size();
    }

    @Test
    public void approvedAndRejectedLeavesLeaveThePendingList() {
        // The balance read before the decisions is the baseline; after the approval and the
        // rejection it must be exactly 4 lower.
        int balance = Ui.balance("50100041", "1");
        Views.approveAndReject(PENDING, R.id.gridviewleavedata, "VacationCount", R.string.msg_Enter_Desc, "Exam preparation", "Moving house");
        assertEquals(balance - 4, Ui.balance("50100041", "1"));
    }

    @Test
    public void approvalsListTheLeavesOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        // The approvals list shows each employee as "number - name" in column 2 and each from-date
        // as MM/dd/yyyy in column 9.
        TransLeaveApprovals_Activity approvals = AppFlow.open(main, ".employeeservice.TransLeaveApprovals_Activity");
        List<String> row = row(approvals, R.id.gridviewpermissiondata, "Visiting my parents");
        assertEquals("50100041 - Omar Haddad", row.get(2));
        assertEquals("03/18/2018", row.get(9));
        Views.listedByDecision(approvals, R.id.gridviewpermissiondata, "Yearly holiday", "Extra days off");
    }

    @Test
    public void reportListsTheOwnLeavesOfTheYearWithTheirDecisions() {
        // The report lists only the login's own leaves, so the staff leave "Visiting my parents"
        // must not appear. Column 1 holds the status code and label, and column 16 the decision
        // note.
        MainActivityNew main = AppFlow.start();
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        assertEquals("0-" + report.getString(R.string.newrecord),
                row(report, R.id.gridviewpermissiondata, "Spring holiday").get(1));
        List<String> approved = row(report, R.id.gridviewpermissiondata, "New year");
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));
        assertEquals("Approved, happy new year", approved.get(16));
        assertNull(row(report, R.id.gridviewpermissiondata, "Visiting my parents"));

        // A decided leave opens with the reason disabled. A refresh must still leave its single
        // line on the records tab.
        LeaveUpdate_Activity leave = tapRow(report, R.id.gridviewpermissiondata, "New year");
        assertFalse(tab(leave, LeaveDetailsFragment.class).findViewById(R.id.laf_et_reason).isEnabled());
        menu(leave, R.id.refresh);
        assertEquals(1, rows(tab(leave, LeaveRecordsFragment.class), R.id.leavedata).size());
    }

    @Test
    public void vacationBalanceTabShowsTheBalancesLeft() {
        // Column 5 of the balance tab must equal the balance found for codes 1 and 3 on the annual
        // and emergency rows.
        MainActivityNew main = AppFlow.start();
        EmployeeDetails_Activity details = AppFlow.open(main, ".employeeservice.EmployeeDetails_Activity");
        View tab = tab(details, VacationBalanceFragment.class);
        assertEquals(String.valueOf(Ui.balance(LOGIN, "1")), row(tab, R.id.gridBill_FragMain, "Annual leave").get(5));
        assertEquals(String.valueOf(Ui.balance(LOGIN, "3")), row(tab, R.id.gridBill_FragMain, "Emergency leave").get(5));
    }
}
