/*
 * Drives the permission screens end to end under Robolectric: AppFlow starts the app and opens
 * activities, and the Views helpers drive fields, time pickers, menus and grids. Most tests read
 * pending counters before a save, update, delete or decision, and compare them afterwards; the
 * report must be refreshed through its menu before edits show in it. The form computes the
 * duration from the two chosen times and checks it against the work period and a daily limit, so
 * several tests trace picked times through to the duration shown and the error raised.
 */
package com.jaldeto.oess.leave;

import static com.jaldeto.oess.Views.deleteFromReport;
import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.optionsMenu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.pickTime;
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

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.PermissionApprovalDetails_Activity;
import com.jaldeto.oess.employeeservice.PermissionApproval_Activity;
import com.jaldeto.oess.employeeservice.PermissionDetails_Activity;
import com.jaldeto.oess.employeeservice.PermissionReport_Activity;
import com.jaldeto.oess.employeeservice.PermissionRequest_Activity;
import com.jaldeto.oess.employeeservice.PermissionUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Permissions (PM-1..PM-6), from the app's start, as the demo login (50100038): his own
 * permissions, which wait for his manager 50100001, and those of his staff that wait for him
 * (seed: frame.json 2; leave.json 7101..7107). His work period is the day shift, 09:00-18:00.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Employee whose waiting-permissions counter must rise when the login files one.
     */
    private static final String MANAGER = "50100001";
    private static final String REQUEST = ".employeeservice.PermissionRequest_Activity";
    private static final String REPORT = ".employeeservice.PermissionReport_Activity";
    /**
     * Used as the list of staff permissions that wait for the login's decision.
     */
    private static final String PENDING = ".employeeservice.PermissionDetails_Activity";

    @Test
    public void filedPermissionWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // Counters are read before the form opens so that the checks compare differences, not
        // seeded totals.
        int own = ownPending(LOGIN, "PermissionCount");
        int manager = waiting(MANAGER, "PermissionCount");
        PermissionRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(text(form, R.id.paf_et_docno).isEmpty());
        // The work-period spinner opens with the login's day shift already selected.
        assertEquals("1 - Day shift", picked(form, R.id.sp_per_periodworkno));

        pick(form, R.id.sp_per_pertypeno, "Medical appointment");
        // The duration is computed once both times are picked: from 10:15 to 12:00 gives 1 h 45
        // min, shown as "1:45" with the hours unpadded.
        pickTime(form, R.id.paf_et_ftime, 10, 15);
        pickTime(form, R.id.paf_et_ttime, 12, 0);
        assertEquals("1:45", text(form, R.id.paf_et_durhours));
        type(form, R.id.paf_et_reason, "Eye examination");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(own + 1, ownPending(LOGIN, "PermissionCount"));
        assertEquals(manager + 1, waiting(MANAGER, "PermissionCount"));

        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Eye examination");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        // Columns 5 to 9 hold type, from time, to time, reason and duration; the report adds
        // seconds to the times the form showed without them.
        assertEquals(Arrays.asList("Medical appointment", "10:15:00", "12:00:00", "Eye examination", "1:45"), row.subList(5, 10));
    }

    @Test
    public void permissionFormChecksTheWorkPeriodTheLimitAndTheReason() {
        MainActivityNew main = AppFlow.start();
        int own = ownPending(LOGIN, "PermissionCount");
        PermissionRequest_Activity form = AppFlow.open(main, REQUEST);
        pick(form, R.id.sp_per_pertypeno, "Personal errand");
        // 07:30 falls before the shift's 09:00 start, so the field gets an error that begins with
        // the time-after alert and the picked time is cleared.
        pickTime(form, R.id.paf_et_ftime, 7, 30);
        assertTrue(error(form, R.id.paf_et_ftime).startsWith(form.getString(R.string.msg_timeafter_alert)));
        assertEquals("", text(form, R.id.paf_et_ftime));

        pickTime(form, R.id.paf_et_ftime, 10, 0);
        // 10:00 to 14:00 is four hours; this exceeds the daily limit, so a toast is shown and no
        // duration is filled.
        pickTime(form, R.id.paf_et_ttime, 14, 0);
        assertEquals(form.getString(R.string.msg_limitday), AppFlow.toast());
        assertEquals("", text(form, R.id.paf_et_durhours));
        // With no duration, save stops on the duration field before it checks the reason.
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_alert_checkTime), error(form, R.id.paf_et_durhours));

        // 10:00 to 12:00 gives 2:00, within the limit, so the next save gets as far as the empty
        // reason.
        pickTime(form, R.id.paf_et_ttime, 12, 0);
        assertEquals("2:00", text(form, R.id.paf_et_durhours));
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.paf_et_reason));
        assertFalse(form.isFinishing());
        // None of the refused saves may insert a permission.
        assertEquals(own, ownPending(LOGIN, "PermissionCount"));
    }

    @Test
    public void editedPermissionShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        PermissionUpdate_Activity form = tapRow(report, R.id.gridviewpermissiondata, "Car inspection");
        // The update form shows times without seconds, while the report shows the same values with
        // seconds.
        assertEquals("10:00", text(form, R.id.paf_et_ftime));
        assertEquals("11:30", text(form, R.id.paf_et_ttime));
        assertEquals("Personal errand", picked(form, R.id.sp_per_pertypeno));
        assertEquals("Regular permission", picked(form, R.id.sp_per_type));
        assertEquals("1 - Day shift", picked(form, R.id.sp_per_periodworkno));

        // Only the end time changes: 10:00 to 12:30 gives a duration of 2:30.
        pickTime(form, R.id.paf_et_ttime, 12, 30);
        assertEquals("2:30", text(form, R.id.paf_et_durhours));
        type(form, R.id.paf_et_reason, "Car inspection and repair");
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        menu(report, R.id.refresh);
        // The old reason is gone from the refreshed report, so the permission was replaced rather
        // than copied.
        assertNull(row(report, R.id.gridviewpermissiondata, "Car inspection"));
        List<String> row = row(report, R.id.gridviewpermissiondata, "Car inspection and repair");
        // Columns 6 and 7 are the from and to times.
        assertEquals(Arrays.asList("10:00:00", "12:30:00"), row.subList(6, 8));
        form = tapRow(report, R.id.gridviewpermissiondata, "Car inspection and repair");
        // Type and work period must survive the update even though the test did not change them.
        assertEquals("Regular permission", picked(form, R.id.sp_per_type));
        assertEquals("1 - Day shift", picked(form, R.id.sp_per_periodworkno));
    }

    @Test
    public void deletedPermissionLeavesTheReportAndTheCount() {
        // The shared helper deletes this row and checks both the report and PermissionCount.
        deleteFromReport(AppFlow.start(), REPORT, R.id.gridviewpermissiondata, "Parents' meeting at school", "PermissionCount");
    }

    @Test
    public void pendingListShowsTheStaffsPermissionsAndOpensOne() {
        MainActivityNew main = AppFlow.start();
        PermissionDetails_Activity pending = AppFlow.open(main, PENDING);
        // Rows are picked by the employee number; the whole row is then compared, so column order
        // and count are fixed at seven.
        List<String> row = row(pending, R.id.gridviewpermissiondata, "50100042");
        assertEquals(Arrays.asList("1", "50100042", "Sara Nasser", "2018-03-05", "Medical appointment",
                "Medical appointment", "2:00"), row);

        // The approval screen shows the times with seconds, as they are stored.
        PermissionApproval_Activity permission = tapRow(pending, R.id.gridviewpermissiondata, "50100042");
        assertEquals("Sara Nasser", text(permission, R.id.paf_et_empname));
        assertEquals("10:00:00", text(permission, R.id.paf_et_ftime));
        assertEquals("12:00:00", text(permission, R.id.paf_et_ttime));
        assertEquals("Medical appointment", text(permission, R.id.paf_et_reason));
    }

    @Test
    public void approvedAndRejectedPermissionsLeaveThePendingList() {
        // The shared helper decides on the two permissions with these reasons and checks the
        // pending list and PermissionCount.
        Views.approveAndReject(PENDING, R.id.gridviewpermissiondata, "PermissionCount", R.string.msg_Enter_Desc, "Blood test", "Bank visit");
    }

    @Test
    public void approvalsListThePermissionsOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        PermissionApprovalDetails_Activity approvals = AppFlow.open(main, ".employeeservice.PermissionApprovalDetails_Activity");
        // The approvals grid has eight columns; its order differs from the pending list: number, a
        // second code, employee, date, times, duration and reason.
        assertEquals(Arrays.asList("1", "2", "50100042", "2018-03-05", "10:00:00", "12:00:00", "2:00", "Medical appointment"),
                row(approvals, R.id.gridviewpermissiondata, "50100042"));
        // The helper checks that permissions with different decisions each appear, using these two
        // reasons.
        Views.listedByDecision(approvals, R.id.gridviewpermissiondata, "Car service", "Late start");
    }

    @Test
    public void reportListsTheOwnPermissionsWithTheirDecisions() {
        MainActivityNew main = AppFlow.start();
        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        List<String> approved = row(report, R.id.gridviewpermissiondata, "Embassy appointment");
        // Column 1 is the decision status; column 5 is the permission type.
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));
        assertEquals("Official business", approved.get(5));

        PermissionUpdate_Activity permission = tapRow(report, R.id.gridviewpermissiondata, "Embassy appointment");
        assertEquals("13:00", text(permission, R.id.paf_et_ftime));
        // A decided permission opens read-only: the end time is disabled and the menu offers
        // refresh but no update.
        assertFalse(permission.findViewById(R.id.paf_et_ttime).isEnabled());
        assertNull(optionsMenu(permission).findItem(R.id.update));
        assertNotNull(optionsMenu(permission).findItem(R.id.refresh));
    }
}
