package com.jaldeto.oess.leave;

import static com.jaldeto.oess.leave.Ui.DEMO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeDetails_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.LeaveAdd_Activity;
import com.jaldeto.oess.employeeservice.LeaveApproval_Activity;
import com.jaldeto.oess.employeeservice.LeaveDetails_Activity;
import com.jaldeto.oess.employeeservice.LeaveRecordUpdate_Activity;
import com.jaldeto.oess.employeeservice.LeaveReportActivity;
import com.jaldeto.oess.employeeservice.LeaveRequest_Activity;
import com.jaldeto.oess.employeeservice.LeaveUpdate_Activity;
import com.jaldeto.oess.employeeservice.TransLeaveApprovals_Activity;
import com.jaldeto.oess.employeeservice.VacationBalanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Leaves (LV-1..LV-9), from the app's start, as the demo login (50100038): his own leaves, which
 * wait for his manager 50100001, and those of his staff (50100041, 50100050) that wait for him
 * (seed: frame.json 1, 10, 12; leave.json 7121..7127).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    private static final String MANAGER = "50100001";
    private static final String REQUEST = ".employeeservice.LeaveRequest_Activity";
    private static final String REPORT = ".employeeservice.LeaveReportActivity";
    private static final String PENDING = ".employeeservice.LeaveDetails_Activity";
    private static final int ANNUAL = 0;
    private static final int SICK = 1;
    private static final int EMERGENCY = 2;

    /** Adds a leave line on the request / edit screen through its add screen (LV-2). */
    private static void addLine(LeaveRequest_Activity form, int type, int[] from, int[] to, String reason) {
        Ui.menu(form, R.id.add);
        LeaveAdd_Activity add = AppFlow.next(form);
        Ui.pick(add, R.id.sp_vac_type, type);
        Ui.pickDate(add, R.id.aal_et_fDate, from[0], from[1], from[2]);
        Ui.pickDate(add, R.id.aal_et_tDate, to[0], to[1], to[2]);
        Ui.type(add, R.id.aal_description, reason);
        Ui.menu(add, R.id.save);
        assertTrue(add.isFinishing());
        Ui.resume(form);
    }

    @Test
    public void filedLeaveWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "VacationCount");
        int manager = Ui.waiting(MANAGER, "VacationCount");
        LeaveRequest_Activity form = AppFlow.open(main, REQUEST);
        View details = Ui.page(form, 0);
        View lines = Ui.page(form, 1);
        assertFalse(Ui.text(details, R.id.laf_et_docno).isEmpty());

        addLine(form, ANNUAL, new int[]{2018, 7, 1}, new int[]{2018, 7, 3}, "Wedding of my brother");
        addLine(form, SICK, new int[]{2018, 7, 10}, new int[]{2018, 7, 10}, "Check-up");
        assertEquals("3", Ui.row(lines, R.id.leavedata, "Wedding of my brother").get(3));

        Ui.pressRow(lines, R.id.leavedata, "Check-up");
        Ui.contextMenu(form, 1);
        LeaveRecordUpdate_Activity line = AppFlow.next(form);
        assertEquals("Check-up", Ui.text(line, R.id.aal_description));
        Ui.type(line, R.id.aal_description, "Medical check-up");
        Ui.menu(line, R.id.save);
        Ui.resume(form);
        assertNotNull(Ui.row(lines, R.id.leavedata, "Medical check-up"));
        assertNull(Ui.row(lines, R.id.leavedata, "Check-up"));

        Ui.type(details, R.id.laf_et_reason, "Family wedding");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertEquals(own + 1, Ui.ownPending(DEMO, "VacationCount"));
        assertEquals(manager + 1, Ui.waiting(MANAGER, "VacationCount"));

        LeaveReportActivity report = AppFlow.open(main, REPORT);
        List<String> row = Ui.row(report, R.id.gridviewpermissiondata, "Family wedding", "Medical check-up");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals("07/10/2018", row.get(7));
        assertEquals("1", row.get(9));
        assertNotNull(Ui.row(report, R.id.gridviewpermissiondata, "Family wedding", "Wedding of my brother", "3"));
    }

    @Test
    public void leaveFormsCheckDescriptionDatesAndBalance() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "VacationCount");
        LeaveRequest_Activity form = AppFlow.open(main, REQUEST);
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), Ui.error(Ui.page(form, 0), R.id.laf_et_reason));
        Ui.type(Ui.page(form, 0), R.id.laf_et_reason, "No lines yet");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_noValues), AppFlow.toast());

        Ui.menu(form, R.id.add);
        LeaveAdd_Activity add = AppFlow.next(form);
        Ui.pick(add, R.id.sp_vac_type, EMERGENCY);
        assertEquals("3", Ui.text(add, R.id.aal_holiday_balance));
        Ui.pickDate(add, R.id.aal_et_fDate, 2018, 8, 5);
        Ui.pickDate(add, R.id.aal_et_tDate, 2018, 8, 1);
        assertEquals(add.getString(R.string.msg_tdate_alert), AppFlow.toast());
        assertEquals("", Ui.text(add, R.id.aal_noofdays));

        Ui.pickDate(add, R.id.aal_et_tDate, 2018, 8, 9);
        assertEquals("5", Ui.text(add, R.id.aal_noofdays));
        Ui.type(add, R.id.aal_description, "Five days");
        Ui.menu(add, R.id.save);
        assertEquals(add.getString(R.string.msg_less_holiday), Ui.error(add, R.id.aal_holiday_balance));
        assertFalse(add.isFinishing());
        assertFalse(form.isFinishing());
        assertEquals(own, Ui.ownPending(DEMO, "VacationCount"));
    }

    @Test
    public void editedLeaveShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        LeaveUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Visit to Amman");
        View details = Ui.page(form, 0);
        View lines = Ui.page(form, 1);
        assertEquals("Visit to Amman", Ui.text(details, R.id.laf_et_reason));
        assertEquals("Omar Haddad", Ui.picked(details, R.id.sp_laf_alteremp1));
        assertNotNull(Ui.row(lines, R.id.leavedata, "05/20/2018", "05/22/2018", "Meeting relatives"));

        Ui.pressRow(lines, R.id.leavedata, "Meeting relatives");
        Ui.contextMenu(form, 1);
        LeaveRecordUpdate_Activity line = AppFlow.next(form);
        Ui.type(line, R.id.aal_description, "Meeting relatives in Salt");
        Ui.menu(line, R.id.save);
        Ui.resume(form);
        Ui.type(details, R.id.laf_et_reason, "Visit to Amman and Salt");
        Ui.menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Visit to Amman"));
        assertNotNull(Ui.row(report, R.id.gridviewpermissiondata, "Visit to Amman and Salt", "Meeting relatives in Salt"));
    }

    @Test
    public void deletedLeaveLineAndLeaveLeaveTheReport() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "VacationCount");
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        LeaveUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Training course", "Second part");
        Ui.pressRow(Ui.page(form, 1), R.id.leavedata, "Second part");
        Ui.contextMenu(form, 0);
        Ui.confirm(form);
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());

        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Training course", "Second part"));
        form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Training course", "First part");
        assertEquals(1, Ui.rows(Ui.page(form, 1), R.id.leavedata).size());
        Ui.menu(form, R.id.delete);
        Ui.confirm(form);
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());

        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Training course"));
        assertEquals(own - 1, Ui.ownPending(DEMO, "VacationCount"));
    }

    @Test
    public void pendingListShowsTheStaffsLeavesAndOpensOne() {
        MainActivityNew main = AppFlow.start();
        LeaveDetails_Activity pending = AppFlow.open(main, PENDING);
        assertEquals(pendingLines(), Ui.rows(pending, R.id.gridviewleavedata).size());
        assertNull(Ui.row(pending, R.id.gridviewleavedata, DEMO));
        List<String> row = Ui.row(pending, R.id.gridviewleavedata, "Family visit");
        assertEquals("50100041", row.get(1));
        assertEquals("Omar Haddad", row.get(2));
        assertEquals("1 - Annual leave", row.get(5));
        assertEquals("4", row.get(6));

        LeaveApproval_Activity leave = Ui.tapRow(pending, R.id.gridviewleavedata, "Family visit");
        assertEquals("1", Ui.text(leave, R.id.laf_et_docno));
        assertEquals("Omar Haddad", Ui.text(leave, R.id.laf_et_empname));
        assertEquals("Family visit", Ui.text(leave, R.id.laf_et_reason));
        assertNotNull(Ui.row(leave, R.id.leavedata, "2018-03-18", "2018-03-21", "Visiting my parents"));
    }

    private static int pendingLines() {
        return AppFlow.http("holidayDetails/" + Ui.SCHEMA + "/" + DEMO + "/2", null).getAsJsonArray("Holiday_Dtls").size();
    }

    @Test
    public void approvedAndRejectedLeavesLeaveThePendingList() {
        MainActivityNew main = AppFlow.start();
        int waiting = Ui.waiting(DEMO, "VacationCount");
        int balance = Ui.balance("50100041", "1");
        LeaveDetails_Activity pending = AppFlow.open(main, PENDING);
        LeaveApproval_Activity leave = Ui.tapRow(pending, R.id.gridviewleavedata, "Exam preparation");
        Dialog dialog = Ui.decide(leave, "", R.id.dd_btnapprove);
        assertEquals(leave.getString(R.string.msg_Enter_Desc), Ui.error(dialog.findViewById(android.R.id.content), R.id.ddlg_et_description));
        assertFalse(leave.isFinishing());
        Ui.decide(leave, "Good luck with the exams", R.id.dd_btnapprove);
        assertTrue(leave.isFinishing());
        assertEquals(balance - 4, Ui.balance("50100041", "1"));
        assertEquals(waiting - 1, Ui.waiting(DEMO, "VacationCount"));

        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewleavedata, "Exam preparation"));
        leave = Ui.tapRow(pending, R.id.gridviewleavedata, "Moving house");
        Ui.decide(leave, "Please choose other days", R.id.dd_btnreject);
        assertTrue(leave.isFinishing());
        assertEquals(waiting - 2, Ui.waiting(DEMO, "VacationCount"));
        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewleavedata, "Moving house"));
    }

    @Test
    public void approvalsListTheLeavesOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        TransLeaveApprovals_Activity approvals = AppFlow.open(main, ".employeeservice.TransLeaveApprovals_Activity");
        List<String> row = Ui.row(approvals, R.id.gridviewpermissiondata, "Visiting my parents");
        assertEquals("50100041 - Omar Haddad", row.get(2));
        assertEquals("03/18/2018", row.get(9));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Yearly holiday"));

        Ui.pick(approvals, R.id.sp_approve_type, 1);
        assertNotNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Yearly holiday"));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Visiting my parents"));
        Ui.pick(approvals, R.id.sp_approve_type, 2);
        assertNotNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Extra days off"));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Yearly holiday"));
    }

    @Test
    public void reportListsTheOwnLeavesOfTheYearWithTheirDecisions() {
        MainActivityNew main = AppFlow.start();
        LeaveReportActivity report = AppFlow.open(main, REPORT);
        assertEquals("0-" + report.getString(R.string.newrecord),
                Ui.row(report, R.id.gridviewpermissiondata, "Spring holiday").get(1));
        List<String> approved = Ui.row(report, R.id.gridviewpermissiondata, "New year");
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));
        assertEquals("Approved, happy new year", approved.get(16));
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Visiting my parents"));

        LeaveUpdate_Activity leave = Ui.tapRow(report, R.id.gridviewpermissiondata, "New year");
        assertFalse(Ui.page(leave, 0).findViewById(R.id.laf_et_reason).isEnabled());
        Ui.menu(leave, R.id.refresh);
        assertEquals(1, Ui.rows(Ui.page(leave, 1), R.id.leavedata).size());
    }

    @Test
    public void vacationBalanceTabShowsTheBalancesLeft() {
        MainActivityNew main = AppFlow.start();
        EmployeeDetails_Activity details = AppFlow.open(main, ".employeeservice.EmployeeDetails_Activity");
        View tab = null;
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VacationBalanceFragment) {
                tab = fragment.getView();
            }
        }
        assertEquals(String.valueOf(Ui.balance(DEMO, "1")), Ui.row(tab, R.id.gridBill_FragMain, "Annual leave").get(5));
        assertEquals(String.valueOf(Ui.balance(DEMO, "3")), Ui.row(tab, R.id.gridBill_FragMain, "Emergency leave").get(5));
    }

    /** Approving takes the days off the balance and out of the pending count; "not approved" puts them back. */
    @Test
    public void leaveTakenBackToNotApprovedReturnsItsDays() {
        MainActivityNew main = AppFlow.start();
        int waiting = Ui.waiting(DEMO, "VacationCount");
        int sick = Ui.balance("50100041", "2");
        EmployeeRequestActivity requests = Ui.tile(main, R.string.mail_Leave_sub);
        LeaveApproval_Activity leave = Ui.longPressRow(requests, R.id.gridBill_FragMain, "Omar Haddad", "17");
        Ui.decide(leave, "Get well soon", R.id.dd_btnapprove);
        assertEquals(sick - 2, Ui.balance("50100041", "2"));
        assertEquals(waiting - 1, Ui.waiting(DEMO, "VacationCount"));

        Ui.pick(requests, R.id.sp_approve_type, 1);
        leave = Ui.longPressRow(requests, R.id.gridBill_FragMain, "Omar Haddad", "17");
        Ui.menu(leave, R.id.approve);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dd_btnapprove).getVisibility());
        dialog.dismiss();
        Ui.decide(leave, "The dentist moved the date", R.id.dd_btnnotapprvd);
        assertEquals(sick, Ui.balance("50100041", "2"));
        assertEquals(waiting, Ui.waiting(DEMO, "VacationCount"));
        Ui.pick(requests, R.id.sp_approve_type, 0);
        assertNotNull(Ui.row(requests, R.id.gridBill_FragMain, "Omar Haddad", "17"));
    }
}
