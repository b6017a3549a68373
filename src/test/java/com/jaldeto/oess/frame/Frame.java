package com.jaldeto.oess.frame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test support of the frame tests: the dashboard's tiles, an approval, grids and dialogs. */
final class Frame {

    /** The dashboard tab shows nine tiles, one per request type. */
    static final int TILES = 9;

    private Frame() {
    }

    /** Taps the image of the tile with this title and returns the list it opens. */
    static <T extends Activity> T openTile(MainActivityNew main, int title) {
        RecyclerView tiles = tiles(main);
        for (int i = 0; i < TILES; i++) {
            View tile = tile(tiles, i);
            if (main.getString(title).equals(((TextView) tile.findViewById(R.id.request_name)).getText().toString())) {
                tile.findViewById(R.id.request_image).performClick();
                return AppFlow.next(main);
            }
        }
        throw new AssertionError("no tile " + main.getString(title));
    }

    /** The dashboard tab's tiles, once the counts' reply has filled them. */
    static RecyclerView tiles(MainActivityNew main) {
        AppFlow.waitUntil(() -> main.findViewById(R.id.recyclerlist) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerlist)).getAdapter().getItemCount() == TILES);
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

    /** Files a data-update request of this employee as his own phone would, for his manager, the demo user; its doc no. */
    static String fileDataUpdateRequest(String empNo) {
        AppFlow.http("employeeDetails/insertData/IAS20182", "{\"EmployeeDtls\":[{\"EMP_NO\":\"" + empNo + "\",\"EMP_DATATYPE\":\"1\","
                + "\"CURR_DATA\":\"0791112233\",\"NEW_DATA\":\"0799988877\",\"DOC_DESC\":\"New mobile number\"}]}");
        String docNo = null;
        for (JsonElement row : AppFlow.http("approvals/allpendingapprovals/IAS20182/50100038/0", null).getAsJsonArray("TRANSCOUNT")) {
            if ("727".equals(row.getAsJsonObject().get("docType").getAsString())) {
                docNo = row.getAsJsonObject().get("docNo").getAsString();
            }
        }
        return docNo;
    }

    /** Approves the data-update request with this doc no from the dashboard's tile, with this note; returns the approval screen. */
    static EmployeeUpdateDataApproval_Activity approve(MainActivityNew main, String docNo, String note) {
        EmployeeRequestActivity requests = openTile(main, R.string.mnu_employeeData);
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        int row = column(grid, 1).indexOf(docNo);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, row, row);
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(requests);
        approval.onOptionsItemSelected(new RoboMenuItem(R.id.approve));
        Dialog decision = shown(R.id.dd_btnapprove);
        ((EditText) decision.findViewById(R.id.ddlg_et_description)).setText(note);
        decision.findViewById(R.id.dd_btnapprove).performClick();
        AppFlow.settle();
        assertTrue(approval.isFinishing());
        return approval;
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

    /** The latest dialog shown that holds this view (progress dialogs come and go in between). */
    static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The rows of a data grid (grid.CustomGridData and gen.CustomGridData hold the row's values). */
    @SuppressWarnings("unchecked")
    static List<List<String>> rows(GridView grid) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            rows.add((List<String>) grid.getAdapter().getItem(i));
        }
        return rows;
    }
}
