package com.jaldeto.oess.frame;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;

import java.util.ArrayList;
import java.util.List;

/** The frame tests' approval and server lists (their view helpers are in com.jaldeto.oess.Views). */
final class Frame {

    private Frame() {
    }

    /** Files a miscellaneous request (type 1) of this employee as his own phone would, for his manager. */
    static void fileMiscellaneousRequest(String empNo, String description) {
        AppFlow.http("miscellaneousDetails/insertmiscellaneous/IAS20182", "{\"Miscelleneous_Dtls\":[{\"EMP_NO\":\"" + empNo + "\","
                + "\"TYPE_NO\":\"1\",\"FROM_DATE\":\"\",\"TO_DATE\":\"\",\"FROM_TIME\":\"\",\"TO_TIME\":\"\",\"DUR_DAYS\":\"\","
                + "\"DUR_HRS\":\"\",\"DOC_DESCRIPTION\":\"" + description + "\"}]}");
    }

    /** Approves the data-update request with this serial from the dashboard's tile, with this note; returns the approval screen. */
    static EmployeeUpdateDataApproval_Activity approve(MainActivityNew main, String docSer, String note) {
        EmployeeRequestActivity requests = Views.openTile(main, R.string.mnu_employeeData);
        Views.press(requests.findViewById(R.id.gridBill_FragMain), DashboardTest.docSers("0", "727").indexOf(docSer));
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
}
