/*
 * Drives the trust (finance) request screens as the login user, and each test starts again from
 * the main activity. A request is filed with its validation checks, then edited and deleted
 * through FinanceReport. An approved request is shown to open read-only. Staff requests are
 * approved or rejected from the pending list and the dashboard list, and decisions are listed on
 * the approvals screen. The "FinTrustCount" key is how the own and waiting counts are checked
 * before and after each change.
 */
package com.jaldeto.oess.misctrust;

import static com.jaldeto.oess.Views.error;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.ownPending;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.waiting;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Approvals_TrustFinanace_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.FinanceReport_Activity;
import com.jaldeto.oess.employeeservice.TrustApproval_Activity;
import com.jaldeto.oess.employeeservice.TrustRequest_Activity;
import com.jaldeto.oess.employeeservice.TrustUpdate_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Trust (finance) requests (TF-1..TF-6), from the app's start, as the demo login (50100038): his own
 * requests in FinanceReport, and those of his staff that wait for his decision (seed:
 * misctrust.json 7151-7157).
 */
@RunWith(RobolectricTestRunner.class)
public class TrustFinanceTest {

    /**
     * Class names AppFlow.open takes. PENDING is the staff list that the approve-and-reject helper
     * starts from.
     */
    private static final String REQUEST = ".employeeservice.TrustRequest_Activity";
    private static final String REPORT = ".employeeservice.FinanceReport_Activity";
    private static final String PENDING = ".employeeservice.TrustDetails_Activity";
    private static final String APPROVALS = ".employeeservice.Approvals_TrustFinanace_Activity";

