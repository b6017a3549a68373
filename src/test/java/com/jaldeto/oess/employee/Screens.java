package com.jaldeto.oess.employee;

import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Views;

import java.util.List;

/** The employee-data tests' manager constant, their header-column reader, and the server calls they set up with (shared view helpers: com.jaldeto.oess.Views). */
final class Screens {

    static final String USER_MANAGER = "50100001";

    private Screens() {
    }

    /** A row's cell under the header cell with this label. */
    static String under(GridView header, List<String> row, String label) {
        int column = Views.rows(header).get(0).indexOf(label);
        if (column < 0) {
            throw new AssertionError("no column " + label + " in " + Views.rows(header).get(0));
        }
        return row.get(column);
    }

    // ---------------------------------------------------------------- server set-up

    /** The report row of this request, or null when it is gone. */
    static JsonObject reportRow(String empNo, String docSrl) {
        for (JsonElement row : Views.dataUpdateReport(empNo)) {
            if (row.getAsJsonObject().get("DOC_SRL").getAsString().equals(docSrl)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The approver's decision, as the approval screen posts it. */
    static int decide(String approver, String docSrl, String decision, String note) {
        JsonObject item = new JsonObject();
        item.addProperty("EMP_NO", approver);
        item.addProperty("APRVD_EMP_FLG", decision);
        item.addProperty("DOC_DSC", note);
        item.addProperty("DOC_SRL", docSrl);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.add("EmployeeDtls", items);
        return AppFlow.http("employeeDetails/approveEmployeeData/" + Views.SCHEMA + "/", body.toString())
                .getAsJsonObject("Result").get("err_no").getAsInt();
    }

    /** Takes a test's request out of the shared store again: back to not approved, then deleted. */
    static void remove(String approver, String docSrl) {
        decide(approver, docSrl, "0", "");
        JsonObject item = new JsonObject();
        item.addProperty("DOC_SRL", docSrl);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.add("Employee_Dtls", items);
        AppFlow.http("employeeDetails/deleteEmployeeUpdateData/" + Views.SCHEMA, body.toString());
    }

    /** The employee's record as the edit screens read it. */
    static JsonObject editable(String empNo) {
        return AppFlow.http("employeeDataUpdateDetails/" + Views.SCHEMA + "/" + empNo + "/2", null)
                .getAsJsonArray("EmpUpDetails").get(0).getAsJsonObject();
    }

    /** Posts the personal and contact data back as the edit screens do (to put them back after a test). */
    static void restore(JsonObject record) {
        JsonObject details = new JsonObject();
        details.addProperty("BIRTH_DATE", record.get("BRTH_AD_DATE").getAsString());
        details.addProperty("BIRTH_PLACE", record.get("BRTH_PLC").getAsString());
        details.addProperty("LANG", record.get("EMP_LANG_NO").getAsString());
        details.addProperty("BLOOD_TYPE", record.get("blood_type").getAsString());
        details.addProperty("WEB_SITE", record.get("WEB_SITE").getAsString());
        details.addProperty("E_MAIL", record.get("E_MAIL").getAsString());
        details.addProperty("MOBILE_NO", record.get("MOBILE_NO").getAsString());
        details.addProperty("POST_CODE", record.get("PO_BOX_NO").getAsString());
        details.addProperty("TEL_NO", record.get("TEL_NO").getAsString());
        details.addProperty("ADDRESS", record.get("ADDRS").getAsString());
        details.addProperty("EMP_NO", record.get("EMP_NO").getAsString());
        JsonObject body = new JsonObject();
        body.add("EmployeeDetails", details);
        AppFlow.http("employeeDataUpdateDetails/updateemployee/" + Views.SCHEMA, body.toString());
    }
}
