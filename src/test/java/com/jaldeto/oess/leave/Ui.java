package com.jaldeto.oess.leave;

import static com.jaldeto.oess.Views.decide;
import static com.jaldeto.oess.Views.decideAfterEmpty;
import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.pick;
import static com.jaldeto.oess.Views.resume;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.tapRow;
import static com.jaldeto.oess.Views.waiting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;

/** The leave, loan and permission tests' constants and shared steps (their view helpers are in com.jaldeto.oess.Views). */
final class Ui {

    static final String SCHEMA = "IAS20182";
    static final String DEMO = "50100038";

    private Ui() {
    }

    /** A holiday balance as the leave screens get it (whole days). */
    static int balance(String empNo, String holidayNo) {
        JsonObject reply = AppFlow.http("holidayDetails/holidaybalance/" + SCHEMA,
                "{\"Holiday_Dtls\":[{\"EMP_NO\":\"" + empNo + "\",\"HLDY_NO\":\"" + holidayNo + "\"}]}");
        return reply.get("HLDY").getAsInt();
    }

    /**
     * From the list (a tree leaf) of the staff's requests waiting for the demo login: the request
     * whose row shows `approved` is approved (a decision without a description refused first with
     * this error), the one showing `rejected` rejected; each leaves the list and the count.
     */
    static void approveAndReject(String pendingLeaf, int grid, String count, int refusal, String approved, String rejected) {
        int waiting = waiting(DEMO, count);
        Activity pending = AppFlow.open(AppFlow.start(), pendingLeaf);
        decideAfterEmpty(tapRow(pending, grid, approved), R.id.dd_btnapprove, refusal, "Approved");
        assertEquals(waiting - 1, waiting(DEMO, count));
        resume(pending);
        assertNull(row(pending, grid, approved));

        Activity request = tapRow(pending, grid, rejected);
        menu(request, R.id.approve);
        decide("Rejected", R.id.dd_btnreject);
        assertTrue(request.isFinishing());
        assertEquals(waiting - 2, waiting(DEMO, count));
        resume(pending);
        assertNull(row(pending, grid, rejected));
    }

    /** The approvals screen lists each request under its decision only (its spinner: pending, approved, rejected). */
    static void listedByDecision(Activity approvals, int grid, String pending, String approved, String rejected) {
        assertNull(row(approvals, grid, approved));
        pick(approvals, R.id.sp_approve_type, 1);
        assertNotNull(row(approvals, grid, approved));
        assertNull(row(approvals, grid, pending));
        pick(approvals, R.id.sp_approve_type, 2);
        assertNotNull(row(approvals, grid, rejected));
        assertNull(row(approvals, grid, approved));
    }
}
