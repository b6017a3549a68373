/*
 * Checks the read-only employee screens against known backend data: the staff list and record, the
 * record's tabs, availability by day, movements, staff documents by expiry, and the evaluation
 * dialogs. Each test starts the app with AppFlow, opens one activity by class name and reads grid
 * cells through Views.row and rows, using Screens.under to map a header caption to its column. The
 * helpers at the end find a tab's grid and header by ids shared across tabs, convert ISO dates to
 * Hijrah dates for the equivalent-date columns, and assert that a filtered documents grid holds
 * exactly one row.
 */
package com.jaldeto.oess.employee;

import static com.jaldeto.oess.Views.dialog;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.pickDate;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static com.jaldeto.oess.Views.tab;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.employee.Screens.under;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.ArticlesDataFragment;
import com.jaldeto.oess.employeeservice.AssetsDataFragment;
import com.jaldeto.oess.employeeservice.EmployeeBankAccountFragment;
import com.jaldeto.oess.employeeservice.EmployeeDetailsFragment;
import com.jaldeto.oess.employeeservice.EmployeeDetails_Activity;
import com.jaldeto.oess.employeeservice.EmployeeDocumentsFragment;
import com.jaldeto.oess.employeeservice.FamilyDataFragment;
import com.jaldeto.oess.employeeservice.GPSLocationFragment;
import com.jaldeto.oess.employeeservice.VacationBalanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** ED-1, ED-2, ED-6 .. ED-9: the employee list and record, availability, movements, documents, evaluation. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeRecordTest {

    @Test
    public void employeeListOpensTheTappedEmployeesRecord() {
        MainActivityNew main = AppFlow.start();
        Activity list = AppFlow.open(main, ".employeeservice.EmployeeDataList_Activity");
        GridView header = list.findViewById(R.id.gridemployeedataheader);
        GridView grid = list.findViewById(R.id.gridemployeedatadetails);

        assertEquals(6, rows(grid).size());
        List<String> sara = row(grid, "50100042 - سارة ناصر");
        assertEquals("Sara Nasser", under(header, sara, "Foreign Name"));
        assertEquals("Accountant", under(header, sara, "Job Name"));
        assertEquals("Ahmad Saleh", under(header, sara, "Manager"));
        assertEquals("sara.nasser@demo-server.example", under(header, sara, "E-mail"));

        EmployeeDetails_Activity record = Views.tapRow(list, R.id.gridemployeedatadetails, "50100042 - سارة ناصر");
        assertEquals("50100042", text(record, R.id.ed_empno));
        assertEquals("Sara Nasser", text(record, R.id.ed_for_name));
        assertEquals("50100038 - Ahmad Saleh", text(record, R.id.ed_manager));
    }

    @Test
    public void ownRecordShowsEveryTab() {
        // Location permission is granted before the app starts so the GPS tab is allowed to read a
        // location once one is supplied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivityNew main = AppFlow.start();
        EmployeeDetails_Activity record = AppFlow.open(main, ".employeeservice.EmployeeDetails_Activity");
        assertEquals(Views.LOGIN, text(record, R.id.ed_empno));
        assertEquals("Ahmad Saleh", text(record, R.id.ed_for_name));
        assertEquals("1 - Head office", text(record, R.id.ed_branch));
        assertEquals("Human resources", text(record, R.id.ed_hierarchy));

        View details = tab(record, EmployeeDetailsFragment.class);
        assertEquals("2010-09-01", ((TextView) details.findViewById(R.id.ed_start_work)).getText().toString());
        assertEquals("12/04/1982", ((TextView) details.findViewById(R.id.ed_birth_date)).getText().toString());

        View vacations = tab(record, VacationBalanceFragment.class);
        assertEquals("27", row(grid(vacations), "Annual leave").get(2));

        View family = tab(record, FamilyDataFragment.class);
        List<String> wife = row(grid(family), "Rana");
        assertEquals("Khaled", under(header(family), wife, "Second Name"));
        assertEquals("Amman", under(header(family), wife, "Place of Birth"));
        assertEquals("1985-06-20", under(header(family), wife, "Date of Birth"));

        View banks = tab(record, EmployeeBankAccountFragment.class);
        assertEquals("0118-512345-500", row(grid(banks), "3 - Arab Bank").get(2));

        View assets = tab(record, AssetsDataFragment.class);
        List<String> laptop = row(grid(assets), "IT-0412");
        assertEquals("Laptop", under(header(assets), laptop, "Foreign Name"));
        assertEquals("1", under(header(assets), laptop, "Quantity"));
        assertEquals("In use", under(header(assets), laptop, "Asset Status"));

        View documents = tab(record, EmployeeDocumentsFragment.class);
        List<String> passport = row(grid(documents), "N123456");
        assertEquals("N123456", under(header(documents), passport, "Document No."));
        assertEquals("Passport", under(header(documents), passport, "Document Name"));
        assertEquals("2030-05-09", under(header(documents), passport, "Expiry Date"));
        // Equivalent dates are compared with the JDK's Hijrah conversion of the same ISO date, not
        // with fixed strings.
        assertEquals(hijri("2030-05-09"), under(header(documents), passport, "Equivalent Expiry Date"));
        // The renewal date checked here is one month before the expiry date.
        assertEquals(hijri("2030-04-09"), under(header(documents), passport, "Equivalent Renewal Date"));

        View articles = tab(record, ArticlesDataFragment.class);
        assertEquals("1200", row(grid(articles), "1 - Basic salary").get(6));

        // With no location known, the tab shows the no-location message; the coordinates appear
        // only after a GPS fix is supplied below.
        TextView gps = tab(record, GPSLocationFragment.class).findViewById(R.id.tv_location);
        assertEquals(record.getString(R.string.msg_no_location), gps.getText().toString());
        LocationManager locations = (LocationManager) record.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.95);
        here.setLongitude(35.91);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled and given a last known fix before the activity is resumed.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The resume is the step that makes the tab show the new coordinates in this test.
        Views.resume(record);
        String location = gps.getText().toString();
        assertTrue(location, location.contains("31.95") && location.contains("35.91"));
    }

    @Test
    public void availabilityOfThePickedDayLeavesOutEmployeesOnLeave() {
        MainActivityNew main = AppFlow.start();
        Activity availability = AppFlow.open(main, ".employeeservice.EmployeeAvailability_Activity");
        GridView grid = availability.findViewById(R.id.gridviewemployeeavaildata);

        // The month is passed 1-based here: 2 gives February, as the text check on the next line
        // shows.
        pickDate(availability, R.id.ed_date, 2018, 2, 20);
        // The date field keeps a trailing space after the formatted date.
        assertEquals("20/02/2018 ", text(availability, R.id.ed_date));
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows(grid)) {
            // Column 0 holds the bare employee number, which is what the leave check compares
            // against.
            shown.add(row.get(0));
        }
        assertFalse(shown.contains("50100042"));
        assertEquals(5, shown.size());
        // Column 3 of an availability row holds the department.
        assertEquals("Human resources", row(grid, "50100041 - Omar Haddad").get(3));

        pickDate(availability, R.id.ed_date, 2018, 2, 25);
        assertEquals("Finance", row(grid, "50100042 - Sara Nasser").get(3));
        assertEquals(6, rows(grid).size());
    }

    @Test
    public void movementsOfTheEmployee() {
        MainActivityNew main = AppFlow.start();
        Activity movements = AppFlow.open(main, ".employeeservice.EmployeeMovement_Activity");
        GridView header = movements.findViewById(R.id.gridviewpermissionheader);
        GridView grid = movements.findViewById(R.id.gridviewpermissiondata);

        assertEquals(3, rows(grid).size());
        List<String> advance = row(grid, "Salary advance");
        // Movement cells are matched through the header captions, so a column reorder does not
        // break these checks.
        assertEquals("6", under(header, advance, "Document No."));
        assertEquals("2018-02-05", under(header, advance, "Document Date"));
        assertEquals("400", under(header, advance, "Amount"));
        assertEquals("1 - Head office", under(header, advance, "Branch"));
    }

    @Test
    public void documentsOfTheStaffByExpiry() {
        MainActivityNew main = AppFlow.start();
        Activity documents = AppFlow.open(main, ".employeeservice.EmployeesDocuments_Activity");
        GridView header = documents.findViewById(R.id.gridviewpermissionheader);
        GridView grid = documents.findViewById(R.id.gridviewpermissiondata);

        assertEquals(4, rows(grid).size());
        List<String> permit = row(grid, "WP-2231");
        assertEquals("50100042 - Sara Nasser", under(header, permit, "Employee Name"));
        assertEquals("Work permit", under(header, permit, "Document Name"));
        assertEquals("2040-12-31", under(header, permit, "Expiry Date"));
        assertEquals("60", under(header, permit, "Alert Period (Days)"));
        assertEquals(hijri("2017-01-01"), under(header, permit, "Equivalent Issue Date"));

        documents.findViewById(R.id.rb_expired).performClick();
        // The radio click reloads the grid, and settle waits for that before the rows are counted.
        AppFlow.settle();
        assertEquals("M556677", onlyDocument(header, grid));
        // A refresh keeps the expired filter instead of going back to the full list.
        menu(documents, R.id.refresh);
        assertEquals("M556677", onlyDocument(header, grid));

        documents.findViewById(R.id.rb_near_expire).performClick();
        AppFlow.settle();
        assertEquals("DL-778812", onlyDocument(header, grid));
        // This document's expiry is dated relative to today, 20 days ahead, so the near-expiry
        // result does not depend on when the test runs.
        assertEquals(LocalDate.now().plusDays(20).toString(), under(header, rows(grid).get(0), "Expiry Date"));
    }

    @Test
    public void evaluationTilesShowTableAndGraph() {
        MainActivityNew main = AppFlow.start();
        Activity evaluation = AppFlow.open(main, ".employeeservice.EmployeesEvaluation_Activity");

        GridView staffTurnover = evaluation.findViewById(R.id.evaluationGrid);
        // Item 0 of the first tile grid opens staff turnover by branch; item 1 of the second grid
        // opens absence by period.
        staffTurnover.performItemClick(null, 0, 0);
        Dialog dialog = dialog();
        assertEquals(evaluation.getString(R.string.by_branch), ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        GridView header = dialog.findViewById(R.id.leaveheader);
        GridView grid = dialog.findViewById(R.id.leavedata);
        assertEquals("Branch Name", rows(header).get(0).get(1));
        assertEquals("14.29", row(grid, "Head office").get(2));
        assertEquals("100", row(grid, "North branch").get(2));

        BarChart chart = dialog.findViewById(R.id.stat_barchart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // X value 1 and entry 1 both refer to the second branch, so the chart matches the table
        // row checked above.
        assertEquals("North branch", chart.getData().getXVals().get(1));
        BarEntry north = chart.getData().getDataSets().get(0).getEntries().get(1);
        assertEquals(100f, north.getVal(), 0.001f);
        dialog.findViewById(R.id.image_data).performClick();
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.data_Layout).getVisibility());
        dialog.findViewById(R.id.image_graph).performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The dialog is dismissed before the second tile is opened, so the next dialog() call
        // reads the new one.
        dialog.dismiss();

        GridView absence = evaluation.findViewById(R.id.evaluationGrid1);
        absence.performItemClick(null, 1, 1);
        dialog = dialog();
        assertEquals(evaluation.getString(R.string.by_period), ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        List<String> january = row((GridView) dialog.findViewById(R.id.leavedata), "January");
        assertEquals("33.33", under((GridView) dialog.findViewById(R.id.leaveheader), january, evaluation.getString(R.string.percentage)));
    }

    // ---------------------------------------------------------------- helpers

    private static GridView grid(View tab) {
        // Every record tab uses the same grid ids, so one helper serves all tabs.
        return tab.findViewById(R.id.gridBill_FragMain);
    }

    private static GridView header(View tab) {
        return tab.findViewById(R.id.gridBill_FragMainHeader);
    }

    private static String hijri(String isoDate) {
        // Parses the ISO date, converts it to the Hijrah calendar and formats it year-month-day,
        // the same pattern the screens show.
        return HijrahDate.from(LocalDate.parse(isoDate)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /** The document no of the only row the documents grid shows. */
    private static String onlyDocument(GridView header, GridView grid) {
        // Fails unless the filter left exactly one row, so the returned number is never picked
        // from several.
        assertEquals(1, rows(grid).size());
        return under(header, rows(grid).get(0), "Document No.");
    }
}
