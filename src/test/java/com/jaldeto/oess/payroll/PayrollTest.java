/*
 * Each test starts the app with AppFlow.start, opens one employee-service screen by its class
 * name, and compares the cells of that screen's grid, read through the Views helpers, with the
 * seeded payroll data of the LOGIN user. Some tests first change a spinner with Views.pick and
 * then read the grid again, so they check that the rows reload for the new choice. The holiday
 * test takes its expected values from the server's own reply through AppFlow.http, not from fixed
 * strings.
 */
package com.jaldeto.oess.payroll;

import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.PayrolFinance_Activity;
import com.jaldeto.oess.employeeservice.PayrollEmployeeSalarySlip_Activity;
import com.jaldeto.oess.employeeservice.PayrollVariableArticle_Activity;
import com.jaldeto.oess.employeeservice.Payroll_EmployeeHolidayBlnces_Activity;
import com.jaldeto.oess.employeeservice.Payroll_LoanGranted_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** The payroll reports: paid trusts, salary slip, variable articles, holiday balances, loans granted. */
@RunWith(RobolectricTestRunner.class)
public class PayrollTest {

    @Test
    public void payrollFinanceListsThePaidTrustsWithTheirPeriod() {
        PayrolFinance_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.PayrolFinance_Activity");
        GridView grid = screen.findViewById(R.id.gridviewpermissiondata);
        // The row is looked up by its first cell, "32", and the expected list gives every cell of
        // that row in column order.
        assertEquals(Arrays.asList("32", "2", "2018-02-25", "2018", "SAR", "2000", "Branch opening expenses"),
                Views.row(grid, "32"));
        assertNull(Views.row(grid, "31")); // another employee's trust
    }

    @Test
    public void salarySlipShowsTheLastPaidPeriodWithEachArticleType() {
        PayrollEmployeeSalarySlip_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.PayrollEmployeeSalarySlip_Activity");
        assertEquals(LOGIN + " - Ahmad Saleh", Views.text(screen, R.id.ed_empName));
        assertEquals("HR manager", Views.text(screen, R.id.ed_job_name));
        assertEquals("Human resources", Views.text(screen, R.id.ed_hrchy_name));
        assertEquals("2010-09-01", Views.text(screen, R.id.ed_apt_date));

        GridView grid = screen.findViewById(R.id.gridviewpermissiondata);
        List<List<String>> rows = Views.rows(grid);
        assertEquals(Arrays.asList("1 - Basic salary", "1200", "0", "JOD", "2018", "2", "Fixed"), Views.rowOf(rows, "1 - Basic salary"));
        assertEquals(Arrays.asList("13 - Advance installment", "0", "100", "JOD", "2018", "2", "Variable"), Views.rowOf(rows, "13 - Advance installment"));
        // Screens.widths reads the layout width of each cell of row 0, and a width of 0 marks a
        // hidden column.
        assertFalse(Screens.widths(grid, 0).contains(0)); // every column shows
        // Column 1 is added and column 2 subtracted over all rows, so Basic salary adds 1200 and
        // Advance installment takes 100 away. assertEquals relies on BigDecimal.equals, which also
        // compares scale, so the amounts together must come to exactly one decimal place.
        BigDecimal net = BigDecimal.ZERO;
        for (List<String> row : rows) {
            assertEquals("2", row.get(5)); // February, the last period whose payroll has run
            net = net.add(new BigDecimal(row.get(1))).subtract(new BigDecimal(row.get(2)));
        }
        assertEquals(new BigDecimal("1215.5"), net); // what the salary account was credited for February
    }

    @Test
    public void variableArticlesFollowThePickedEmployeePeriodAndArticleType() {
        PayrollVariableArticle_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.PayrollVariableArticle_Activity");
        GridView grid = screen.findViewById(R.id.gridviewpermissiondata);

        // The period is chosen by its label start "2 - ", and the article type by position.
        Views.pick(screen, R.id.sp_period, "2 - ");
        Views.pick(screen, R.id.sp_article_type, 1); // variable articles only: the first is overtime
        assertEquals(Arrays.asList(Arrays.asList(LOGIN, LOGIN + " - Ahmad Saleh", "Overtime - Variable", "Variable", "Hours",
                "6", "JOD", "85.5", "2", "2018")), Views.rows(grid));

        // Only the employee changes here, so the period and article type picked above still filter
        // her rows.
        Views.pick(screen, R.id.sp_employee, "Sara Nasser");
        assertEquals(Arrays.asList(Arrays.asList("50100042", "50100042 - Sara Nasser", "Overtime - Variable", "Variable", "Hours",
                "3", "JOD", "28.13", "2", "2018")), Views.rows(grid));

        // Only the period changes; employee and article type stay as picked.
        Views.pick(screen, R.id.sp_period, "3 - ");
        assertTrue(Views.rows(grid).isEmpty()); // no overtime for her in March
    }

    @Test
    public void holidayBalancesAreThoseOfTheEmployeeRecord() {
        Payroll_EmployeeHolidayBlnces_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.Payroll_EmployeeHolidayBlnces_Activity");
        GridView grid = screen.findViewById(R.id.gdempbaldata);
        // The expected balances come from the Vacation_details array of the employeeData reply for
        // LOGIN. The check therefore follows whatever the server holds, not fixed numbers.
        List<JsonObject> vacations = Screens.objects(AppFlow.http("employeedetails/employeeData/" + Views.SCHEMA + "/" + LOGIN + "/2", null),
                "Vacation_details");
        // Without this check, an empty reply would pass both the size check and the loop while
        // checking nothing.
        assertFalse(vacations.isEmpty());
        assertEquals(vacations.size(), Views.rows(grid).size());
        for (JsonObject vacation : vacations) {
            // Rows are keyed by "number - name". Screens.str gives null for a JSON null, and that
            // null would then appear in the key.
            List<String> row = Views.row(grid, Screens.str(vacation, "hldy_no") + " - " + Screens.str(vacation, "hldy_nm"));
            assertEquals(LOGIN + " - Ahmad Saleh", row.get(1));
            assertEquals(Screens.str(vacation, "hldy_no") + " - " + Screens.str(vacation, "hldy_nm"), row.get(3));
            // Cell 4 must match hldy_blnc_now and cell 5 must match hldy_blnc.
            assertEquals(Screens.str(vacation, "hldy_blnc_now"), row.get(4));
            assertEquals(Screens.str(vacation, "hldy_blnc"), row.get(5));
        }
    }

    @Test
    public void loansGrantedListEveryInstallmentOrOnlyTheUnpaidOnes() {
        Payroll_LoanGranted_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.Payroll_LoanGranted_Activity");
        GridView grid = screen.findViewById(R.id.gdloandata);
        // With no filter, all four installments of 100 JOD are listed, one per month from February
        // to May 2018, numbered 1 to 4 in the third cell.
        assertEquals(Arrays.asList(
                Arrays.asList("2018", "2", "1", "2018-02-28", "JOD", "100", "100", "0"),
                Arrays.asList("2018", "3", "2", "2018-03-31", "JOD", "100", "0", "100"),
                Arrays.asList("2018", "4", "3", "2018-04-30", "JOD", "100", "0", "100"),
                Arrays.asList("2018", "5", "4", "2018-05-31", "JOD", "100", "0", "100")), Views.rows(grid));

        Views.pick(screen, R.id.sp_advance, 1); // unpaid
        // Only installment 1, the one row whose seventh cell above is 100 rather than 0, drops
        // out.
        assertEquals(Arrays.asList("2", "3", "4"), Views.column(Views.rows(grid), 2));
    }
}
