/*
 * Drives the loan screens end to end under Robolectric: AppFlow starts the app and opens
 * activities, and the Views helpers read and drive their widgets. Most tests read pending counters
 * before acting, then save, update, delete or decide, and then check both the counters and the
 * report grid, so the expected values depend on the seeded server data. The report does not reload
 * by itself, so a test opens a form from it and then refreshes it through its menu before reading
 * the changed row. Two private helpers call the loan endpoints directly: fileLoan inserts a loan
 * the way the request screen posts it, and storedLoan reads back stored fields that no screen
 * shows.
 */
package com.jaldeto.oess.leave;

import static com.jaldeto.oess.Views.deleteFromReport;
import static com.jaldeto.oess.Views.entries;
import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.optionsMenu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.picked;
import static com.jaldeto.oess.Views.row;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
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

    /**
     * Employee whose waiting-loans counter must rise by one when the login files a loan.
     */
    private static final String MANAGER = "50100001";
    /**
     * Activity names are relative to the app package and passed to AppFlow.open; PENDING is used
     * as the list of staff loans waiting for the login's decision.
     */
    private static final String REQUEST = ".employeeservice.LoanRequest_Activity";
    private static final String REPORT = ".employeeservice.LoanReport_Activity";
    private static final String PENDING = ".employeeservice.LoanDetails_Activity";

    @Test
    public void filedLoanWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // Both counters are read before the form opens, so the later checks compare differences
        // and do not depend on how many loans are seeded.
        int own = ownPending(LOGIN, "LoanCount");
        int manager = waiting(MANAGER, "LoanCount");
        LoanRequest_Activity form = AppFlow.open(main, REQUEST);
        // The form fills its document number when it opens; only non-emptiness is checked because
        // the value comes from the server.
        assertFalse(text(form, R.id.ala_ed_docNo).isEmpty());
        assertEquals("Jordanian dinar", text(form, R.id.ala_ed_currency));

        pick(form, R.id.sp_loan_type, "Emergency loan");
        pick(form, R.id.sp_pla_clause, "Housing advance");
        // Index 0 of each guarantor spinner is a prompt entry, so a real choice always starts at
        // index 1.
        assertEquals("Select Garunteer1", entries(form, R.id.sp_ala_granulatiry1).get(0));
        pick(form, R.id.sp_ala_granulatiry1, "Omar Haddad");
        // Picking the first guarantor rebuilds the second list without that person; the expected
        // list has the prompt followed by five names and leaves out the one just picked.
        assertEquals(Arrays.asList("Select Garunteer2", "Khalid Al-Mansouri", "Ahmad Saleh", "Sara Nasser", "Layla Karim", "Yousef Amin"),
                entries(form, R.id.sp_ala_granulatiry2));
        pick(form, R.id.sp_ala_granulatiry2, "Sara Nasser");
        type(form, R.id.ala_ed_amount, "2500");
        type(form, R.id.ala_ed_noofInstallments, "10");
        type(form, R.id.ala_ed_reason, "Roof repair after the storm");
        // Save validates the fields first; the success toast together with isFinishing shows that
        // the insert went through and the form closed.
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        // Exactly one new loan must be added to the login's own count and to the manager's waiting
        // count.
        assertEquals(own + 1, ownPending(LOGIN, "LoanCount"));
        assertEquals(manager + 1, waiting(MANAGER, "LoanCount"));

        LoanReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Roof repair after the storm");
        // Column 1 joins a status code to its label; a new loan reads "0-" plus the new-record
        // text.
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        // Columns 3 and 4 hold the login's number joined to his name and the article number 302 of
        // the clause picked above.
        assertEquals(Arrays.asList("2", LOGIN + "-Ahmad Saleh", "302"), row.subList(2, 5));
        // Columns 8 to 10 hold amount, currency and installments; the currency appears as the code
        // JOD even though the form showed its full name.
        assertEquals(Arrays.asList("2500", "JOD", "10"), row.subList(8, 11));
    }

    @Test
    public void loanFormChecksAmountInstallmentsAndDescription() {
        MainActivityNew main = AppFlow.start();
        int own = ownPending(LOGIN, "LoanCount");
        LoanRequest_Activity form = AppFlow.open(main, REQUEST);
        type(form, R.id.ala_ed_reason, "Without an amount");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.err_valid_amount), error(form, R.id.ala_ed_amount));
        type(form, R.id.ala_ed_amount, "700");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.err_no_of_installments), error(form, R.id.ala_ed_noofInstallments));
        type(form, R.id.ala_ed_noofInstallments, "7");
        // A single space counts as an empty description and is rejected like a blank field.
        type(form, R.id.ala_ed_reason, " ");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ala_ed_reason));
        assertFalse(form.isFinishing());
        // Rejected saves must not insert anything, so the own count stays unchanged.
        assertEquals(own, ownPending(LOGIN, "LoanCount"));
    }

    @Test
    public void editedLoanShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        // tapRow opens the update form for the report row whose cells contain this text; the form
        // is pre-filled from the stored loan.
        LoanUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Laptop purchase");
        assertEquals("800", text(form, R.id.ala_ed_amount));
        assertEquals("4", text(form, R.id.ala_ed_noofInstallments));
        assertEquals("Salary advance", picked(form, R.id.sp_pla_clause));
        assertEquals("Omar Haddad", picked(form, R.id.sp_ala_granulatiry1));

        type(form, R.id.ala_ed_amount, "950");
        type(form, R.id.ala_ed_reason, "Laptop and its bag");
        // The update menu item triggers validation and the server update; the toast and
        // isFinishing confirm that it succeeded.
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        // The report keeps its old rows until it is refreshed through its menu.
        menu(report, R.id.refresh);
        // The old description no longer matches any row, which shows that the update replaced the
        // loan rather than adding a second one.
        assertNull(row(report, R.id.gridviewpermissiondata, "Laptop purchase"));
        assertEquals("950", row(report, R.id.gridviewpermissiondata, "Laptop and its bag").get(8));
        form = tapRow(report, R.id.gridviewpermissiondata, "Laptop and its bag");
        // The first guarantor was not touched, and it must survive the update unchanged.
        assertEquals("Omar Haddad", picked(form, R.id.sp_ala_granulatiry1));
    }

    /** A loan in US dollars, filed as the request screen posts it; the branch offers JOD only. */
    @Test
    public void editedLoanKeepsItsOwnCurrency() {
        MainActivityNew main = AppFlow.start();
        // The loan is inserted over HTTP because the form offers only JOD for this branch, so this
        // is the only way to get a USD loan.
        fileLoan("Conference fees abroad", "1200", "USD", "50100041", "", "");
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        LoanUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Conference fees abroad");
        // The update form shows the loan's stored currency, not the branch default.
        assertEquals("USD", text(form, R.id.ala_ed_currency));
        type(form, R.id.ala_ed_amount, "1300");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());

        menu(report, R.id.refresh);
        // Columns 8 and 9 are amount and currency; the amount changed and the currency stayed USD.
        assertEquals(Arrays.asList("1300", "USD"), row(report, R.id.gridviewpermissiondata, "Conference fees abroad").subList(8, 10));
    }

    @Test
    public void updateWithTheAmountClearedIsRefused() {
        MainActivityNew main = AppFlow.start();
        // Inserted directly so that the test starts from a known amount of 450.
        fileLoan("Winter tyres", "450", "JOD", "50100041", "", "");
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        LoanUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Winter tyres");
        // Clearing the amount must trigger the same amount error that the request form gives.
        type(form, R.id.ala_ed_amount, "");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.err_valid_amount), error(form, R.id.ala_ed_amount));
        assertFalse(form.isFinishing());

        menu(report, R.id.refresh);
        // After a refresh the stored amount is still 450, which shows that the refused update sent
        // nothing.
        assertEquals("450", row(report, R.id.gridviewpermissiondata, "Winter tyres").get(8));
    }

    /** Guarantors Omar, Sara and Layla; Sara made the first leaves the second and third empty. */
    @Test
    public void secondGuarantorMadeTheFirstTakesTheThirdAlong() {
        MainActivityNew main = AppFlow.start();
        // Three guarantors are filed by employee number, so that the update form opens with all
        // three spinners filled.
        fileLoan("Solar water heater", "900", "JOD", "50100041", "50100042", "50100043");
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        LoanUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Solar water heater");
        assertEquals("Sara Nasser", picked(form, R.id.sp_ala_granulatiry2));
        assertEquals("Layla Karim", picked(form, R.id.sp_ala_granulatiry3));

        // Moving the second guarantor into the first slot resets the second spinner to its prompt
        // and empties the third spinner's entries, because the third list is built from the second
        // choice.
        pick(form, R.id.sp_ala_granulatiry1, "Sara Nasser");
        assertEquals("Select Garunteer2", picked(form, R.id.sp_ala_granulatiry2));
        assertTrue(entries(form, R.id.sp_ala_granulatiry3).isEmpty());
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());

        // Read straight from the server, since the screens do not show which guarantor slots were
        // blanked.
        JsonObject stored = storedLoan("Solar water heater");
        // Stored under EMP_NO_GRNTR keys, while inserts use GARUNTEER keys; the former second
        // guarantor is now in slot 1 and slots 2 and 3 are empty strings.
        assertEquals("50100042", stored.get("EMP_NO_GRNTR1").getAsString());
        assertEquals("", stored.get("EMP_NO_GRNTR2").getAsString());
        assertEquals("", stored.get("EMP_NO_GRNTR3").getAsString());
    }

    @Test
    public void deletedLoanLeavesTheReportAndTheCount() {
        // The shared helper deletes the row with this description and checks that both the report
        // row and the LoanCount entry drop it.
        deleteFromReport(AppFlow.start(), REPORT, R.id.gridviewpermissiondata, "School fees", "LoanCount");
    }

    @Test
    public void pendingListShowsTheStaffsLoansAndOpensOne() {
        MainActivityNew main = AppFlow.start();
        LoanDetails_Activity pending = AppFlow.open(main, PENDING);
        // Two texts are given because the row can only be picked out by clause and employee
        // together.
        List<String> row = row(pending, R.id.gridviewleavedata, "Housing advance", "Omar Haddad");
        // The first four columns hold the document number, the employee number, the name and the
        // date.
        assertEquals(Arrays.asList("1", "50100041", "Omar Haddad", "2018-03-07"), row.subList(0, 4));

        // Tapping a pending row opens the approval screen for that loan.
        LoanApproval_Activity loan = tapRow(pending, R.id.gridviewleavedata, "Housing advance", "Omar Haddad");
        assertEquals("1", text(loan, R.id.ala_ed_docNo));
        assertEquals("Omar Haddad", text(loan, R.id.ala_ed_name));
        // The article is shown as its number and its name, joined by a dash.
        assertEquals("302-Housing advance", text(loan, R.id.ala_ed_articleno));
        assertEquals("15000", text(loan, R.id.ala_ed_amount));
        // Guarantors are shown as number-dash-name; an unused slot shows an empty string.
        assertEquals("50100042-Sara Nasser", text(loan, R.id.et_ala_granul1));
        assertEquals("", text(loan, R.id.et_ala_granul2));
    }

    @Test
    public void approvedAndRejectedLoansLeaveThePendingList() {
        // The shared helper decides on the two loans named by these descriptions and checks that
        // they leave the pending list and the LoanCount counter.
        Views.approveAndReject(PENDING, R.id.gridviewleavedata, "LoanCount", R.string.msg_Enter_Desc, "Medical bills", "Wedding costs");
    }

    @Test
    public void approvalsListTheLoansOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        Approvals_Loan_Activity approvals = AppFlow.open(main, ".employeeservice.Approvals_Loan_Activity");
        // The approvals grid is a separate screen with its own column layout, unlike the report.
        List<String> row = row(approvals, R.id.gdmisclldata, "Housing advance");
        // Here the employee column joins number and name with " - ", spaced, unlike the plain dash
        // used in the approval form.
        assertEquals("50100041 - Omar Haddad", row.get(2));
        assertEquals("1204002", row.get(7));
        assertEquals("Sara Nasser", row.get(11));
        // The helper checks that loans with different decisions are each listed, using these two
        // descriptions.
        Views.listedByDecision(approvals, R.id.gdmisclldata, "Glasses", "Car loan");
    }

    @Test
    public void reportListsTheOwnLoansWithTheirDecisions() {
        MainActivityNew main = AppFlow.start();
        LoanReport_Activity report = AppFlow.open(main, REPORT);
        List<String> approved = row(report, R.id.gridviewpermissiondata, "Rent advance");
        // Columns 0 and 1 are separate status columns: for this loan column 0 reads code 0
        // not-approved while column 1 reads code 1 approved.
        assertEquals("0-" + report.getString(R.string.tv_notapproved), approved.get(0));
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));

        LoanUpdate_Activity loan = tapRow(report, R.id.gridviewpermissiondata, "Rent advance");
        assertEquals("2000", text(loan, R.id.ala_ed_amount));
        // A decided loan opens read-only: the clause spinner is disabled and the menu offers
        // refresh but no update.
        assertFalse(loan.findViewById(R.id.sp_pla_clause).isEnabled());
        assertNull(optionsMenu(loan).findItem(R.id.update));
        assertNotNull(optionsMenu(loan).findItem(R.id.refresh));
    }

    /** Files a loan of the login, as the request screen posts it. */
    private static void fileLoan(String reason, String amount, String currency, String g1, String g2, String g3) {
        JsonObject loan = new JsonObject();
        loan.addProperty("TYPE_NO", "1");
        loan.addProperty("DOC_NO", "0");
        loan.addProperty("DOC_DATE", "20-03-2018");
        loan.addProperty("YEAR", "2018");
        loan.addProperty("BR_NO", "1");
        // PRD_NO is the only number property; every other value is added as a string.
        loan.addProperty("PRD_NO", 3);
        loan.addProperty("YR_NO", "20");
        loan.addProperty("EMP_NO", LOGIN);
        loan.addProperty("DOC_DESCRIPTION", reason);
        loan.addProperty("AMOUNT", amount);
        loan.addProperty("Currency_CODE", currency);
        // Article, installments and date are fixed; only reason, amount, currency and guarantors
        // vary between callers.
        loan.addProperty("ARTICLE_NO", "301");
        loan.addProperty("INSTALLMENT", "3");
        // Guarantor slots take employee numbers; callers pass empty strings for slots they do not
        // use.
        loan.addProperty("GARUNTEER1", g1);
        loan.addProperty("GARUNTEER2", g2);
        loan.addProperty("GARUNTEER3", g3);
        JsonArray loans = new JsonArray();
        loans.add(loan);
        JsonObject body = new JsonObject();
        body.add("Loan_Dtls", loans);
        AppFlow.http("loanDetails/insertLoan/" + Views.SCHEMA, body.toString());
    }

    /** The login's loan with this reason as the server keeps it (the report's reply). */
    private static JsonObject storedLoan(String reason) {
        // Fetches the login's loans with no request body and scans the LoanDtls array; the
        // description is read back as DOC_DSC, not as DOC_DESCRIPTION as it is sent on insert.
        for (JsonElement loan : AppFlow.http("loanDetails/" + Views.SCHEMA + "/" + LOGIN + "/1", null).getAsJsonArray("LoanDtls")) {
            if (reason.equals(loan.getAsJsonObject().get("DOC_DSC").getAsString())) {
                // The first loan whose description matches wins, so duplicate reasons would return
                // whichever comes first.
                return loan.getAsJsonObject();
            }
        }
        // No match fails the test with the reason in the message, so the caller never gets null.
        throw new AssertionError("no loan " + reason);
    }
}
