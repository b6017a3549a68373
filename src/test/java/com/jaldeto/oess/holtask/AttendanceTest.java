/*
 * Opens each attendance report screen from the app's start and checks the rows it shows. Rows are
 * read through Views.row, which finds a row by a cell's text and returns null if none has it, and
 * through Views.rows. The counts and the absent rows check that only the login's own records are
 * listed.
 */
package com.jaldeto.oess.holtask;

import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.AttendanceExtraAssainmentActivity;
import com.jaldeto.oess.employeeservice.AttendenceDailyReport_Activity;
import com.jaldeto.oess.employeeservice.AttendenceTasks_Activity;
import com.jaldeto.oess.employeeservice.Summary_Attendance_Report_ACtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The attendance reports (AT-1..AT-5) of the demo login (50100038), from the app's start; the rows
 * are holtask.json's attendance tables, where other employees have rows too.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Test
    public void tasksListTheLoginsTasksWithDatesAndTimes() {
        MainActivityNew main = AppFlow.start();
        AttendenceTasks_Activity tasks = AppFlow.open(main, ".employeeservice.AttendenceTasks_Activity");
        // The task row has 13 columns, from the employee number and name through dates, times, the
        // shift and the description. Two rows in all and a missing task show that the list is
        // limited to the login.
        assertEquals(Arrays.asList("50100038", "Ahmad Saleh", "14", "03/01/2018", "03/04/2018", "03/04/2018", "1",
                "10:30", "14:00", "3:30", "1 - Day shift", "Supplier meeting downtown", "1"),
                row(tasks, R.id.gridviewpermissiondata, "Supplier meeting downtown"));
        assertEquals(2, rows(tasks, R.id.gridviewpermissiondata).size());
        assertNull(row(tasks, R.id.gridviewpermissiondata, "Training in the head office"));
    }

    @Test
    public void extraAssignmentsListTheLoginsAssignments() {
        MainActivityNew main = AppFlow.start();
        AttendanceExtraAssainmentActivity extra = AppFlow.open(main, ".employeeservice.AttendanceExtraAssainmentActivity");
        assertEquals(Arrays.asList("50100038", "Ahmad Saleh", "21", "02/08/2018", "02/09/2018", "02/10/2018", "2",
                "1 - Day shift", "2 - Weekend duty", "Year-end closing weekend", "1"),
                row(extra, R.id.gridviewpermissiondata, "Year-end closing weekend"));
        assertEquals(2, rows(extra, R.id.gridviewpermissiondata).size());
        assertNull(row(extra, R.id.gridviewpermissiondata, "Inventory overtime"));
    }

    @Test
    public void dailyReportListsTheLoginsSignInsInOrder() {
        MainActivityNew main = AppFlow.start();
        AttendenceDailyReport_Activity daily = AppFlow.open(main, ".employeeservice.AttendenceDailyReport_Activity");
        List<List<String>> rows = rows(daily, R.id.gridviewpermissiondata);
        // Six sign-ins are listed. The first is the earliest, on Sunday at 08:52, and the last is
        // on Tuesday at 17:30, so the report is in date and time order.
        assertEquals(6, rows.size());
        assertEquals(Arrays.asList("50100038", "Ahmad Saleh", "1038", "Sunday", "2018-03-04", "08:52"), rows.get(0));
        assertEquals(Arrays.asList("50100038", "Ahmad Saleh", "1038", "Tuesday", "2018-03-06", "17:30"), rows.get(5));
    }

    @Test
    public void summaryShowsTheDaysAndTheArticleTotals() {
        MainActivityNew main = AppFlow.start();
        Summary_Attendance_Report_ACtivity summary = AppFlow.open(main, ".employeeservice.Summary_Attendance_Report_ACtivity");
        // The screen opens in details mode with the details scroll view visible.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.detailsScrollview).getVisibility());
        List<List<String>> days = rows(summary, R.id.gddetailsdata);
        assertEquals(3, days.size());
        assertEquals(Arrays.asList("1", "50100038", "Ahmad Saleh", "3", "1", "3", "2018-03-04", "2018-03-04", "L",
                "Late arrival", "09:20", "18:00", "9", "8.6667", "Deductions", "Lateness", "2", "Hours", "0.03", "0.33",
                "20"), days.get(0));
        // A refresh in details mode gives back the same day rows and leaves the summary grid
        // empty.
        Views.menu(summary, R.id.refresh);
        assertEquals(days, rows(summary, R.id.gddetailsdata));
        assertEquals(0, rows(summary, R.id.gdsummarydata).size());

        // Choosing the second summary type shows the summary scroll view and hides the details.
        Views.pick(summary, R.id.sp_summary_type, 1);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.summaryScrollview).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.detailsScrollview).getVisibility());
        assertEquals(Arrays.asList("1", "50100038", "Ahmad Saleh", "3", "1", "3", "Deductions", "Lateness", "2", "Hours",
                "0.05", "0.5", "30"), row(summary, R.id.gdsummarydata, "Lateness"));
        assertEquals(2, rows(summary, R.id.gdsummarydata).size());

        // After a refresh in summary mode, the additions row for overtime is read.
        Views.menu(summary, R.id.refresh);
        assertEquals(Arrays.asList("1", "50100038", "Ahmad Saleh", "3", "1", "3", "Additions", "Overtime", "2", "Hours",
                "0.22", "2", "120"), row(summary, R.id.gdsummarydata, "Overtime"));
    }
}
