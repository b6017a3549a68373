package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.Dashboard_Activity;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousUpdate_Activity;
import com.jaldeto.oess.employeeservice.MyRequestsActivity;
import com.jaldeto.oess.employeeservice.ProcessedViewRequests_Activity;

import androidx.test.platform.app.InstrumentationRegistry;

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
    static final String[] TYPES = {"710", "712", "718", "729", "720", "715", "739", "728", "727"};

    @Test
    public void approverTilesCountTheServersListsAndOpenTheRequestsByStatus() {
        String docNo = Frame.fileDataUpdateRequest("50100041");
        MainActivityNew main = AppFlow.start();
        assertTilesCount(main, AppFlow.http("approvals/allpendingapprovals/IAS20182/50100038/0", null));

        EmployeeRequestActivity requests = Frame.openTile(main, R.string.mnu_employeeData);
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        assertEquals(docNos("0", "727"), Frame.column(grid, 1));

        int row = Frame.column(grid, 1).indexOf(docNo);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, row, row);
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(requests);
        assertEquals("0", approval.getIntent().getStringExtra("flag"));
        assertEquals(docSers("0", "727").get(row), approval.getIntent().getStringExtra("DocSer"));

        ((Spinner) requests.findViewById(R.id.sp_approve_type)).setSelection(1);
        AppFlow.settle();
        assertEquals(docNos("1", "727"), Frame.column(grid, 1));
        assertFalse(Frame.column(grid, 1).contains(docNo));
    }

    @Test
    public void myRequestsTilesCountOwnPendingRequestsAndOpenTheUpdateScreen() {
        // a request of the demo user, filed from his other phone
        AppFlow.http("miscellaneousDetails/insertmiscellaneous/IAS20182", "{\"Miscelleneous_Dtls\":[{\"EMP_NO\":\"50100038\","
                + "\"TYPE_NO\":\"1\",\"FROM_DATE\":\"\",\"TO_DATE\":\"\",\"FROM_TIME\":\"\",\"TO_TIME\":\"\",\"DUR_DAYS\":\"\","
                + "\"DUR_HRS\":\"\",\"DOC_DESCRIPTION\":\"Salary certificate for the embassy\"}]}");
        MainActivityNew main = AppFlow.start();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_my_requests);
        AppFlow.settle();
        JsonObject own = AppFlow.http("approvals/emppendingapprovals/IAS20182/50100038", null);
        assertTilesCount(main, own);

        MyRequestsActivity requests = Frame.openTile(main, R.string.mail_miscllenious_sub);
        List<String> docNos = new ArrayList<>();
        List<String> sers = new ArrayList<>();
        for (JsonElement row : own.getAsJsonArray("TRANSCOUNT")) {
            if ("728".equals(row.getAsJsonObject().get("docType").getAsString())) {
                docNos.add(row.getAsJsonObject().get("docNo").getAsString());
                sers.add(row.getAsJsonObject().get("docSer").getAsString());
            }
        }
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        assertEquals(docNos, Frame.column(grid, 0));

        int last = docNos.size() - 1;
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, last, last);
        MiscellaneousUpdate_Activity update = AppFlow.next(requests);
        assertEquals(sers.get(last), update.getIntent().getStringExtra("DocSrl"));
    }

    @Test
    public void dashboardCountsAMonthAndListsItsRequestsWithABarChart() {
        MainActivityNew main = AppFlow.start();
        Dashboard_Activity dashboard = AppFlow.open(main, ".employeeservice.Dashboard_Activity");
        assertEquals(badgeList("0", "01").size() + " Pending", text(dashboard, R.id.btn_pending));
        assertEquals(badgeList("1", "01").size() + " Approved", text(dashboard, R.id.btn_approved));

        ((Spinner) dashboard.findViewById(R.id.sp_month)).setSelection(1);
        AppFlow.settle();
        assertEquals(badgeList("0", "02").size() + " Pending", text(dashboard, R.id.btn_pending));
        ((Spinner) dashboard.findViewById(R.id.sp_month)).setSelection(0);
        AppFlow.settle();
        assertEquals(badgeList("0", "01").size() + " Pending", text(dashboard, R.id.btn_pending));

        AppFlow.click(dashboard, R.id.btn_approved);
        ProcessedViewRequests_Activity approved = AppFlow.next(dashboard);
        List<String> docNos = new ArrayList<>();
        for (JsonElement row : badgeList("1", "01")) {
            docNos.add(row.getAsJsonObject().get("DOC_NO").getAsString());
        }
        assertEquals(docNos, Frame.column(approved.findViewById(R.id.dashboardData), 1));
        float bars = 0;
        for (BarEntry bar : ((BarChart) approved.findViewById(R.id.processBarChart)).getData().getDataSets().get(0).getEntries()) {
            bars += bar.getVal();
        }
        assertEquals(docNos.size(), (int) bars);
    }

    @Test
    public void approvalMovesTheRequestToApprovedAndTheTileCountDrops() {
        String docNo = Frame.fileDataUpdateRequest("50100042");
        MainActivityNew main = AppFlow.start();
        int before = Integer.parseInt(tileCount(main, R.string.mnu_employeeData));
        Frame.approve(main, docNo, "Granted");

        // back on the main screen, which the approval screen covered
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        AppFlow.waitUntil(() -> Integer.parseInt(tileCount(main, R.string.mnu_employeeData)) == before - 1);
        assertFalse(docNos("0", "727").contains(docNo));
        assertTrue(docNos("1", "727").contains(docNo));
    }

    /** The count the tile with this title shows. */
    static String tileCount(MainActivityNew main, int title) {
        RecyclerView tiles = Frame.tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            View tile = Frame.tile(tiles, i);
            if (main.getString(title).equals(((TextView) tile.findViewById(R.id.request_name)).getText().toString())) {
                return ((TextView) tile.findViewById(R.id.request_number)).getText().toString();
            }
        }
        throw new AssertionError("no tile " + main.getString(title));
    }

    /** The server's rows of the dashboard's 2016 month with this manager decision. */
    static JsonArray badgeList(String process, String month) {
        return AppFlow.http("DashboardDetails/clickonbadge/IAS20182/" + process + "/2016/" + month, null).getAsJsonArray("GridView");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each tile's count equals the rows of its type in the server's list reply. */
    static void assertTilesCount(MainActivityNew main, JsonObject reply) {
        RecyclerView tiles = Frame.tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            View tile = Frame.tile(tiles, i);
            String title = ((TextView) tile.findViewById(R.id.request_name)).getText().toString();
            int count = 0;
            for (JsonElement row : reply.getAsJsonArray("TRANSCOUNT")) {
                if (TYPES[i].equals(row.getAsJsonObject().get("docType").getAsString())) {
                    count++;
                }
            }
            assertEquals(main.getString(TITLES[i]), title);
            assertEquals(title, String.valueOf(count), ((TextView) tile.findViewById(R.id.request_number)).getText().toString());
        }
    }

    /** The doc nos of the approver's requests of this type with this status, as the server lists them. */
    static List<String> docNos(String flag, String type) {
        return values(flag, type, "docNo");
    }

    static List<String> docSers(String flag, String type) {
        return values(flag, type, "docSer");
    }

    static List<String> values(String flag, String type, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement row : AppFlow.http("approvals/allpendingapprovals/IAS20182/50100038/" + flag, null).getAsJsonArray("TRANSCOUNT")) {
            if (type.equals(row.getAsJsonObject().get("docType").getAsString())) {
                values.add(row.getAsJsonObject().get(key).getAsString());
            }
        }
        return values;
    }

}
