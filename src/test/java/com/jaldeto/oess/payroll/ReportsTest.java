/*
 * The tests drive the report screens and compare their grids with seeded rows. The account
 * statement tests change the date range with Views.pickDate and check the grid and the toast text.
 * The finance report tests first file a trust straight through the server with fileTrust, and in
 * one case also record a rejection through approvefinance. They then open the report, find the
 * trust's row by its description, click it, and check the extras the TrustUpdate_Activity it
 * starts receives. The transfer test finds each value by the index of its header label.
 */
package com.jaldeto.oess.payroll;

import static com.jaldeto.oess.Views.SCHEMA;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.AccountStatement_Activity;
import com.jaldeto.oess.employeeservice.AdministrativeDecision_Activity;
import com.jaldeto.oess.employeeservice.AdministrativeTransfer_Activity;
import com.jaldeto.oess.employeeservice.FinanceReport_Activity;
import com.jaldeto.oess.employeeservice.OthersOfficial_Activity;
import com.jaldeto.oess.employeeservice.TrustUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The report screens: account statement, trust finance report, administrative decisions and transfers, official holidays. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * These are the two rows the account statement shows on opening, and both statement tests use
     * them. ADVANCE carries 400 in the sixth cell, and INSTALLMENT carries 100 in the seventh.
     */
    private static final List<String> ADVANCE = Arrays.asList("6", "2018-02-05", "Payment voucher", "Salary advance", "JOD", "400", "0", "1");
    private static final List<String> INSTALLMENT = Arrays.asList("2", "2018-02-28", "Payroll voucher", "Advance installment February", "JOD", "0", "100", "1");

    @Test
    public void accountStatementListsTheAccountsPostingsBetweenThePickedDates() {
        AccountStatement_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.AccountStatement_Activity");
        GridView grid = screen.findViewById(R.id.gridviewaccountdata);
        // the first account (employee advances) in the first currency, posted only: March's installment is not
        assertEquals(Arrays.asList(ADVANCE, INSTALLMENT), Views.rows(grid));

        // January 20 to February 10 keeps ADVANCE, dated February 5, and drops INSTALLMENT, dated
        // February 28.
        Views.pickDate(screen, R.id.ed_fromDate, 2018, 1, 20);
        Views.pickDate(screen, R.id.ed_toDate, 2018, 2, 10);
        // The field shows month 1 as "01" in month/day/year order.
        assertEquals("01/20/2018", Views.text(screen, R.id.ed_fromDate));
        assertEquals(Arrays.asList(ADVANCE), Views.rows(grid));

        // no postings (answer 105): the earlier rows go
        Views.pickDate(screen, R.id.ed_fromDate, 2018, 1, 5);
        // Neither posting falls between January 5 and 12.
        Views.pickDate(screen, R.id.ed_toDate, 2018, 1, 12);
        // The toast is compared with the string resource rather than a literal, so the check does
        // not depend on the wording.
        assertEquals(screen.getString(R.string.msg_no_accountStatement), AppFlow.toast());
        assertTrue(Views.rows(grid).isEmpty());
    }

    @Test
    public void accountStatementRefusesAToDateBeforeTheFromDate() {
        AccountStatement_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.AccountStatement_Activity");
        GridView grid = screen.findViewById(R.id.gridviewaccountdata);
        // Picking a to-date of January 20 after a from-date of February 10 must raise the date
        // alert.
        Views.pickDate(screen, R.id.ed_fromDate, 2018, 2, 10);
        Views.pickDate(screen, R.id.ed_toDate, 2018, 1, 20);
        assertEquals(screen.getString(R.string.msg_tdate_alert), AppFlow.toast());
        // The grid still holds the rows it loaded on opening.
        assertEquals(Arrays.asList(ADVANCE, INSTALLMENT), Views.rows(grid)); // not reloaded
    }

    /** Files a trust request of the user through the server (as the trust request screen does); returns its serial. */
    private static String fileTrust(String description) {
        // Posts a single Loan_Dtls entry of type 3 for 275 USD. The JSON is built by string
        // concatenation, so the description must not contain a quote or a backslash.
        AppFlow.http("financeDetails/insertFinances/" + SCHEMA, "{\"Loan_Dtls\":[{\"EMP_NO\":\"" + LOGIN
                + "\",\"TYPE_NO\":\"3\",\"Currency_CODE\":\"USD\",\"AMOUNT\":\"275\",\"DOC_DESCRIPTION\":\"" + description + "\"}]}");
        // The serial is not taken from the insert reply. It comes from the first 2018 finance
        // report row whose DOC_DSC equals the description, so each test files under its own
        // description.
        for (JsonObject row : Screens.objects(AppFlow.http("financeReports/" + SCHEMA + "/2018/" + LOGIN + "/2", null), "Finance_Reports")) {
            if (description.equals(Screens.str(row, "DOC_DSC"))) {
                return Screens.str(row, "DOC_SRL");
            }
        }
        // The test fails here if the server's report does not list the new trust.
        throw new AssertionError("filed trust not reported: " + description);
    }

    @Test
    public void financeReportListsTheFiledTrustAndItsRowOpensItForEdit() {
        String serial = fileTrust("Conference fees in Dubai");
        FinanceReport_Activity report = AppFlow.open(AppFlow.start(), ".employeeservice.FinanceReport_Activity");
        GridView grid = report.findViewById(R.id.gdfinrepdata);
        // A negative index would mean that no row holds the description.
        int row = Views.rowIndex(Views.rows(grid), "Conference fees in Dubai");
        assertTrue(row >= 0);
        List<String> cells = Views.rows(grid).get(row);
        // The third cell, 3, is the TYPE_NO that fileTrust sent.
        assertEquals(Arrays.asList("Not approved", "0-New", "3"), cells.subList(0, 3));
        // Cells 6 to 11 hold the employee, currency and amount as filed. The last two cells are
        // "-" because no decision has been recorded yet.
        assertEquals(Arrays.asList(LOGIN, "USD", "3.75", "275", "-", "-"), cells.subList(6, 12));

        // The row index serves as both the position and the id of the click.
        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
        TrustUpdate_Activity update = AppFlow.next(report);
        assertEquals(serial, update.getIntent().getStringExtra("DocSrl"));
        // A trust with no decision opens with flag "0"; compare "1" for the rejected trust below.
        assertEquals("0", update.getIntent().getStringExtra("Approve_Emp_Flag"));
        assertEquals("Conference fees in Dubai", Views.text(update, R.id.ataf_reason));
    }

    @Test
    public void financeReportShowsTheManagersDecisionAndTheDecidedTrustOpensReadOnly() {
        String serial = fileTrust("Visa fees for the audit trip");
        // Approval flag 2 appears in the report as "2-Rejected", and EMP_DSC appears in cell 11.
        AppFlow.http("financeDetails/approvefinance/" + SCHEMA, "{\"FinanceDtls\":[{\"DOC_SRL\":\"" + serial
                + "\",\"APRVD_EMP_FLG\":\"2\",\"EMP_NO\":\"50100001\",\"EMP_DSC\":\"Not in this year's budget\"}]}");
        FinanceReport_Activity report = AppFlow.open(AppFlow.start(), ".employeeservice.FinanceReport_Activity");
        GridView grid = report.findViewById(R.id.gdfinrepdata);
        int row = Views.rowIndex(Views.rows(grid), "Visa fees for the audit trip");
        List<String> cells = Views.rows(grid).get(row);
        assertEquals(Arrays.asList("Not approved", "2-Rejected"), cells.subList(0, 2));
        assertEquals("Not in this year's budget", cells.get(11));

        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
        TrustUpdate_Activity update = AppFlow.next(report);
        assertEquals(serial, update.getIntent().getStringExtra("DocSrl"));
        // Once a decision is recorded, the update screen receives "1" instead of "0".
        assertEquals("1", update.getIntent().getStringExtra("Approve_Emp_Flag"));
    }

    @Test
    public void administrativeDecisionsAreTheUsersInHisBranch() {
        AdministrativeDecision_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.AdministrativeDecision_Activity");
        GridView grid = screen.findViewById(R.id.gridviewpermissiondata);
        // Column 0 holds the decision numbers in this order.
        assertEquals(Arrays.asList("AD-2017-031", "AD-2018-004", "AD-2018-007"), Views.column(Views.rows(grid), 0));
        assertEquals(Arrays.asList("AD-2018-004", "2018-01-10", "Annual salary increase of 5%", "General management",
                "General manager", "Salary increase", LOGIN + " - Ahmad Saleh", "1 - Head office"), Views.rows(grid).get(1));
    }

    @Test
    public void transfersShowEachValueUnderItsHeader() {
        AdministrativeTransfer_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.AdministrativeTransfer_Activity");
        GridView header = screen.findViewById(R.id.gdadmintransferheader);
        GridView grid = screen.findViewById(R.id.gdadmintransferdetails);
        List<String> labels = Views.rows(header).get(0);
        List<String> first = Views.rows(grid).get(0);
        assertEquals(labels.size(), first.size());
        // Each value is found by the index of its header label, so the check still holds if the
        // columns are reordered.
        assertEquals(LOGIN + " - Ahmad Saleh", first.get(labels.indexOf(screen.getString(R.string.C_EmpName))));
        assertEquals("2016-03-15", first.get(labels.indexOf(screen.getString(R.string.at_transmissiondate))));
        // The branch name is the cell just after the one whose label is at_curbrnch.
        assertEquals("North branch", first.get(labels.indexOf(screen.getString(R.string.at_curbrnch)) + 1));
        assertEquals("General management", first.get(labels.indexOf(screen.getString(R.string.at_decsionissued))));
        // A positive width means the second column of row 0 is not hidden.
        assertTrue(Screens.widths(grid, 0).get(1) > 0);
    }

    @Test
    public void officialHolidaysAreTheBranchsOfTheFiscalYear() {
        OthersOfficial_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.OthersOfficial_Activity");
        GridView grid = screen.findViewById(R.id.gridviewpermissiondata);
        List<List<String>> rows = Views.rows(grid);
        // Column 2 holds the six 2018 holiday dates in ascending order.
        assertEquals(Arrays.asList("2018-01-01", "2018-05-01", "2018-05-25", "2018-06-15", "2018-08-21", "2018-12-25"),
                Views.column(rows, 2));
        assertEquals(Arrays.asList("1", "1", "2018-01-01", "Monday", "2018", "New year's day"), rows.get(0));
    }
}
