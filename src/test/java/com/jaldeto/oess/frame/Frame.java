package com.jaldeto.oess.frame;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;

import java.util.ArrayList;
import java.util.List;

/** The frame tests' approval, server lists and data-grid readers (their view helpers are in com.jaldeto.oess.Views). */
final class Frame {

    private Frame() {
    }

    /** Files a data-update request of this employee as his own phone would, for his manager, the demo user; its doc no. */
    static String fileDataUpdateRequest(String empNo) {
        AppFlow.http("employeeDetails/insertData/IAS20182", "{\"EmployeeDtls\":[{\"EMP_NO\":\"" + empNo + "\",\"EMP_DATATYPE\":\"1\","
                + "\"CURR_DATA\":\"0791112233\",\"NEW_DATA\":\"0799988877\",\"DOC_DESC\":\"New mobile number\"}]}");
        List<String> docNos = values("approvals/allpendingapprovals/IAS20182/50100038/0", "727", "docNo");
        return docNos.get(docNos.size() - 1);
    }

    /** Files a miscellaneous request (type 1) of this employee as his own phone would, for his manager. */
    static void fileMiscellaneousRequest(String empNo, String description) {
        AppFlow.http("miscellaneousDetails/insertmiscellaneous/IAS20182", "{\"Miscelleneous_Dtls\":[{\"EMP_NO\":\"" + empNo + "\","
                + "\"TYPE_NO\":\"1\",\"FROM_DATE\":\"\",\"TO_DATE\":\"\",\"FROM_TIME\":\"\",\"TO_TIME\":\"\",\"DUR_DAYS\":\"\","
                + "\"DUR_HRS\":\"\",\"DOC_DESCRIPTION\":\"" + description + "\"}]}");
    }

    /** Approves the data-update request with this doc no from the dashboard's tile, with this note; returns the approval screen. */
    static EmployeeUpdateDataApproval_Activity approve(MainActivityNew main, String docNo, String note) {
        EmployeeRequestActivity requests = Views.openTile(main, R.string.mnu_employeeData);
        GridView grid = requests.findViewById(R.id.gridBill_FragMain);
        Views.press(grid, column(grid, 1).indexOf(docNo));
        EmployeeUpdateDataApproval_Activity approval = AppFlow.next(requests);
        Views.menu(approval, R.id.approve);
        Views.decide(note, R.id.dd_btnapprove);
        assertTrue(approval.isFinishing());
        return approval;
    }

    /** One key's values of the rows (TRANSCOUNT) of a server list, of one request type (null: of all). */
    static List<String> values(String path, String type, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement row : AppFlow.http(path, null).getAsJsonArray("TRANSCOUNT")) {
            if (type == null || type.equals(row.getAsJsonObject().get("docType").getAsString())) {
                values.add(row.getAsJsonObject().get(key).getAsString());
            }
        }
        return values;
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

    /** One column of a data grid's rows. */
    static List<String> column(GridView grid, int column) {
        List<String> values = new ArrayList<>();
        for (List<String> row : rows(grid)) {
            values.add(row.get(column));
        }
        return values;
    }
}
