/*
 * Checks the main screen's request tiles, and the lists they open, against server replies fetched
 * again with AppFlow.http, so expected values come from the same server state. TITLES and TYPES
 * are parallel arrays: tile i must carry TITLES[i] and show the number of reply rows whose docType
 * is TYPES[i]. The helpers docNos, docSers and badgeList build expected lists from the
 * pending-approvals and dashboard endpoints. Frame uses docSers to find the grid position of a
 * request to approve. Tests file a request first so the lists they check are not empty.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Dashboard_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousUpdate_Activity;
import com.jaldeto.oess.employeeservice.MyRequestsActivity;
import com.jaldeto.oess.employeeservice.ProcessedViewRequests_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dashboard tab of the main screen: the tiles' counts, the request lists they open. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The tiles' titles, in the order both dashboard fragments list them, and their types. */
    static final int[] TITLES = {R.string.title_per_request, R.string.mail_Leave_sub, R.string.title_hol_adj,
            R.string.mnu_Tsk_Assgn_Req, R.string.mnu_Advnc_Req_Report, R.string.Heading_Fin_trst_Req,
            R.string.trust_clearence_request, R.string.mail_miscllenious_sub, R.string.mnu_employeeData};
    /**
     * Same length and order as TITLES: index 7, "728", pairs with the miscellaneous title and
     * index 8, "727", with the employee-data title, which is why the tests pass "727" for that
     * tile's lists.
     */
    static final String[] TYPES = {"710", "712", "718", "729", "720", "715", "739", "728", "727"};

    @Test
    public void approverTilesCountTheServersListsAndOpenTheRequestsByStatus() {
        // A data-update request is filed first so the employee-data list has a row, and the
        // returned serial is later found in the lists by indexOf.
        String docSer = Views.fileDataUpdate("50100041", "1", "0791112233", "0799988877", "New mobile number");
        MainActivityNew main = AppFlow.start();
        // The path ends in /0, the same flag docNos("0", ...) uses for the list the tiles open by
        // default.
        assertTilesCount(main, AppFlow.http("approvals/allpendingapprovals/IAS20182/50100038/0", null));

        EmployeeRequestActivity requests = Views.openTile(main, R.string.mnu_employeeData);
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        // The expected list is the flag "0" rows of type 727 in reply order, matched against the
        // grid's column 1.
        assertEquals(docNos("0", "727"), Views.column(Views.rows(grid), 1));

        // The serial's index among the pending 727 rows is used as the grid row to press, which
        // holds only while the grid keeps the server's order.
        Views.press(grid, docSers("0", "727").indexOf(docSer));
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(requests);
        // The approval screen receives flag "0" and the pressed request's serial under the DocSer
        // extra.
        assertEquals("0", approval.getIntent().getStringExtra("flag"));
        assertEquals(docSer, approval.getIntent().getStringExtra("DocSer"));

        // Picking spinner position 1 reloads the grid with the flag "1" rows, which must not
        // contain the still-pending request.
        Views.pick(requests, R.id.sp_approve_type, 1);
        assertEquals(docNos("1", "727"), Views.column(Views.rows(grid), 1));
        assertFalse(docSers("1", "727").contains(docSer));
    }

    @Test
    public void myRequestsTilesCountOwnPendingRequestsAndOpenTheUpdateScreen() {
        // a request of the demo user, filed from his other phone
        Frame.fileMiscellaneousRequest("50100038", "Salary certificate for the embassy");
        MainActivityNew main = AppFlow.start();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_my_requests);
        AppFlow.settle();
        String own = "approvals/emppendingapprovals/IAS20182/50100038";
        // On the own-requests view the tiles count the own-pending list, whose path has no flag
        // suffix.
        assertTilesCount(main, AppFlow.http(own, null));

        MyRequestsActivity requests = Views.openTile(main, R.string.mail_miscllenious_sub);
        // Both lists come from the same path and type filter, so their indexes line up row by row.
        List<String> docNos = Frame.values(own, "728", "docNo");
        List<String> sers = Frame.values(own, "728", "docSer");
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        assertEquals(docNos, Views.column(Views.rows(grid), 0));

        // The last row is pressed, and its serial must reach the update screen as the DocSrl
        // extra; the request filed above keeps the list from being empty.
        int last = docNos.size() - 1;
        Views.press(grid, last);
        MiscellaneousUpdate_Activity update = AppFlow.next(requests);
        assertEquals(sers.get(last), update.getIntent().getStringExtra("DocSrl"));
    }

    @Test
    public void dashboardCountsAMonthAndListsItsRequestsWithABarChart() {
        MainActivityNew main = AppFlow.start();
        Dashboard_Activity dashboard = AppFlow.open(main, ".employeeservice.Dashboard_Activity");
        // Badge text is the row count followed by " Pending" or " Approved"; process "0" feeds the
        // pending badge and "1" the approved one, both for month "01".
        assertEquals(badgeList("0", "01").size() + " Pending", Views.text(dashboard, R.id.btn_pending));
        assertEquals(badgeList("1", "01").size() + " Approved", Views.text(dashboard, R.id.btn_approved));

        // Month position 1 maps to "02", and picking position 0 again must bring back the first
        // count, so the badge follows the spinner both ways.
        Views.pick(dashboard, R.id.sp_month, 1);
        assertEquals(badgeList("0", "02").size() + " Pending", Views.text(dashboard, R.id.btn_pending));
        Views.pick(dashboard, R.id.sp_month, 0);
        assertEquals(badgeList("0", "01").size() + " Pending", Views.text(dashboard, R.id.btn_pending));

        // The approved badge opens a list whose column 1 must hold the DOC_NO of each approved
        // badge row, in order.
        AppFlow.click(dashboard, R.id.btn_approved);
        ProcessedViewRequests_Activity approved = AppFlow.next(dashboard);
        List<String> docNos = new ArrayList<>();
        for (JsonElement row : badgeList("1", "01")) {
            docNos.add(row.getAsJsonObject().get("DOC_NO").getAsString());
        }
        assertEquals(docNos, Views.column(Views.rows((GridView) approved.findViewById(R.id.dashboardData)), 1));
        // Summing the first data set's bar values and comparing the total with the row count
        // checks that the chart counts each listed request once. The float total is cast to int
        // for the compare.
        float bars = 0;
        for (BarEntry bar : ((BarChart) approved.findViewById(R.id.processBarChart)).getData().getDataSets().get(0).getEntries()) {
            bars += bar.getVal();
        }
        assertEquals(docNos.size(), (int) bars);
    }

    @Test
    public void approvalMovesTheRequestToApprovedAndTheTileCountDrops() {
        String docSer = Views.fileDataUpdate("50100042", "1", "0791112233", "0799988877", "New mobile number");
        MainActivityNew main = AppFlow.start();
        // The count is taken before approving so that, once the main screen resumes, a drop of
        // exactly one can be awaited.
        int before = Integer.parseInt(tileCount(main, R.string.mnu_employeeData));
        Frame.approve(main, docSer, "Granted");

        // back on the main screen, which the approval screen covered
        Views.resume(main);
        // waitUntil polls because the tile refreshes only after the resume; afterwards the serial
        // must have moved from the flag "0" list to the flag "1" list.
        AppFlow.waitUntil(() -> Integer.parseInt(tileCount(main, R.string.mnu_employeeData)) == before - 1);
        assertFalse(docSers("0", "727").contains(docSer));
        assertTrue(docSers("1", "727").contains(docSer));
    }

    /** The count the tile with this title shows. */
    static String tileCount(MainActivityNew main, int title) {
        // Finds the tile by its title and reads the request_number text inside it.
        return Views.text(Views.tile(main, title), R.id.request_number);
    }

    /** The server's rows of the dashboard's 2016 month with this manager decision. */
    static JsonArray badgeList(String process, String month) {
        // Returns the GridView array of the clickonbadge reply; the year in the path is fixed, so
        // only the process and month vary.
        return AppFlow.http("DashboardDetails/clickonbadge/IAS20182/" + process + "/2016/" + month, null).getAsJsonArray("GridView");
    }

    /** Each tile's count equals the rows of its type in the server's list reply. */
    static void assertTilesCount(MainActivityNew main, JsonObject reply) {
        // The tiles may still be loading, so the check waits until there is one per title before
        // reading them by position.
        AppFlow.waitUntil(() -> Views.tiles(main).size() == TITLES.length);
        List<View> tiles = Views.tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            String title = Views.text(tiles.get(i), R.id.request_name);
            int count = 0;
            // Counts rows by comparing docType strings, so a type with no rows must show "0"; the
            // title doubles as the assertion message, naming the tile that failed.
            for (JsonElement row : reply.getAsJsonArray("TRANSCOUNT")) {
                if (TYPES[i].equals(row.getAsJsonObject().get("docType").getAsString())) {
                    count++;
                }
            }
            assertEquals(main.getString(TITLES[i]), title);
            assertEquals(title, String.valueOf(count), Views.text(tiles.get(i), R.id.request_number));
        }
    }

    /** The doc nos of the approver's requests of this type with this status, as the server lists them. */
    static List<String> docNos(String flag, String type) {
        // Flag-filtered pending rows of one type; docSers reads the docSer key of the same rows,
        // so the two lists match index for index.
        return Frame.values("approvals/allpendingapprovals/IAS20182/50100038/" + flag, type, "docNo");
    }

    static List<String> docSers(String flag, String type) {
        return Frame.values("approvals/allpendingapprovals/IAS20182/50100038/" + flag, type, "docSer");
    }
}