    @Test
    public void filedTrustRequestShowsInTheReport() {
        MainActivityNew main = AppFlow.start();
        // Taken before filing so the test can check that the two refused saves leave it unchanged
        // and the good save raises it by one.
        int pending = ownPending(LOGIN, "FinTrustCount");
        TrustRequest_Activity form = AppFlow.open(main, REQUEST);
        assertFalse(text(form, R.id.ataf_docno).isEmpty());
        assertEquals(Forms.today(), text(form, R.id.ataf_docdate));
        Views.pick(form, R.id.sp_tfa_type, 2);
        Views.pick(form, R.id.sp_tfa_currency, 1);
        type(form, R.id.ataf_reason, "Conference in Dubai");
        // The amount is checked first: with it empty, only the amount field carries the error.
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Value), error(form, R.id.ataf_amount));

        type(form, R.id.ataf_amount, "2750");
        // With the amount set, clearing the reason moves the error to the reason field.
        type(form, R.id.ataf_reason, "");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_Enter_Desc), error(form, R.id.ataf_reason));
        assertFalse(form.isFinishing());
        assertEquals(pending, ownPending(LOGIN, "FinTrustCount"));

        type(form, R.id.ataf_reason, "Conference in Dubai");
        menu(form, R.id.save);
        assertEquals(form.getString(R.string.msg_inserted_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());
        assertEquals(pending + 1, ownPending(LOGIN, "FinTrustCount"));

        // Column 1 is the status, and column 2 is 3 for the type picked at spinner position 2.
        // Currency position 1 shows as USD with rate 3.75, and column 9 holds the amount.
        FinanceReport_Activity report = AppFlow.open(main, REPORT);
        List<String> row = row(report, R.id.gdfinrepdata, "Conference in Dubai");
        assertEquals("0-" + report.getString(R.string.newrecord), row.get(1));
        assertEquals("3", row.get(2));
        assertEquals("USD", row.get(7));
        assertEquals("3.75", row.get(8));
        assertEquals("2750", row.get(9));
    }

    @Test
    public void reportOpensATrustRequestForEditAndShowsTheNewValues() {
        MainActivityNew main = AppFlow.start();
        FinanceReport_Activity report = AppFlow.open(main, REPORT);
        // The edit form opens with the saved reason, amount, number and type position.
        TrustUpdate_Activity form = Views.tapRow(report, R.id.gdfinrepdata, "Trip to the Jeddah branch");
        assertEquals("Trip to the Jeddah branch", text(form, R.id.ataf_reason));
        assertEquals("1200", text(form, R.id.ataf_amount));
        assertEquals("11", text(form, R.id.ataf_docno));
        assertEquals(2, ((Spinner) form.findViewById(R.id.sp_tfa_type)).getSelectedItemPosition());

        type(form, R.id.ataf_amount, "1450");
        type(form, R.id.ataf_reason, "Trip to the Jeddah branch with the auditor");
        // Currency position 2 shows in the refreshed report as EUR with rate 4.2.
        Views.pick(form, R.id.sp_tfa_currency, 2);
        menu(form, R.id.update);
        assertEquals(form.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(form.isFinishing());

        menu(report, R.id.refresh);
        // The refresh must drop the row under the old reason, since the update replaced it rather
        // than adding one.
        assertNull(row(report, R.id.gdfinrepdata, "Trip to the Jeddah branch"));
        List<String> row = row(report, R.id.gdfinrepdata, "Trip to the Jeddah branch with the auditor");
        assertEquals("EUR", row.get(7));
        assertEquals("4.2", row.get(8));
        assertEquals("1450", row.get(9));
    }

    @Test
    public void deletedTrustRequestLeavesTheReportAndTheCount() {
        // Same helper as for clearances, here with the finance report grid and its count key.
        Views.deleteFromReport(AppFlow.start(), REPORT, R.id.gdfinrepdata, "Books for the library", "FinTrustCount");
    }

    @Test
    public void approvedTrustRequestOpensReadOnly() {
        MainActivityNew main = AppFlow.start();
        FinanceReport_Activity report = AppFlow.open(main, REPORT);
        // Column 11 holds the approver's note for a decided request.
        List<String> row = row(report, R.id.gdfinrepdata, "Exhibition stand");
        assertEquals("1-" + report.getString(R.string.tv_approved), row.get(1));
        assertEquals("Approved within the budget", row.get(11));

        // An approved request opens with the amount field left with no key listener and the type
        // spinner disabled, so neither can be changed.
        TrustUpdate_Activity form = Views.tapRow(report, R.id.gdfinrepdata, "Exhibition stand");
        assertEquals("5000", text(form, R.id.ataf_amount));
        assertNull(((TextView) form.findViewById(R.id.ataf_amount)).getKeyListener());
        assertFalse(form.findViewById(R.id.sp_tfa_type).isEnabled());
    }

    /** Requests 7154 of 50100041 and 7158 of 50100050, from the pending list. */
    @Test
    public void approvedAndRejectedTrustRequestsLeaveThePendingList() {
        // The helper gets the pending screen, its grid, the count key, the empty-note message, and
        // the request to approve and the one to reject; it returns the approved request's screen.
        TrustApproval_Activity request = Views.approveAndReject(PENDING, R.id.gridviewtrustdata, "FinTrustCount",
                R.string.msg_Enter_Desc, "Printer cartridges", "Courier fees");
        assertEquals("14", text(request, R.id.ataf_docno));
        assertEquals("Omar Haddad", text(request, R.id.ataf_empname));
        assertEquals("450", text(request, R.id.ataf_amount));
        assertEquals("SAR", text(request, R.id.ataf_currnecy));
        // The mail found for the requester's address, trust subject and the note "Approved" must
        // begin with the approve button's label.
        assertTrue(Views.mail("omar.haddad@demo-server.example", request.getString(R.string.mail_Trust_sub),
                "Approved").startsWith(request.getString(R.string.btn_approve)));
    }

    /** Request 7155 of 50100042, from the dashboard's list of requests waiting for the login. */
    @Test
    public void trustRequestRejectedFromTheDashboardList() {
        MainActivityNew main = AppFlow.start();
        int waiting = waiting(LOGIN, "FinTrustCount");
        EmployeeRequestActivity list = Views.openTile(main, R.string.Heading_Fin_trst_Req);
        TrustApproval_Activity request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "15");
        // The dashboard opens the same approval screen, with the reason and exchange rate filled
        // in.
        assertEquals("Taxi fares for the audit week", text(request, R.id.ataf_reason));
        assertEquals("3.75", text(request, R.id.ed_tfa_exrate));

        // The approve menu opens the decision dialog, where the note is entered and the reject
        // button pressed.
        menu(request, R.id.approve);
        Views.decide("Use the company car", R.id.dd_btnreject);
        assertTrue(request.isFinishing());
        assertEquals(waiting - 1, waiting(LOGIN, "FinTrustCount"));

        // Filter position 2 lists the decided request again. Its decision dialog then hides the
        // reject button, so a decided request cannot be rejected a second time.
        Views.pick(list, R.id.sp_approve_type, 2);
        request = Views.pressRow(list, R.id.gridBill_FragMain, "Sara Nasser", "15");
        menu(request, R.id.approve);
        assertEquals(View.GONE, Views.dialog().findViewById(R.id.dd_btnreject).getVisibility());
    }

    @Test
    public void approvalsListEachDecision() {
        MainActivityNew main = AppFlow.start();
        Approvals_TrustFinanace_Activity approvals = AppFlow.open(main, APPROVALS);
        // Column 7 holds the amount, 6500 for the rejected request. After switching to filter 1
        // the approved one shows 800, with 1 in column 8.
        Views.listedByDecision(approvals, R.id.gdtrustdata, "Workshop materials", "New laptop");
        assertEquals("6500", row(approvals, R.id.gdtrustdata, "New laptop").get(7));
        Views.pick(approvals, R.id.sp_approve_type, 1);
        List<String> approved = row(approvals, R.id.gdtrustdata, "Workshop materials");
        assertEquals("800", approved.get(7));
        assertEquals("1", approved.get(8));
    }
}
