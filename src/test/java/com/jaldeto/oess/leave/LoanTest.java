package com.jaldeto.oess.leave;

import static com.jaldeto.oess.leave.Ui.DEMO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.Approvals_Loan_Activity;
import com.jaldeto.oess.employeeservice.LoanApproval_Activity;
import com.jaldeto.oess.employeeservice.LoanDetails_Activity;
import com.jaldeto.oess.employeeservice.LoanReport_Activity;
import com.jaldeto.oess.employeeservice.LoanRequest_Activity;
import com.jaldeto.oess.employeeservice.LoanUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Loans (LN-1..LN-6), from the app's start, as the demo login (50100038): his own loans, which
 * wait for his manager 50100001, and those of his staff that wait for him (seed: frame.json 5,
 * 11; leave.json 7201..7206).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    private static final String MANAGER = "50100001";
    private static final String REQUEST = ".employeeservice.LoanRequest_Activity";
    private static final String REPORT = ".employeeservice.LoanReport_Activity";
    private static final String PENDING = ".employeeservice.LoanDetails_Activity";

    @Test
    public void filedLoanWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "LoanCount");
        int manager = Ui.waiting(MANAGER, "LoanCount");
        LoanRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(Ui.text(form, R.id.ala_ed_docNo).isEmpty());
        assertEquals("Jordanian dinar", Ui.text(form, R.id.ala_ed_currency));

        Ui.pick(form, R.id.sp_loan_type, "Emergency loan");
        Ui.pick(form, R.id.sp_pla_clause, "Housing advance");
        assertEquals("Select Garunteer1", Ui.entries(form, R.id.sp_ala_granulatiry1).get(0));
        Ui.pick(form, R.id.sp_ala_granulatiry1, "Omar Haddad");
        assertEquals(Arrays.asList("Select Garunteer2", "Khalid Al-Mansouri", "Ahmad Saleh", "Sara Nasser", "Layla Karim", "Yousef Amin"),
                Ui.entries(form, R.id.sp_ala_granulatiry2));
        Ui.pick(form, R.id.sp_ala_granulatiry2, "Sara Nasser");
        Ui.type(form, R.id.ala_ed_amount, "2500");
        Ui.type(form, R.id.ala_ed_noofInstallments, "10");
        Ui.type(form, R.id.ala_ed_reason, "Roof repair after the storm");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(own + 1, Ui.ownPending(DEMO, "LoanCount"));
        assertEquals(manager + 1, Ui.waiting(MANAGER, "LoanCount"));

        LoanReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = Ui.row(report, R.id.gridviewpermissiondata, "Roof repair after the storm");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals(Arrays.asList("2", DEMO + "-Ahmad Saleh", "302"), row.subList(2, 5));
        assertEquals(Arrays.asList("2500", "JOD", "10"), row.subList(8, 11));
    }

    @Test
    public void loanFormChecksAmountInstallmentsAndDescription() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "LoanCount");
        LoanRequest_Activity form = AppFlow.open(main, REQUEST);
        Ui.type(form, R.id.ala_ed_reason, "Without an amount");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.err_valid_amount), Ui.error(form, R.id.ala_ed_amount));
        Ui.type(form, R.id.ala_ed_amount, "700");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.err_no_of_installments), Ui.error(form, R.id.ala_ed_noofInstallments));
        Ui.type(form, R.id.ala_ed_noofInstallments, "7");
        Ui.type(form, R.id.ala_ed_reason, " ");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), Ui.error(form, R.id.ala_ed_reason));
        assertFalse(form.isFinishing());
        assertEquals(own, Ui.ownPending(DEMO, "LoanCount"));
    }

    @Test
    public void editedLoanShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        LoanUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Laptop purchase");
        assertEquals("800", Ui.text(form, R.id.ala_ed_amount));
        assertEquals("4", Ui.text(form, R.id.ala_ed_noofInstallments));
        assertEquals("Salary advance", Ui.picked(form, R.id.sp_pla_clause));
        assertEquals("Omar Haddad", Ui.picked(form, R.id.sp_ala_granulatiry1));

        Ui.type(form, R.id.ala_ed_amount, "950");
        Ui.type(form, R.id.ala_ed_reason, "Laptop and its bag");
        Ui.menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Laptop purchase"));
        assertEquals("950", Ui.row(report, R.id.gridviewpermissiondata, "Laptop and its bag").get(8));
        form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Laptop and its bag");
        assertEquals("Omar Haddad", Ui.picked(form, R.id.sp_ala_granulatiry1));
    }

    @Test
    public void deletedLoanLeavesTheReportAndTheCount() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "LoanCount");
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        LoanUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "School fees");
        Ui.menu(form, R.id.delete);
        Ui.confirm(form);
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "School fees"));
        assertEquals(own - 1, Ui.ownPending(DEMO, "LoanCount"));
    }

    @Test
    public void pendingListShowsTheStaffsLoansAndOpensOne() {
        MainActivityNew main = AppFlow.start();
        LoanDetails_Activity pending = AppFlow.open(main, PENDING);
        List<String> row = Ui.row(pending, R.id.gridviewleavedata, "Housing advance", "Omar Haddad");
        assertEquals(Arrays.asList("1", "50100041", "Omar Haddad", "2018-03-07"), row.subList(0, 4));

        LoanApproval_Activity loan = Ui.tapRow(pending, R.id.gridviewleavedata, "Housing advance", "Omar Haddad");
        assertEquals("1", Ui.text(loan, R.id.ala_ed_docNo));
        assertEquals("Omar Haddad", Ui.text(loan, R.id.ala_ed_name));
        assertEquals("302-Housing advance", Ui.text(loan, R.id.ala_ed_articleno));
        assertEquals("15000", Ui.text(loan, R.id.ala_ed_amount));
        assertEquals("50100042-Sara Nasser", Ui.text(loan, R.id.et_ala_granul1));
        assertEquals("", Ui.text(loan, R.id.et_ala_granul2));
    }

    @Test
    public void approvedAndRejectedLoansLeaveThePendingList() {
        MainActivityNew main = AppFlow.start();
        int waiting = Ui.waiting(DEMO, "LoanCount");
        LoanDetails_Activity pending = AppFlow.open(main, PENDING);
        LoanApproval_Activity loan = Ui.tapRow(pending, R.id.gridviewleavedata, "Medical bills");
        Dialog dialog = Ui.decide(loan, "", R.id.dd_btnapprove);
        assertEquals(loan.getString(R.string.makedecisionTitle), Ui.error(dialog.findViewById(android.R.id.content), R.id.ddlg_et_description));
        assertFalse(loan.isFinishing());
        Ui.decide(loan, "Get well soon", R.id.dd_btnapprove);
        assertTrue(loan.isFinishing());
        assertEquals(waiting - 1, Ui.waiting(DEMO, "LoanCount"));

        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewleavedata, "Medical bills"));
        loan = Ui.tapRow(pending, R.id.gridviewleavedata, "Wedding costs");
        Ui.decide(loan, "The loan budget is spent", R.id.dd_btnreject);
        assertTrue(loan.isFinishing());
        assertEquals(waiting - 2, Ui.waiting(DEMO, "LoanCount"));
        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewleavedata, "Wedding costs"));
    }

    @Test
    public void approvalsListTheLoansOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        Approvals_Loan_Activity approvals = AppFlow.open(main, ".employeeservice.Approvals_Loan_Activity");
        List<String> row = Ui.row(approvals, R.id.gdmisclldata, "Housing advance");
        assertEquals("50100041 - Omar Haddad", row.get(2));
        assertEquals("1204002", row.get(7));
        assertEquals("Sara Nasser", row.get(11));
        assertNull(Ui.row(approvals, R.id.gdmisclldata, "Glasses"));

        Ui.pick(approvals, R.id.sp_approve_type, 1);
        assertNotNull(Ui.row(approvals, R.id.gdmisclldata, "Glasses"));
        assertNull(Ui.row(approvals, R.id.gdmisclldata, "Housing advance"));
        Ui.pick(approvals, R.id.sp_approve_type, 2);
        assertNotNull(Ui.row(approvals, R.id.gdmisclldata, "Car loan"));
        assertNull(Ui.row(approvals, R.id.gdmisclldata, "Glasses"));
    }

    @Test
    public void reportListsTheOwnLoansWithTheirDecisions() {
        MainActivityNew main = AppFlow.start();
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        List<String> approved = Ui.row(report, R.id.gridviewpermissiondata, "Rent advance");
        assertEquals("0-" + report.getString(R.string.tv_notapproved), approved.get(0));
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));

        LoanUpdate_Activity loan = Ui.tapRow(report, R.id.gridviewpermissiondata, "Rent advance");
        assertEquals("2000", Ui.text(loan, R.id.ala_ed_amount));
        assertFalse(loan.findViewById(R.id.sp_pla_clause).isEnabled());
        assertNull(Ui.optionsMenu(loan).findItem(R.id.update));
        assertNotNull(Ui.optionsMenu(loan).findItem(R.id.refresh));
    }
}
