/*
 * Drives the data-update request screens end to end under Robolectric: each test starts the app
 * through AppFlow, opens a screen by class name, acts through the Views helpers, then checks both
 * what the grids show and what the backend holds, read back through Views and Screens. Every
 * request a test files is recorded with its approver in the filed list, and the @After hook hands
 * each pair to Screens.remove so the shared store is cleared between tests. Requests filed through
 * file() are recorded automatically, while tests that save through the form look up the stored
 * DOC_SRL and add it themselves. The report-decision test also snapshots the editable record first
 * and restores it afterwards, because an approved birth-date change is expected to reach that
 * record.
 */
package com.jaldeto.oess.employee;

import static com.jaldeto.oess.Views.confirm;
import static com.jaldeto.oess.Views.decide;
import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.press;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.rows;
import static com.jaldeto.oess.Views.tab;
import static com.jaldeto.oess.Views.tapRow;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.LOGIN;
import static com.jaldeto.oess.employee.Screens.USER_MANAGER;
import static com.jaldeto.oess.employee.Screens.under;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestFragment;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataUpdate_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** UD-1 .. UD-6: the data-update request (727) from filing to decision, and the lists it shows in. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateRequestTest {

    /**
     * Employee numbers of two other staff who file requests that the logged-in user then approves
     * or rejects.
     */
    private static final String OMAR = "50100041";
    private static final String SARA = "50100042";

    /** The requests a test filed, with their approvers, taken out of the shared store after it. */
    private final List<String[]> filed = new ArrayList<>();

    /**
     * JUnit runs this after every test, including a failing one, so anything filed before an
     * assertion broke is still removed.
     */
    @After
    public void removeFiledRequests() {
        for (String[] request : filed) {
            // Each entry is stored as {approver, docSrl}, so index 0 is the approver whose pending
            // list holds the request.
            Screens.remove(request[0], request[1]);
        }
    }

    /**
     * Files a request straight through the backend rather than the form and returns its DOC_SRL.
     * The approver is not sent with the request; it is kept only so the cleanup can name whose
     * list the request sits in.
     */
    private String file(String empNo, String approver, String type, String current, String newValue, String reason) {
        String docSrl = Views.fileDataUpdate(empNo, type, current, newValue, reason);
        filed.add(new String[]{approver, docSrl});
        return docSrl;
    }

    /**
     * Walks the form's save validation in the order it reports problems: no data type, then no new
     * value, then no description. It saves only once all three are filled in.
     */
    @Test
    public void fileRequestAfterTheScreensChecksAndSeeItInTheReport() {
        MainActivityNew main = AppFlow.start();
        Activity form = AppFlow.open(main, ".employeeservice.EmployeeUpdateDataRequest_Activity");
        String docNo = text(form, R.id.ed_docno);
        assertFalse(docNo.isEmpty());
        EditText newValue = form.findViewById(R.id.ed_newvalue);

        // With no type picked, the data-type message is set on the new-value field, not on the
        // spinner.
        menu(form, R.id.save);
        assertEquals("Please Select datatype", String.valueOf(newValue.getError()));

        // Position 5 of the data-type spinner fetches a current value, and the report later lists
        // it as type 101.
        pick(form, R.id.sp_eda_datatype, 5);
        assertEquals("2-Irbid", text(form, R.id.ed_currentData));
        menu(form, R.id.save);
        assertEquals("Enter Value", String.valueOf(newValue.getError()));

        newValue.setText("Jerash");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ed_desp));
        // A failed validation keeps the form open, unlike the successful save below.
        assertFalse(form.isFinishing());

        type(form, R.id.ed_desp, "Birth place is wrong in my file");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        // The last entry of the logged-in user's report is taken as the one just filed, so any
        // other request added in between would be picked up instead.
        JsonObject stored = Views.dataUpdateReport(LOGIN).get(Views.dataUpdateReport(LOGIN).size() - 1).getAsJsonObject();
        // Requests saved from the form go to the user's direct manager, so the cleanup removes
        // this one under USER_MANAGER.
        filed.add(new String[]{USER_MANAGER, stored.get("DOC_SRL").getAsString()});

        Activity report = AppFlow.open(main, ".employeeservice.EmployeeUpdateReport_Activity");
        GridView header = report.findViewById(R.id.gridviewpermissionheader);
        List<String> row = row(report, R.id.gridviewpermissiondata, "Jerash");
        assertEquals(docNo, under(header, row, "Document No."));
        // A request nobody has decided yet shows 0-New in the manager-approval column.
        assertEquals("0-New", under(header, row, "Direct Manager Approval"));
        assertEquals("101", under(header, row, "Type"));
        assertEquals("2-Irbid", under(header, row, "Current Data"));
        // The document date is formatted month first, unlike the ISO approval date checked in the
        // decision test.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), under(header, row, "Document Date"));
    }

    /**
     * Switching from a type that fetches a current value to one that has none must not carry over
     * the earlier value's code. The field shows NA, and the stored CRNT_DATA_NO is empty.
     */
    @Test
    public void otherTypePickedAfterAFetchedOneSavesNoCurrentDataCode() {
        MainActivityNew main = AppFlow.start();
        Activity form = AppFlow.open(main, ".employeeservice.EmployeeUpdateDataRequest_Activity");
        pick(form, R.id.sp_eda_datatype, 5);
        assertEquals("2-Irbid", text(form, R.id.ed_currentData));
        pick(form, R.id.sp_eda_datatype, 6);
        assertEquals("NA", text(form, R.id.ed_currentData));
        type(form, R.id.ed_newvalue, "Emergency contact 0795556677");
        type(form, R.id.ed_desp, "New emergency contact");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());

        JsonArray own = Views.dataUpdateReport(LOGIN);
        JsonObject stored = own.get(own.size() - 1).getAsJsonObject();
        filed.add(new String[]{USER_MANAGER, stored.get("DOC_SRL").getAsString()});
        // Spinner position 6 is stored as data type 200.
        assertEquals("200", stored.get("EMP_DATA_TYP").getAsString());
        assertEquals("Emergency contact 0795556677", stored.get("NEW_DATA").getAsString());
        assertEquals("", stored.get("CRNT_DATA_NO").getAsString());
    }

    /**
     * A pending request opens in the update screen with its type, description and value loaded. An
     * emptied value blocks the update with the same message the request form uses.
     */
    @Test
    public void editPendingRequestFromTheReport() {
        String docSrl = file(LOGIN, USER_MANAGER, "101", "2-Irbid", "Ajloun", "Birth place");
        MainActivityNew main = AppFlow.start();
        Activity report = AppFlow.open(main, ".employeeservice.EmployeeUpdateReport_Activity");
        EmployeeUpdateDataUpdate_Activity edit = tapRow(report, R.id.gridviewpermissiondata, "Ajloun");
        // Type 101 maps back to spinner position 5, the position the form test picks to file it.
        assertEquals(5, ((Spinner) edit.findViewById(R.id.sp_eda_datatype)).getSelectedItemPosition());
        assertEquals("Birth place", text(edit, R.id.ed_desp));
        EditText newValue = edit.findViewById(R.id.ed_newvalue);

        newValue.setText("");
        menu(edit, R.id.update);
        assertEquals("Enter Value", String.valueOf(newValue.getError()));

        newValue.setText("Ajloun castle");
        menu(edit, R.id.update);
        assertEquals(edit.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(edit.isFinishing());

        menu(report, R.id.refresh);
        // After the refresh, the old value is gone and only the edited one is listed.
        assertNull(row(report, R.id.gridviewpermissiondata, "Ajloun"));
        assertNotNull(row(report, R.id.gridviewpermissiondata, "Ajloun castle"));
        assertEquals("Ajloun castle", Screens.reportRow(LOGIN, docSrl).get("NEW_DATA").getAsString());
        // CRNT_DATA_NO is expected to be empty after the update, even though a current value was
        // passed when filing.
        assertEquals("", Screens.reportRow(LOGIN, docSrl).get("CRNT_DATA_NO").getAsString());
    }

    @Test
    public void deletePendingRequestFromTheReport() {
        String docSrl = file(LOGIN, USER_MANAGER, "13", "2-Married", "Widowed", "Status changed");
        MainActivityNew main = AppFlow.start();
        Activity report = AppFlow.open(main, ".employeeservice.EmployeeUpdateReport_Activity");
        EmployeeUpdateDataUpdate_Activity edit = tapRow(report, R.id.gridviewpermissiondata, "Widowed");

        // Delete asks first, and the toast only appears after confirm() accepts the dialog.
        menu(edit, R.id.delete);
        confirm();
        assertEquals(edit.getString(R.string.msg_deleted_successfully), AppFlow.toast());
        assertTrue(edit.isFinishing());

        menu(report, R.id.refresh);
        assertNull(row(report, R.id.gridviewpermissiondata, "Widowed"));
        // reportRow gives null once the request no longer exists in the store.
        assertNull(Screens.reportRow(LOGIN, docSrl));
    }

    @Test
    public void approvedAndRejectedRequestsLeaveThePendingList() {
        // Both requests name the logged-in user as approver, so both appear in that user's pending
        // list, which approveAndReject works through.
        String docSrl = file(OMAR, LOGIN, "200", "NA", "Emergency contact 0791112233", "New emergency contact");
        file(SARA, LOGIN, "101", "1-Amman", "Salt", "Wrong birth place");
        EmployeeUpdateDataApproval_Activity approval = Views.approveAndReject(".employeeservice.EmployeeUpdateDataDetails_Activity",
                R.id.gridviewemployeedata, "EmpDataCount", R.string.msg_Enter_Desc, "New emergency contact", "Wrong birth place");
        assertEquals(OMAR, text(approval, R.id.ed_empno));
        assertEquals("Omar Haddad", text(approval, R.id.ed_empname));
        assertEquals("Emergency contact 0791112233", text(approval, R.id.ed_newvalue));
        assertEquals("New emergency contact", text(approval, R.id.ed_desp));
        JsonObject decided = Screens.reportRow(OMAR, docSrl);
        // APRVD_EMP_FLG 1 marks an approval; the rejection test below expects 2.
        assertEquals("1", decided.get("APRVD_EMP_FLG").getAsString());
        assertEquals("Approved", decided.get("APRV_DSC").getAsString());
        // The decision is also mailed to the requester, and the mail body starts with the approve
        // button's label.
        assertTrue(Views.mail("omar.haddad@demo-server.example", approval.getString(R.string.mail_Empdata_sub), "Approved")
                .startsWith(approval.getString(R.string.btn_approve)));
    }

    @Test
    public void rejectFromTheClassicMenusPendingRequests() {
        String docSrl = file(SARA, LOGIN, "4", "2-Bachelor's degree", "Master's degree", "Finished my master's");
        MainActivityNew main = AppFlow.start();
        AppCompatActivity classic = AppFlow.open(main, ".employeeservice.MainActivity");
        GridView requests = tab(classic, EmployeeRequestFragment.class).findViewById(R.id.gridBill_FragMain);
        assertNotNull(requests);
        // lastRowWith picks the newest data-update row, because older rows of the same kind can
        // still be listed in that tab.
        press(requests, lastRowWith(requests, classic.getString(R.string.btn_empData)));
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(classic);
        assertEquals("Master's degree", text(approval, R.id.ed_newvalue));

        menu(approval, R.id.approve);
        // The reject note goes into the decision dialog; the screen then closes and the stored
        // flag becomes 2.
        decide("Send the certificate first", R.id.dd_btnreject);
        assertTrue(approval.isFinishing());
        assertEquals("2", Screens.reportRow(SARA, docSrl).get("APRVD_EMP_FLG").getAsString());
    }

    @Test
    public void approvalsByStatus() {
        String approved = file(OMAR, LOGIN, "2", "12-Business administration", "Human resources management", "Changed my major");
        String rejected = file(SARA, LOGIN, "101", "1-Amman", "Salt", "Birth place");
        // Screens.decide returns 0 on success; status "1" approves and "2" rejects.
        assertEquals(0, Screens.decide(LOGIN, approved, "1", "Agreed"));
        assertEquals(0, Screens.decide(LOGIN, rejected, "2", "No proof"));

        MainActivityNew main = AppFlow.start();
        Activity approvals = AppFlow.open(main, ".employeeservice.TransEmpUpDataApprovals_Activity");
        GridView header = approvals.findViewById(R.id.gridviewpermissionheader);
        GridView grid = approvals.findViewById(R.id.gridviewpermissiondata);
        // This row is not filed by the test, so it must already be listed before the filter is
        // changed.
        assertEquals("50100042 - Sara Nasser", under(header, row(grid, "New mobile number"), "Employee Name"));
        Views.listedByDecision(approvals, R.id.gridviewpermissiondata, "Human resources management", "Salt");
        assertEquals("50100042 - Sara Nasser", under(header, row(grid, "Salt"), "Employee Name"));
        // Position 1 of the status spinner brings up the approved request, along with its current
        // data.
        pick(approvals, R.id.sp_approve_type, 1);
        List<String> row = row(grid, "Human resources management");
        assertEquals("50100041 - Omar Haddad", under(header, row, "Employee Name"));
        assertEquals("12-Business administration", under(header, row, "Current Data"));
    }

    @Test
    public void reportShowsTheDecisionAndOpensItReadOnly() {
        JsonObject before = Screens.editable(LOGIN);
        try {
            reportShowsTheDecision();
        } finally {
            Screens.restore(before);
        }
    }

    /**
     * Files a birth-date change (type 100) to the manager and approves it through the backend. It
     * then checks the report's decision columns and the read-only view of the request.
     */
    private void reportShowsTheDecision() {
        String docSrl = file(LOGIN, USER_MANAGER, "100", "12/04/1982", "14/04/1982", "Wrong birth date");
        assertEquals(0, Screens.decide(USER_MANAGER, docSrl, "1", "Corrected"));
        MainActivityNew main = AppFlow.start();
        Activity report = AppFlow.open(main, ".employeeservice.EmployeeUpdateReport_Activity");
        GridView header = report.findViewById(R.id.gridviewpermissionheader);
        List<String> row = row(report, R.id.gridviewpermissiondata, "14/04/1982");
        // A decided request shows its flag joined to the approved label, for example 1-Approved.
        assertEquals("1-" + report.getString(R.string.tv_approved), under(header, row, "Direct Manager Approval"));
        // The approval date is shown in ISO form, unlike the month-first document date.
        assertEquals(LocalDate.now().toString(), under(header, row, "Approval Date"));
        assertEquals("Corrected", under(header, row, "Approval Notes"));

        EmployeeUpdateDataUpdate_Activity view = tapRow(report, R.id.gridviewpermissiondata, "14/04/1982");
        android.view.Menu menu = Views.optionsMenu(view);
        // A decided request opens without the update action but keeps refresh, and its value field
        // is disabled.
        assertNull(menu.findItem(R.id.update));
        assertNotNull(menu.findItem(R.id.refresh));
        assertFalse(view.findViewById(R.id.ed_newvalue).isEnabled());
        // The approval copied the new birth date into the employee's editable record.
        assertEquals("14/04/1982", Screens.editable(LOGIN).get("BRTH_AD_DATE").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static int lastRowWith(GridView grid, String value) {
        // Scans from the bottom so the last matching row wins, and fails the test when no row
        // matches instead of returning -1.
        List<List<String>> rows = rows(grid);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).contains(value)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + value);
    }
}
