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

    private static final String MANAGER = "50100001";
    private static final String REQUEST = ".employeeservice.PermissionRequest_Activity";
    private static final String REPORT = ".employeeservice.PermissionReport_Activity";
    private static final String PENDING = ".employeeservice.PermissionDetails_Activity";

    @Test
    public void filedPermissionWaitsForTheManagerAndShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "PermissionCount");
        int manager = Ui.waiting(MANAGER, "PermissionCount");
        PermissionRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(Ui.text(form, R.id.paf_et_docno).isEmpty());
        assertEquals("1 - Day shift", Ui.picked(form, R.id.sp_per_periodworkno));

        Ui.pick(form, R.id.sp_per_pertypeno, "Medical appointment");
        Ui.pickTime(form, R.id.paf_et_ftime, 10, 15);
        Ui.pickTime(form, R.id.paf_et_ttime, 12, 0);
        assertEquals("1:45", Ui.text(form, R.id.paf_et_durhours));
        Ui.type(form, R.id.paf_et_reason, "Eye examination");
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(own + 1, Ui.ownPending(DEMO, "PermissionCount"));
        assertEquals(manager + 1, Ui.waiting(MANAGER, "PermissionCount"));

        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = Ui.row(report, R.id.gridviewpermissiondata, "Eye examination");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals(Arrays.asList("Medical appointment", "10:15:00", "12:00:00", "Eye examination", "1:45"), row.subList(5, 10));
    }

    @Test
    public void permissionFormChecksTheWorkPeriodTheLimitAndTheReason() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "PermissionCount");
        PermissionRequest_Activity form = AppFlow.open(main, REQUEST);
        Ui.pick(form, R.id.sp_per_pertypeno, "Personal errand");
        Ui.pickTime(form, R.id.paf_et_ftime, 7, 30);
        assertTrue(Ui.error(form, R.id.paf_et_ftime).startsWith(form.getString(R.string.msg_timeafter_alert)));
        assertEquals("", Ui.text(form, R.id.paf_et_ftime));

        Ui.pickTime(form, R.id.paf_et_ftime, 10, 0);
        Ui.pickTime(form, R.id.paf_et_ttime, 14, 0);
        assertEquals(form.getString(R.string.msg_limitday), AppFlow.toast());
        assertEquals("", Ui.text(form, R.id.paf_et_durhours));
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_alert_checkTime), Ui.error(form, R.id.paf_et_durhours));

        Ui.pickTime(form, R.id.paf_et_ttime, 12, 0);
        assertEquals("2:00", Ui.text(form, R.id.paf_et_durhours));
        Ui.menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), Ui.error(form, R.id.paf_et_reason));
        assertFalse(form.isFinishing());
        assertEquals(own, Ui.ownPending(DEMO, "PermissionCount"));
    }

    @Test
    public void editedPermissionShowsItsNewValuesInTheReport() {
        MainActivityNew main = AppFlow.start();
        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        PermissionUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Car inspection");
        assertEquals("10:00", Ui.text(form, R.id.paf_et_ftime));
        assertEquals("11:30", Ui.text(form, R.id.paf_et_ttime));
        assertEquals("Personal errand", Ui.picked(form, R.id.sp_per_pertypeno));
        assertEquals("Regular permission", Ui.picked(form, R.id.sp_per_type));
        assertEquals("1 - Day shift", Ui.picked(form, R.id.sp_per_periodworkno));

        Ui.pickTime(form, R.id.paf_et_ttime, 12, 30);
        assertEquals("2:30", Ui.text(form, R.id.paf_et_durhours));
        Ui.type(form, R.id.paf_et_reason, "Car inspection and repair");
        Ui.menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Car inspection"));
        List<String> row = Ui.row(report, R.id.gridviewpermissiondata, "Car inspection and repair");
        assertEquals(Arrays.asList("10:00:00", "12:30:00"), row.subList(6, 8));
        form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Car inspection and repair");
        assertEquals("Regular permission", Ui.picked(form, R.id.sp_per_type));
        assertEquals("1 - Day shift", Ui.picked(form, R.id.sp_per_periodworkno));
    }

    @Test
    public void deletedPermissionLeavesTheReportAndTheCount() {
        MainActivityNew main = AppFlow.start();
        int own = Ui.ownPending(DEMO, "PermissionCount");
        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        PermissionUpdate_Activity form = Ui.tapRow(report, R.id.gridviewpermissiondata, "Parents' meeting at school");
        Ui.menu(form, R.id.delete);
        Ui.confirm(form);
        assertEquals(form.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        Ui.menu(report, R.id.refresh);
        assertNull(Ui.row(report, R.id.gridviewpermissiondata, "Parents' meeting at school"));
        assertEquals(own - 1, Ui.ownPending(DEMO, "PermissionCount"));
    }

    @Test
    public void pendingListShowsTheStaffsPermissionsAndOpensOne() {
        MainActivityNew main = AppFlow.start();
        PermissionDetails_Activity pending = AppFlow.open(main, PENDING);
        List<String> row = Ui.row(pending, R.id.gridviewpermissiondata, "50100042");
        assertEquals(Arrays.asList("1", "50100042", "Sara Nasser", "2018-03-05", "Medical appointment",
                "Medical appointment", "2:00"), row);

        PermissionApproval_Activity permission = Ui.tapRow(pending, R.id.gridviewpermissiondata, "50100042");
        assertEquals("Sara Nasser", Ui.text(permission, R.id.paf_et_empname));
        assertEquals("10:00:00", Ui.text(permission, R.id.paf_et_ftime));
        assertEquals("12:00:00", Ui.text(permission, R.id.paf_et_ttime));
        assertEquals("Medical appointment", Ui.text(permission, R.id.paf_et_reason));
    }

    @Test
    public void approvedAndRejectedPermissionsLeaveThePendingList() {
        MainActivityNew main = AppFlow.start();
        int waiting = Ui.waiting(DEMO, "PermissionCount");
        PermissionDetails_Activity pending = AppFlow.open(main, PENDING);
        PermissionApproval_Activity permission = Ui.tapRow(pending, R.id.gridviewpermissiondata, "Blood test");
        Dialog dialog = Ui.decide(permission, "", R.id.dd_btnapprove);
        assertEquals(permission.getString(R.string.msg_Enter_Desc),
                Ui.error(dialog.findViewById(android.R.id.content), R.id.ddlg_et_description));
        assertFalse(permission.isFinishing());
        Ui.decide(permission, "Fine, take the morning", R.id.dd_btnapprove);
        assertTrue(permission.isFinishing());
        assertEquals(waiting - 1, Ui.waiting(DEMO, "PermissionCount"));

        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewpermissiondata, "Blood test"));
        permission = Ui.tapRow(pending, R.id.gridviewpermissiondata, "Bank visit");
        Ui.decide(permission, "Please go after work", R.id.dd_btnreject);
        assertTrue(permission.isFinishing());
        assertEquals(waiting - 2, Ui.waiting(DEMO, "PermissionCount"));
        Ui.resume(pending);
        assertNull(Ui.row(pending, R.id.gridviewpermissiondata, "Bank visit"));
    }

    @Test
    public void approvalsListThePermissionsOfEachStatus() {
        MainActivityNew main = AppFlow.start();
        PermissionApprovalDetails_Activity approvals = AppFlow.open(main, ".employeeservice.PermissionApprovalDetails_Activity");
        assertEquals(Arrays.asList("1", "2", "50100042", "2018-03-05", "10:00:00", "12:00:00", "2:00", "Medical appointment"),
                Ui.row(approvals, R.id.gridviewpermissiondata, "50100042"));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Car service"));

        Ui.pick(approvals, R.id.sp_approve_type, 1);
        assertNotNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Car service"));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Medical appointment"));
        Ui.pick(approvals, R.id.sp_approve_type, 2);
        assertNotNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Late start"));
        assertNull(Ui.row(approvals, R.id.gridviewpermissiondata, "Car service"));
    }

    @Test
    public void reportListsTheOwnPermissionsWithTheirDecisions() {
        MainActivityNew main = AppFlow.start();
        PermissionReport_Activity report = AppFlow.open(main, REPORT);
        List<String> approved = Ui.row(report, R.id.gridviewpermissiondata, "Embassy appointment");
        assertEquals("1-" + report.getString(R.string.tv_approved), approved.get(1));
        assertEquals("Official business", approved.get(5));

        PermissionUpdate_Activity permission = Ui.tapRow(report, R.id.gridviewpermissiondata, "Embassy appointment");
        assertEquals("13:00", Ui.text(permission, R.id.paf_et_ftime));
        assertFalse(permission.findViewById(R.id.paf_et_ttime).isEnabled());
        assertNull(Ui.optionsMenu(permission).findItem(R.id.update));
        assertNotNull(Ui.optionsMenu(permission).findItem(R.id.refresh));
    }
}
