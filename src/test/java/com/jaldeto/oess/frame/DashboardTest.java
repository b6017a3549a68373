package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import com.jaldeto.oess.employeeservice.LeaveApproval_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousUpdate_Activity;
import com.jaldeto.oess.employeeservice.MyRequestsActivity;
import com.jaldeto.oess.employeeservice.ProcessedViewRequests_Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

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
        MainActivityNew main = AppFlow.start();
        assertTilesCount(main, AppFlow.http("approvals/allpendingapprovals/IAS20182/50100038/0", null));

        EmployeeRequestActivity requests = openTile(main, R.string.mail_Leave_sub);
        assertEquals(docNos("0", "712"), column(requests.findViewById(R.id.gridBill_FragMain), 1));

        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        LeaveApproval_Activity approval = AppFlow.next(requests);
        assertEquals("0", approval.getIntent().getStringExtra("flag"));
        assertEquals(docSers("0", "712").get(0), approval.getIntent().getStringExtra("DocSer"));

        ((Spinner) requests.findViewById(R.id.sp_approve_type)).setSelection(1);
        AppFlow.settle();
        assertEquals(docNos("1", "712"), column(requests.findViewById(R.id.gridBill_FragMain), 1));
    }

    @Test
    public void myRequestsTilesCountOwnPendingRequestsAndOpenTheUpdateScreen() {
        MainActivityNew main = AppFlow.start();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_my_requests);
        AppFlow.settle();
        JsonArray own = AppFlow.http("approvals/emppendingapprovals/IAS20182/50100038", null).getAsJsonArray("TRANSCOUNT");
        assertTilesCount(main, AppFlow.http("approvals/emppendingapprovals/IAS20182/50100038", null));

        MyRequestsActivity requests = openTile(main, R.string.mail_miscllenious_sub);
        List<String> docNos = new ArrayList<>();
        List<String> sers = new ArrayList<>();
        for (JsonElement row : own) {
            if ("728".equals(row.getAsJsonObject().get("docType").getAsString())) {
                docNos.add(row.getAsJsonObject().get("docNo").getAsString());
                sers.add(row.getAsJsonObject().get("docSer").getAsString());
            }
        }
        assertTrue(docNos.size() > 0);
        assertEquals(docNos, column(requests.findViewById(R.id.gridBill_FragMain), 0));

        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        MiscellaneousUpdate_Activity update = AppFlow.next(requests);
        assertEquals(sers.get(0), update.getIntent().getStringExtra("DocSrl"));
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
        assertEquals(docNos, column(approved.findViewById(R.id.dashboardData), 1));
        float bars = 0;
        for (BarEntry bar : ((BarChart) approved.findViewById(R.id.processBarChart)).getData().getDataSets().get(0).getEntries()) {
            bars += bar.getVal();
        }
        assertEquals(docNos.size(), (int) bars);
    }

    @Test
    public void approvalMovesTheRequestToApprovedAndTheTileCountDrops() {
        String docNo = fileDataUpdateRequest("50100042");
        MainActivityNew main = AppFlow.start();
        int before = Integer.parseInt(tileCount(main, R.string.mnu_employeeData));
        approve(main, docNo, "Granted");

        // back on the main screen, which the approval screen covered
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        AppFlow.waitUntil(() -> Integer.parseInt(tileCount(main, R.string.mnu_employeeData)) == before - 1);
        assertFalse(docNos("0", "727").contains(docNo));
        assertTrue(docNos("1", "727").contains(docNo));
    }

    /** Files a data-update request of this employee as his own phone would, for his manager, the demo user; its doc no. */
    static String fileDataUpdateRequest(String empNo) {
        AppFlow.http("employeeDetails/insertData/IAS20182", "{\"EmployeeDtls\":[{\"EMP_NO\":\"" + empNo + "\",\"EMP_DATATYPE\":\"1\","
                + "\"CURR_DATA\":\"0791112233\",\"NEW_DATA\":\"0799988877\",\"DOC_DESC\":\"New mobile number\"}]}");
        List<String> docNos = docNos("0", "727");
        return docNos.get(docNos.size() - 1);
    }

    /** Approves the data-update request with this doc no from the dashboard's tile, with this note; returns the approval screen. */
    static EmployeeUpdateDataApproval_Activity approve(MainActivityNew main, String docNo, String note) {
        EmployeeRequestActivity requests = openTile(main, R.string.mnu_employeeData);
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        int row = column(grid, 1).indexOf(docNo);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, row, row);
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(requests);
        approval.onOptionsItemSelected(new RoboMenuItem(R.id.approve));
        Dialog decision = MessagesTest.shown(R.id.dd_btnapprove);
        ((EditText) decision.findViewById(R.id.ddlg_et_description)).setText(note);
        decision.findViewById(R.id.dd_btnapprove).performClick();
        AppFlow.settle();
        assertTrue(approval.isFinishing());
        return approval;
    }

    /** The count the tile with this title shows. */
    static String tileCount(MainActivityNew main, int title) {
        RecyclerView tiles = tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            View tile = tile(tiles, i);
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
        RecyclerView tiles = tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            View tile = tile(tiles, i);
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

    /** Taps the image of the tile with this title and returns the list it opens. */
    static <T extends Activity> T openTile(MainActivityNew main, int title) {
        RecyclerView tiles = tiles(main);
        for (int i = 0; i < TITLES.length; i++) {
            View tile = tile(tiles, i);
            if (main.getString(title).equals(((TextView) tile.findViewById(R.id.request_name)).getText().toString())) {
                tile.findViewById(R.id.request_image).performClick();
                return AppFlow.next(main);
            }
        }
        throw new AssertionError("no tile " + main.getString(title));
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

    /** One column of a data grid (grid.CustomGridData rows). */
    @SuppressWarnings("unchecked")
    static List<String> column(GridView grid, int column) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            values.add(((List<String>) grid.getAdapter().getItem(i)).get(column));
        }
        return values;
    }

    /** The dashboard's tiles, once the counts' reply has filled them (it comes on OkHttp's thread). */
    static RecyclerView tiles(MainActivityNew main) {
        AppFlow.waitUntil(() -> main.findViewById(R.id.recyclerlist) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerlist)).getAdapter().getItemCount() == TITLES.length);
        AppFlow.settle();
        return main.findViewById(R.id.recyclerlist);
    }

    /** The tile at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View tile(RecyclerView tiles, int position) {
        RecyclerView.Adapter adapter = tiles.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
