/*
 * Checks the statistics, my-branch and year-wise dashboards against the data their server
 * endpoints return, fetched directly through AppFlow.http. Grid counts and bar values are compared
 * as raw numbers. Pie values are compared as percentages of a summed total within DELTA. The
 * year-wise test first inserts a data-update request over HTTP and confirms that the pending count
 * rose before it opens the screen.
 */
package com.jaldeto.oess.payroll;

import static com.jaldeto.oess.Views.SCHEMA;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Dashboard_Activity;
import com.jaldeto.oess.employeeservice.MyBranch_Activity;
import com.jaldeto.oess.employeeservice.MyYearWiseData_Activity;
import com.jaldeto.oess.employeeservice.Statistics_Activity;
import com.jaldeto.oess.model.MyGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dashboards: statistics with its grid and chart view, my branch, the year-wise charts. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The number of the store's employees (the message screen's list names every one). */
    private static int employees() {
        // The number of MessageDtls entries from the message screen's employee endpoint, which the
        // statistics grid's counts must add up to.
        return Screens.objects(AppFlow.http("messages/employees/" + SCHEMA + "/2", null), "MessageDtls").size();
    }

    /**
     * Tolerance for float chart values, whose percentages come from division.
     */
    private static final float DELTA = 0.01f;

    @Test
    public void statisticsCountEveryEmployeeByThePickedCategory() {
        Statistics_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.Statistics_Activity");
        GridView grid = screen.findViewById(R.id.statisticsData);
        // The category is picked by its visible label, and the grid then shows one row per value
        // with its count in column 1.
        Views.pick(screen, R.id.sp_reportby, screen.getString(R.string.C_Sex));

        List<List<String>> rows = Views.rows(grid);
        assertEquals(Arrays.asList("Male", "Female"), Views.column(rows, 0));
        int total = 0;
        for (List<String> row : rows) {
            total += Integer.parseInt(row.get(1));
        }
        assertEquals(employees(), total);

        BarChart bars = screen.findViewById(R.id.stat_barchart);
        assertEquals(Arrays.asList("Male", "Female"), Screens.labels(bars));
        // Bars carry the raw count, while pie slices carry percentages. With 3 of 10 employees in
        // the second row, for example, the slice is 3 * 100 / 10 = 30.
        assertEquals(Float.parseFloat(rows.get(0).get(1)), Screens.values(bars).get(0), DELTA);
        PieChart pie = screen.findViewById(R.id.stat_pieChart);
        assertEquals(Arrays.asList("Male", "Female"), Screens.labels(pie));
        assertEquals(Integer.parseInt(rows.get(1).get(1)) * 100f / total, Screens.values(pie).get(1), DELTA);

        // Citizenship and nationality charts are labelled by name, as the grid's first column.
        for (int category : new int[]{R.string.sp_citizenShip, R.string.C_Nationality}) {
            // The names must not be empty, so the check that the charts share the grid's labels
            // cannot pass on two empty lists.
            Views.pick(screen, R.id.sp_reportby, screen.getString(category));
            List<String> names = Views.column(Views.rows(grid), 0);
            assertFalse(names.isEmpty());
            assertEquals(names, Screens.labels(bars));
            assertEquals(names, Screens.labels(pie));
        }
    }

    @Test
    public void statisticsChartViewShowsTheLastCategoryAsBarsOrPie() {
        Statistics_Activity screen = AppFlow.open(AppFlow.start(), ".employeeservice.Statistics_Activity");
        Views.pick(screen, R.id.sp_reportby, screen.getString(R.string.C_Sex));

        // The graph menu opens a dialog for the last picked category, titled with the gender label
        // here.
        shadowOf(screen).clickMenuItem(R.id.graph);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.tv_gender), ((android.widget.TextView) dialog.findViewById(R.id.graphtitle)).getText().toString());
        BarChart bars = dialog.findViewById(R.id.stat_barchart);
        PieChart pie = dialog.findViewById(R.id.stat_pieChart);
        assertEquals(Arrays.asList("Male", "Female"), Screens.labels(bars));
        assertEquals(Arrays.asList("Male", "Female"), Screens.labels(pie));

        // The bar and pie buttons show one chart and hide the other; the back arrow closes the
        // dialog.
        dialog.findViewById(R.id.bar_graph).performClick();
        assertEquals(View.VISIBLE, bars.getVisibility());
        assertEquals(View.GONE, pie.getVisibility());
        dialog.findViewById(R.id.pie_graph).performClick();
        assertEquals(View.GONE, bars.getVisibility());
        assertEquals(View.VISIBLE, pie.getVisibility());
        dialog.findViewById(R.id.back_arrow).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myBranchChartsShareTheBranchsEmployeesByCategory() {
        Dashboard_Activity dashboard = AppFlow.open(AppFlow.start(), ".employeeservice.Dashboard_Activity");
        AppFlow.click(dashboard, R.id.btn_mybranch);
        MyBranch_Activity screen = AppFlow.next(dashboard);
        // Same endpoint the screen uses, so the expected shares come from the very figures it
        // draws.
        JsonObject branch = AppFlow.http("DashboardDetails/getMyBranchDetails/" + SCHEMA + "/1/" + LOGIN + "/2", null);

        List<JsonObject> genders = Screens.objects(branch, "gender");
        PieChart pie = screen.findViewById(R.id.genderPieGraph);
        List<Float> shares = Screens.shares(pie);
        int total = 0;
        for (JsonObject gender : genders) {
            total += Integer.parseInt(Screens.str(gender, "value"));
        }
        for (int i = 0; i < genders.size(); i++) {
            assertEquals(Screens.str(genders.get(i), "Gender"), Screens.labels(pie).get(i));
            // Each gender slice is its value * 100 divided by the sum of all gender values.
            assertEquals(Integer.parseInt(Screens.str(genders.get(i), "value")) * 100f / total, shares.get(i), DELTA);
        }
        List<JsonObject> statuses = Screens.objects(branch, "maritial");
        List<Float> married = Screens.shares(screen.findViewById(R.id.marriedPieGraph));
        for (int i = 0; i < statuses.size(); i++) {
            // Marital shares use the gender total as their divisor, so both groups of counts must
            // cover the same employees for these to match.
            assertEquals(Integer.parseInt(Screens.str(statuses.get(i), "Noofemployees")) * 100f / total, married.get(i), DELTA);
        }
        for (int id : new int[]{R.id.graph_viewage1030, R.id.graph_viewage3050, R.id.graph_viewage50}) {
            // Each of the three age-band containers must hold a MyGraphView as its first child.
            assertTrue(((ViewGroup) screen.findViewById(id)).getChildAt(0) instanceof MyGraphView);
        }
    }

    /** The pending count of the user's data-update requests of 2018, as the server reports it. */
    private static int pendingUpdates() {
        JsonObject year = AppFlow.http("DashboardDetails/getDatabyYear/" + SCHEMA + "/" + LOGIN + "/2", null);
        // Reads the value of the first updateDataRequests entry, the one the chart labels Pending.
        return Integer.parseInt(Screens.str(Screens.objects(year, "updateDataRequests").get(0), "value"));
    }

    @Test
    public void yearWiseChartsCountTheUsersRequestsByDecision() {
        int before = pendingUpdates();
        // A new data-update request is inserted directly over HTTP, so the pending count must rise
        // by one before the screen is opened.
        AppFlow.http("employeeDetails/insertData/" + SCHEMA, "{\"EmployeeDtls\":[{\"EMP_NO\":\"" + LOGIN
                + "\",\"EMP_DATATYPE\":\"200\",\"NEW_DATA\":\"0795559999\",\"BR_YEAR\":\"2018\",\"DOC_DESC\":\"New mobile number\"}]}");
        assertEquals(before + 1, pendingUpdates());

        Dashboard_Activity dashboard = AppFlow.open(AppFlow.start(), ".employeeservice.Dashboard_Activity");
        AppFlow.click(dashboard, R.id.btn_year_wise_data);
        MyYearWiseData_Activity screen = AppFlow.next(dashboard);
        // Fetched after the insert, so the expected counts include the new request.
        JsonObject year = AppFlow.http("DashboardDetails/getDatabyYear/" + SCHEMA + "/" + LOGIN + "/2", null);

        PieChart updates = screen.findViewById(R.id.empuppiechart);
        assertEquals(View.VISIBLE, updates.getVisibility());
        assertEquals(Arrays.asList("Pending", "Approved", "Rejected"), Screens.labels(updates));
        List<JsonObject> counts = Screens.objects(year, "updateDataRequests");
        int total = 0;
        for (JsonObject count : counts) {
            total += Integer.parseInt(Screens.str(count, "value"));
        }
        // The Pending slice is the pending count as a percentage of all update requests.
        assertEquals(pendingUpdates() * 100f / total, Screens.values(updates).get(0), DELTA);

        List<String> holidays = new ArrayList<>();
        for (JsonObject balance : Screens.objects(year, "holidaybalance")) {
            holidays.add(Screens.str(balance, "LABEL"));
        }
        // The holiday line chart's labels follow the LABEL of each holidaybalance entry, in order.
        assertEquals(holidays, Screens.labels(screen.findViewById(R.id.holidaylinechart)));
        assertNotNull(((BarChart) screen.findViewById(R.id.barchart)).getData());
    }
}
