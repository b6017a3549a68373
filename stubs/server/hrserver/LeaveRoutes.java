/*
 * Part of the HR server replacement (test scope, see HrServer): the calls of the leave, loan and
 * permission screens (holidayDetails, loanDetails, permissionDetails and
 * TransactionServices/leaveApprovals). Requests live in the Store's shared life cycle (doc types
 * 712 leave, 720 loan, 710 permission), so the counts and lists of FrameRoutes see them; a leave
 * keeps its header and its lines in the request's fields. Approving a leave lowers the employee's
 * holiday balances by its days (consumed of EmployeeRoutes' table employee_vacations); taking the
 * approval back returns them. Holiday types and work periods are HolidayTaskRoutes' tables
 * (holiday_types, work_periods). Seed: seed/leave.json (the balances of the leave types the other
 * seeds leave out, leave, loan and permission document types, loan articles, the branches'
 * currency, permission types with their limits, and the type fields of the seeded requests).
 *
 * Stored per type (request.fields):
 *   leave       TYP_NO, EMP_NO_ALTRV1..3, BR_NO, BR_YEAR, LINES [{DOC_SEQ, HLDY_NO, F_DATE,
 *               T_DATE (yyyy-MM-dd), DUR_DAY, HLDY_BLNC, HLDY_BLNC_DSRV_NOW, HLDY_RSON}];
 *               request.reason = the header description
 *   loan        TYP_NO, ARTCL_NO, CUR_CODE, DOC_AMT, INSTLMNT_CNT, DOC_SQ, EMP_NO_GRNTR1..3,
 *               BR_NO, BR_YEAR; request.reason = the description
 *   permission  TYP_NO, PRMSN_NO, WPRD_NO, PRMSN_DATE (yyyy-MM-dd), F_TIME, T_TIME (HH:mm:ss),
 *               DUR_TIME (H:MM), UP_CNT, DOC_SQ, BR_NO, BR_YEAR; request.reason = the reason
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

final class LeaveRoutes {

    private LeaveRoutes() {
    }

    static void register(HrServer server) {
        // leaves
        server.get("holidayDetails/vacations/{schema}/{emp}/{year}/{branch}/{lang}", LeaveRoutes::leaveForm);
        server.post("holidayDetails/insertvacations/{schema}", LeaveRoutes::insertLeave);
        server.post("holidayDetails/holidaybalance/{schema}", LeaveRoutes::holidayBalance);
        server.get("holidayDetails/{schema}/{srl}", LeaveRoutes::leaveBySerial);
        server.post("holidayDetails/updatevacations/{schema}", LeaveRoutes::updateLeave);
        server.post("holidayDetails/deletevacations/{schema}", LeaveRoutes::deleteLeave);
        server.post("holidayDetails/deletevacation/{schema}", LeaveRoutes::deleteLeaveLine);
        server.get("holidayDetails/{schema}/{emp}/{lang}", LeaveRoutes::pendingLeaves);
        server.get("holidayDetails/{schema}/{srl}/{emp}/{lang}", LeaveRoutes::leaveLines);
        server.post("holidayDetails/approveholiday/{schema}", LeaveRoutes::decideLeave);
        server.get("holidayDetails/LeaveReport/{schema}/{emp}/{year}/{lang}", LeaveRoutes::leaveReport);
        server.get("TransactionServices/leaveApprovals/{schema}/{emp}/{status}/{lang}", LeaveRoutes::leaveApprovals);

        // loans
        server.get("loanDetails/loan/{schema}/{year}/{branch}/{lang}", LeaveRoutes::loanForm);
        server.post("loanDetails/insertLoan/{schema}", LeaveRoutes::insertLoan);
        server.get("loanDetails/{schema}/{emp}/{lang}", LeaveRoutes::loans);
        server.get("loanDetails/{schema}/{srl}/{emp}/{lang}", LeaveRoutes::loan);
        server.post("loanDetails/approveloan/{schema}", LeaveRoutes::decideLoan);
        server.get("loanDetails/loanApprovals/{schema}/{emp}/{status}/{lang}", LeaveRoutes::loanApprovals);
        server.get("loanDetails/getloan/{schema}/{srl}/{lang}", LeaveRoutes::loanForEdit);
        server.post("loanDetails/updateLoan/{schema}", LeaveRoutes::updateLoan);
        server.post("loanDetails/deleteloan/{schema}", LeaveRoutes::deleteLoan);
        server.get("loanDetails/loanGarunteer/{schema}/{lang}/{emp}", LeaveRoutes::guarantors);
        server.get("loanDetails/loanGarunteer/{schema}/{lang}/{emp}/{g1}", LeaveRoutes::guarantors);
        server.get("loanDetails/loanGarunteer/{schema}/{lang}/{emp}/{g1}/{g2}", LeaveRoutes::guarantors);

        // permissions
        server.get("permissionDetails/permission/{schema}/{emp}/{lang}", LeaveRoutes::permissionForm);
        server.get("permissionDetails/PermValidations/{schema}/{perm}", LeaveRoutes::permissionLimits);
        server.get("permissionDetails/PeriodTimings/{schema}/{emp}/{period}", LeaveRoutes::periodTimes);
        server.post("permissionDetails/insertpermissions/{schema}", LeaveRoutes::insertPermission);
        server.get("permissionDetails/{schema}/{emp}/{lang}", LeaveRoutes::permissions);
        server.get("permissionDetails/{schema}/{srl}/{emp}/{lang}", LeaveRoutes::permission);
        server.post("permissionDetails/approvepermission/{schema}", LeaveRoutes::decidePermission);
        server.get("permissionDetails/getpermissionapprovals/{schema}/{emp}/{status}/{lang}", LeaveRoutes::permissionApprovals);
        server.post("permissionDetails/updatepermissions/{schema}", LeaveRoutes::updatePermission);
        server.post("permissionDetails/deletepermissions/{schema}", LeaveRoutes::deletePermission);
    }

    // ---------------------------------------------------------------- shared helpers

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    private static String text(JsonObject row, String key, String lang) {
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    /** A lookup table as [{noKey, nameKey}], names in the language flag. */
    private static JsonArray codes(Call call, String table, String noKey, String nameKey) {
        JsonArray codes = new JsonArray();
        for (JsonObject row : call.store.rows(table)) {
            JsonObject code = new JsonObject();
            code.addProperty(nameKey, text(row, nameKey, call.param("lang")));
            code.addProperty(noKey, HrServer.str(row, noKey));
            codes.add(code);
        }
        return codes;
    }

    private static String employeeName(Call call, String empNo) {
        return Store.name(call.store.employee(empNo), call.param("lang"));
    }

    private static String mail(Call call, String empNo) {
        return HrServer.str(call.store.employee(empNo), "E_MAIL");
    }

    /** The employees of the branch (EMP_NO, EMP_NM), leaving out one employee ("" = none). */
    private static JsonArray employees(Call call, String branch, String leaveOut) {
        JsonArray employees = new JsonArray();
        for (JsonObject row : call.store.rows("employees")) {
            String empNo = HrServer.str(row, "EMP_NO");
            if ((branch.isEmpty() || branch.equals(HrServer.str(row, "BRN_NO"))) && !empNo.equals(leaveOut)) {
                JsonObject employee = new JsonObject();
                employee.addProperty("EMP_NM", Store.name(row, call.param("lang")));
                employee.addProperty("EMP_NO", empNo);
                employees.add(employee);
            }
        }
        return employees;
    }

    /** The request of this type with the serial, or null. */
    private static Request request(Call call, String docSer, int docType) {
        Request request = call.store.find(docSer);
        return request != null && request.docType == docType ? request : null;
    }

    /**
     * Records the direct manager's decision posted as {flagKey, approverKey, noteKey, DOC_SRL}:
     * err_no 1 no such request, 2 the poster is not its approver, 3 no decision code (0, 1, 2).
     */
    private static JsonObject decide(Call call, int docType, JsonObject posted, String approverKey, String noteKey) {
        Request request = request(call, HrServer.str(posted, "DOC_SRL"), docType);
        if (request == null) {
            return HrServer.error(1, "no such request");
        }
        String approver = HrServer.str(posted, approverKey);
        if (!approver.equals(request.approver)) {
            return HrServer.error(2, "the request waits for another approver");
        }
        String flag = HrServer.str(posted, "APRVD_EMP_FLG");
        if (!flag.matches("[012]")) {
            return HrServer.error(3, "no decision");
        }
        int before = request.status;
        call.store.decide(request.docSer, Integer.parseInt(flag), approver, HrServer.str(posted, noteKey));
        if (docType == Store.LEAVE) {
            if (before != Store.APPROVED && request.status == Store.APPROVED) {
                consume(call.store, request, 1);
            } else if (before == Store.APPROVED && request.status != Store.APPROVED) {
                consume(call.store, request, -1);
            }
        }
        return HrServer.ok();
    }

    /** Requests of this type decided by approver with this status (-1 any). */
    private static List<Request> forApprover(Call call, int docType, int status) {
        return call.store.listForApprover(call.param("emp"), docType, status);
    }

    /**
     * The list one URL serves to both the approver's pending list and the employee's own report:
     * the requests waiting for his decision, then his own requests.
     */
    private static List<Request> pendingAndOwn(Call call, int docType) {
        String emp = call.param("emp");
        return call.store.requests(r -> r.docType == docType
                && ((emp.equals(r.approver) && r.status == Store.NOT_APPROVED) || emp.equals(r.empNo)));
    }

    private static int status(Call call) {
        try {
            return Integer.parseInt(call.param("status"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An error unless the request exists and is not decided yet (only then may its filer edit it). */
    private static JsonObject editable(Request request) {
        if (request == null) {
            return HrServer.error(1, "no such request");
        }
        if (request.status != Store.NOT_APPROVED) {
            return HrServer.error(2, "the request is decided already");
        }
        return null;
    }

    private static String decisionDate(Request request) {
        return request.decisionDate == null ? "" : request.decisionDate;
    }

    private static String decisionNote(Request request) {
        return request.decisionNote == null ? "" : request.decisionNote;
    }

    /** A number as the app posts it ("1500", "1500.5", "") as a JSON number (0 when none). */
    private static Number number(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return value == Math.rint(value) ? (Number) (long) value : (Number) value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- leaves

    private static JsonArray lines(Request request) {
        JsonElement lines = request.fields.get("LINES");
        return lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> lineList(Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement line : lines(request)) {
            list.add(line.getAsJsonObject());
        }
        return list;
    }

    /** A leave date as the app posts it (MM/dd/yyyy, the picker's MM/d/yyyy) as yyyy-MM-dd. */
    private static String leaveDate(String text) {
        String iso = Store.iso(text, "M/d/yyyy");
        if (iso == null) {
            iso = Store.iso(text, "yyyy-MM-dd");
        }
        return iso == null ? text : iso;
    }

    private static String holidayName(Call call, String hldyNo) {
        JsonObject type = call.store.row("holiday_types", "HLDY_NO", hldyNo);
        return type == null ? "" : text(type, "HLDY_NM", call.param("lang"));
    }

    /** The employee_vacations row (EmployeeRoutes' table) of the employee and holiday type, or null. */
    private static JsonObject vacation(Store store, String empNo, String hldyNo) {
        for (JsonObject row : store.rows("employee_vacations", "EMP_NO", empNo)) {
            if (HrServer.str(row, "hldy_no").equals(hldyNo)) {
                return row;
            }
        }
        return null;
    }

    /** The balance left: opening balance plus this year's entitlement less the days consumed. */
    private static double balance(JsonObject vacation) {
        return amount(vacation, "opn_hldy_blnc") + amount(vacation, "hldy_blnc_rnwl") - amount(vacation, "consumed");
    }

    /** Takes (sign 1) or gives back (sign -1) the leave's days from its employee's balances. */
    private static void consume(Store store, Request request, int sign) {
        for (JsonObject line : lineList(request)) {
            JsonObject row = vacation(store, request.empNo, HrServer.str(line, "HLDY_NO"));
            if (row != null) {
                double consumed = amount(row, "consumed") + amount(line, "DUR_DAY") * sign;
                row.addProperty("consumed", number(String.valueOf(consumed)).toString());
            }
        }
    }

    private static double amount(JsonObject row, String key) {
        try {
            return Double.parseDouble(HrServer.str(row, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The leave header and lines posted as VACATION_DTLS (one object per line, header repeated). */
    private static void storeLeave(Request request, List<JsonObject> posted) {
        JsonObject header = posted.get(0);
        JsonObject fields = request.fields;
        fields.addProperty("TYP_NO", HrServer.str(header, "TYP_NO"));
        fields.addProperty("EMP_NO_ALTRV1", HrServer.str(header, "EMP_NO_ALTRV1"));
        fields.addProperty("EMP_NO_ALTRV2", HrServer.str(header, "EMP_NO_ALTRV2"));
        fields.addProperty("EMP_NO_ALTRV3", HrServer.str(header, "EMP_NO_ALTRV3"));
        fields.addProperty("BR_NO", HrServer.str(header, "BR_NO"));
        fields.addProperty("BR_YEAR", HrServer.str(header, "BR_YEAR"));
        request.reason = HrServer.str(header, "DOC_DSC");
        int next = 1;
        for (JsonObject line : posted) {
            next = Math.max(next, HrServer.num(line, "DOC_SEQ") + 1);
        }
        JsonArray lines = new JsonArray();
        for (JsonObject line : posted) {
            int seq = HrServer.num(line, "DOC_SEQ");
            JsonObject stored = new JsonObject();
            stored.addProperty("DOC_SEQ", String.valueOf(seq > 0 ? seq : next++));
            stored.addProperty("HLDY_NO", HrServer.str(line, "HLDY_NO"));
            stored.addProperty("F_DATE", leaveDate(HrServer.str(line, "F_DATE")));
            stored.addProperty("T_DATE", leaveDate(HrServer.str(line, "T_DATE")));
            stored.addProperty("DUR_DAY", HrServer.str(line, "DUR_DAY"));
            stored.addProperty("HLDY_BLNC", HrServer.str(line, "HLDY_BLNC"));
            stored.addProperty("HLDY_BLNC_DSRV_NOW", HrServer.str(line, "HLDY_BLNC_DSRV_NOW"));
            stored.addProperty("HLDY_RSON", HrServer.str(line, "HLDY_RSON"));
            lines.add(stored);
        }
        fields.add("LINES", lines);
    }

    /** The year a request belongs to: the branch year it was filed in, else its date's year. */
    private static String year(Request request) {
        String year = HrServer.str(request.fields, "BR_YEAR");
        return year.isEmpty() && request.docDate.length() >= 4 ? request.docDate.substring(0, 4) : year;
    }

    /** Vacations_Details: next doc no, today, leave types, alternates, holiday types. */
    private static JsonObject leaveForm(Call call) {
        JsonObject details = new JsonObject();
        details.addProperty("DocNo", String.valueOf(call.store.nextDocNo(Store.LEAVE)));
        details.addProperty("Doc_DATE", Store.today());
        details.add("CODE_Details", codes(call, "leave_doc_types", "CODE_NO", "CODE_NM"));
        details.add("ALT_EMP_Details", employees(call, call.param("branch"), call.param("emp")));
        details.add("HOLIDAY_Details", codes(call, "holiday_types", "HLDY_NO", "HLDY_NM"));
        return HrServer.reply("Vacations_Details", details);
    }

    /** err_no 1 no lines, 2 unknown employee. */
    private static JsonObject insertLeave(Call call) {
        List<JsonObject> posted = call.items("VACATION_DTLS");
        if (posted.isEmpty()) {
            return HrServer.error(1, "no leave lines");
        }
        String empNo = HrServer.str(posted.get(0), "EMP_NO");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(2, "unknown employee");
        }
        Request request = call.store.file(Store.LEAVE, empNo, HrServer.str(posted.get(0), "DOC_DSC"), null);
        storeLeave(request, posted);
        return HrServer.ok();
    }

    /** HLDY: the employee's balance of the holiday type, whole days ("0" when he has none). */
    private static JsonObject holidayBalance(Call call) {
        JsonObject asked = call.item("Holiday_Dtls");
        JsonObject row = vacation(call.store, HrServer.str(asked, "EMP_NO"), HrServer.str(asked, "HLDY_NO"));
        JsonObject reply = new JsonObject();
        reply.addProperty("HLDY", String.valueOf(row == null ? 0 : Math.max(0, (int) Math.floor(balance(row)))));
        return reply;
    }

    /** The leave for its edit screen: Vacation_Master and its lines (HOLIDAY_Details). */
    private static JsonObject leaveBySerial(Call call) {
        Request request = request(call, call.param("srl"), Store.LEAVE);
        if (request == null) {
            return HrServer.error(1, "no such leave");
        }
        JsonObject master = new JsonObject();
        master.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
        master.addProperty("DOC_DATE", request.docDate);
        master.addProperty("EMP_NO", request.empNo);
        master.addProperty("HLDY_RSON", request.reason);
        master.addProperty("EMP_NO_ALTRV1", HrServer.str(request.fields, "EMP_NO_ALTRV1"));
        master.addProperty("EMP_NO_ALTRV2", HrServer.str(request.fields, "EMP_NO_ALTRV2"));
        master.addProperty("EMP_NO_ALTRV3", HrServer.str(request.fields, "EMP_NO_ALTRV3"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : lineList(request)) {
            JsonObject row = new JsonObject();
            row.addProperty("DUR_DAY", HrServer.str(line, "DUR_DAY"));
            row.addProperty("HLDY_BLNC_DSRV_NOW", HrServer.str(line, "HLDY_BLNC_DSRV_NOW"));
            row.addProperty("DOC_DSC_DTL", HrServer.str(line, "HLDY_RSON"));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("HLDY_NO", HrServer.str(line, "HLDY_NO"));
            row.addProperty("F_DATE", HrServer.str(line, "F_DATE"));
            row.addProperty("T_DATE", HrServer.str(line, "T_DATE"));
            row.addProperty("DOC_SEQ", HrServer.str(line, "DOC_SEQ"));
            lines.add(row);
        }
        JsonObject details = new JsonObject();
        details.add("Vacation_Master", master);
        details.add("HOLIDAY_Details", lines);
        return HrServer.reply("Vacations_Details", details);
    }

    /** Replaces the header and the line set (lines posted without DOC_SEQ are new). */
    private static JsonObject updateLeave(Call call) {
        List<JsonObject> posted = call.items("VACATION_DTLS");
        if (posted.isEmpty()) {
            return HrServer.error(1, "no leave lines");
        }
        Request request = request(call, HrServer.str(posted.get(0), "DOC_SRL"), Store.LEAVE);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        storeLeave(request, posted);
        return HrServer.ok();
    }

    private static JsonObject deleteLeave(Call call) {
        Request request = request(call, HrServer.str(call.item("VACATION_DTLS"), "DOC_SRL"), Store.LEAVE);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    /** Removes one line (DOC_SEQ); err_no 3 when the leave has no such line. */
    private static JsonObject deleteLeaveLine(Call call) {
        JsonObject posted = call.item("VACATION_DTLS");
        Request request = request(call, HrServer.str(posted, "DOC_SRL"), Store.LEAVE);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        JsonArray kept = new JsonArray();
        for (JsonObject line : lineList(request)) {
            if (!HrServer.str(line, "DOC_SEQ").equals(HrServer.str(posted, "DOC_SEQ"))) {
                kept.add(line);
            }
        }
        if (kept.size() == lines(request).size()) {
            return HrServer.error(3, "no such leave line");
        }
        request.fields.add("LINES", kept);
        return HrServer.ok();
    }

    /** One Holiday_Dtls row per line of these leaves. */
    private static JsonArray holidayRows(Call call, List<Request> requests) {
        JsonArray rows = new JsonArray();
        for (Request request : requests) {
            for (JsonObject line : lineList(request)) {
                JsonObject row = new JsonObject();
                row.addProperty("DOC_SRL", String.valueOf(request.docSer));
                row.addProperty("DOC_NO", String.valueOf(request.docNo));
                row.addProperty("DOC_DATE", request.docDate);
                row.addProperty("EMP_NO", request.empNo);
                row.addProperty("EMP_NM", employeeName(call, request.empNo));
                row.addProperty("HLDY_NM", holidayName(call, HrServer.str(line, "HLDY_NO")));
                row.addProperty("F_DATE", HrServer.str(line, "F_DATE"));
                row.addProperty("T_DATE", HrServer.str(line, "T_DATE"));
                row.addProperty("HLDY_RSON", request.reason);
                row.addProperty("E_MAIL", mail(call, request.empNo));
                row.addProperty("DUR_DAY", HrServer.str(line, "DUR_DAY"));
                row.addProperty("HLDY_BLNC", HrServer.str(line, "HLDY_BLNC"));
                row.addProperty("DOC_DSC_DTL", HrServer.str(line, "HLDY_RSON"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The leaves waiting for this approver's decision. */
    private static JsonObject pendingLeaves(Call call) {
        return HrServer.reply("Holiday_Dtls", holidayRows(call, forApprover(call, Store.LEAVE, Store.NOT_APPROVED)));
    }

    /** The lines of one leave of the employee (empty when the serial is not his leave). */
    private static JsonObject leaveLines(Call call) {
        List<Request> requests = new ArrayList<>();
        Request request = request(call, call.param("srl"), Store.LEAVE);
        if (request != null && request.empNo.equals(call.param("emp"))) {
            requests.add(request);
        }
        return HrServer.reply("Holiday_Dtls", holidayRows(call, requests));
    }

    private static JsonObject decideLeave(Call call) {
        return decide(call, Store.LEAVE, call.item("Holiday_Dtls"), "EMP_NO", "EMP_DSC");
    }

    /** The employee's own leaves of the year, one row per line. */
    private static JsonObject leaveReport(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), Store.LEAVE, -1)) {
            if (!year(request).equals(call.param("year"))) {
                continue;
            }
            for (JsonObject line : lineList(request)) {
                JsonObject row = new JsonObject();
                row.addProperty("ApproveHrsDept", String.valueOf(request.hrStatus));
                row.addProperty("ApproveDirectManager", String.valueOf(request.status));
                row.addProperty("TypeNo", HrServer.str(request.fields, "TYP_NO"));
                row.addProperty("DocNo", String.valueOf(request.docNo));
                row.addProperty("DocDate", request.docDate);
                row.addProperty("DocSrl", String.valueOf(request.docSer));
                row.addProperty("EmpNo", request.empNo);
                row.addProperty("VacationNo", HrServer.str(line, "HLDY_NO"));
                row.addProperty("F_date", HrServer.str(line, "F_DATE"));
                row.addProperty("T_Date", HrServer.str(line, "T_DATE"));
                row.addProperty("NoOfDays", HrServer.str(line, "DUR_DAY"));
                row.addProperty("Reason", request.reason);
                row.addProperty("Description", HrServer.str(line, "HLDY_RSON"));
                row.addProperty("Alt_Emp1", HrServer.str(request.fields, "EMP_NO_ALTRV1"));
                row.addProperty("Alt_Emp2", HrServer.str(request.fields, "EMP_NO_ALTRV2"));
                row.addProperty("Alt_Emp3", HrServer.str(request.fields, "EMP_NO_ALTRV3"));
                row.addProperty("ApprovingDate", decisionDate(request));
                row.addProperty("ApprovedDesc", decisionNote(request));
                rows.add(row);
            }
        }
        return HrServer.reply("LeaveReport", rows);
    }

    /** The leaves this approver decides, with this status, one row per line. */
    private static JsonObject leaveApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : forApprover(call, Store.LEAVE, status(call))) {
            for (JsonObject line : lineList(request)) {
                JsonObject row = new JsonObject();
                row.addProperty("DOC_SRL", String.valueOf(request.docSer));
                row.addProperty("DOC_NO", String.valueOf(request.docNo));
                row.addProperty("EMP_NO", request.empNo);
                row.addProperty("EMP_NAME", employeeName(call, request.empNo));
                row.addProperty("DOC_DATE", request.docDate);
                row.addProperty("DOC_DSC", request.reason);
                row.addProperty("EMP_NO_ALTRV1", HrServer.str(request.fields, "EMP_NO_ALTRV1"));
                row.addProperty("EMP_NO_ALTRV2", HrServer.str(request.fields, "EMP_NO_ALTRV2"));
                row.addProperty("EMP_NO_ALTRV3", HrServer.str(request.fields, "EMP_NO_ALTRV3"));
                row.addProperty("HLDY_NO", HrServer.str(line, "HLDY_NO"));
                row.addProperty("F_DATE", HrServer.str(line, "F_DATE"));
                row.addProperty("T_DATE", HrServer.str(line, "T_DATE"));
                row.addProperty("DUR_DAY", HrServer.str(line, "DUR_DAY"));
                row.addProperty("HLDY_BLNC_DSRV_NOW", HrServer.str(line, "HLDY_BLNC_DSRV_NOW"));
                row.addProperty("DOC_DSC_DTL", HrServer.str(line, "HLDY_RSON"));
                rows.add(row);
            }
        }
        return HrServer.reply("EmployeeDoc_List", rows);
    }

    // ---------------------------------------------------------------- loans

    private static JsonArray currencies(Call call, String branch) {
        JsonArray currencies = new JsonArray();
        for (JsonObject row : call.store.rows("branch_currencies")) {
            if (branch.isEmpty() || branch.equals(HrServer.str(row, "BRN_NO"))) {
                JsonObject currency = new JsonObject();
                currency.addProperty("CUR_CODE", HrServer.str(row, "CUR_CODE"));
                currency.addProperty("CUR_NM", text(row, "CUR_NM", call.param("lang")));
                currencies.add(currency);
            }
        }
        return currencies;
    }

    private static JsonArray articles(Call call) {
        return codes(call, "loan_articles", "ARTCL_NO", "ARTCL_NM");
    }

    private static String articleName(Call call, String artclNo) {
        JsonObject article = call.store.row("loan_articles", "ARTCL_NO", artclNo);
        return article == null ? "" : text(article, "ARTCL_NM", call.param("lang"));
    }

    /**
     * CodeDetails, CurrCode, EmpDetails (guarantors), ArticleDetails, DocNo, DocDate; err_no 2 no
     * loan types, 4 no currency of the branch, 5 no employees, 6 no articles.
     */
    private static JsonObject loanForm(Call call) {
        JsonArray types = codes(call, "loan_types", "CODE_NO", "CODE_NM");
        JsonArray currencies = currencies(call, call.param("branch"));
        JsonArray employees = employees(call, call.param("branch"), "");
        JsonArray articles = articles(call);
        JsonObject reply = HrServer.reply("CodeDetails", types);
        reply.add("CurrCode", currencies);
        reply.add("EmpDetails", employees);
        reply.add("ArticleDetails", articles);
        reply.addProperty("DocNo", String.valueOf(call.store.nextDocNo(Store.LOAN)));
        reply.addProperty("DocDate", Store.today());
        if (types.size() == 0) {
            reply.add("Result", HrServer.result(2, "no loan types"));
        } else if (currencies.size() == 0) {
            reply.add("Result", HrServer.result(4, "no currency"));
        } else if (employees.size() == 0) {
            reply.add("Result", HrServer.result(5, "no employees"));
        } else if (articles.size() == 0) {
            reply.add("Result", HrServer.result(6, "no articles"));
        }
        return reply;
    }

    /** The loan fields posted by the request and the edit screen. */
    private static JsonObject loanFields(JsonObject posted) {
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYPE_NO"));
        fields.addProperty("ARTCL_NO", HrServer.str(posted, "ARTICLE_NO"));
        fields.addProperty("CUR_CODE", HrServer.str(posted, "Currency_CODE"));
        fields.addProperty("DOC_AMT", HrServer.str(posted, "AMOUNT"));
        fields.addProperty("INSTLMNT_CNT", HrServer.str(posted, "INSTALLMENT"));
        fields.addProperty("EMP_NO_GRNTR1", HrServer.str(posted, "GARUNTEER1"));
        fields.addProperty("EMP_NO_GRNTR2", HrServer.str(posted, "GARUNTEER2"));
        fields.addProperty("EMP_NO_GRNTR3", HrServer.str(posted, "GARUNTEER3"));
        return fields;
    }

    /** err_no 2 unknown employee. */
    private static JsonObject insertLoan(Call call) {
        JsonObject posted = call.item("Loan_Dtls");
        String empNo = HrServer.str(posted, "EMP_NO");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(2, "unknown employee");
        }
        JsonObject fields = loanFields(posted);
        fields.addProperty("DOC_SQ", "1");
        fields.addProperty("BR_NO", HrServer.str(posted, "BR_NO"));
        fields.addProperty("BR_YEAR", HrServer.str(posted, "YEAR"));
        call.store.file(Store.LOAN, empNo, HrServer.str(posted, "DOC_DESCRIPTION"), fields);
        return HrServer.ok();
    }

    /** A guarantor as the app reads it: the number ("" when none) and his name. */
    private static String guarantor(Request request, int n) {
        return HrServer.str(request.fields, "EMP_NO_GRNTR" + n);
    }

    /** LoanDtls of the pending list and of the report, which share one URL: the keys of both. */
    private static JsonObject loans(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : pendingAndOwn(call, Store.LOAN)) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("EMP_NM", employeeName(call, request.empNo));
            row.addProperty("ARTCL_NO", HrServer.str(request.fields, "ARTCL_NO"));
            row.addProperty("ARTCL_NM", articleName(call, HrServer.str(request.fields, "ARTCL_NO")));
            row.addProperty("CUR_CODE", HrServer.str(request.fields, "CUR_CODE"));
            row.addProperty("DOC_AMT", HrServer.str(request.fields, "DOC_AMT"));
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("INSTLMNT_CNT", HrServer.str(request.fields, "INSTLMNT_CNT"));
            row.addProperty("E_MAIL", mail(call, request.empNo));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            row.addProperty("APRVD_EMP_FLAG", String.valueOf(request.status));
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            for (int n = 1; n <= 3; n++) {
                row.addProperty("EMP_NO_GRNTR" + n, guarantor(request, n));
            }
            rows.add(row);
        }
        return HrServer.reply("LoanDtls", rows);
    }

    /** One loan of the employee for its decision screen; numbers as numbers, 0 = no guarantor. */
    private static JsonObject loan(Call call) {
        JsonArray rows = new JsonArray();
        Request request = request(call, call.param("srl"), Store.LOAN);
        if (request != null && request.empNo.equals(call.param("emp"))) {
            JsonObject row = new JsonObject();
            row.addProperty("TYP_NO", number(HrServer.str(request.fields, "TYP_NO")));
            row.addProperty("ARTCL_NO", number(HrServer.str(request.fields, "ARTCL_NO")));
            row.addProperty("ARTCL_NM", articleName(call, HrServer.str(request.fields, "ARTCL_NO")));
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", request.docNo);
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", number(request.empNo));
            row.addProperty("EMP_NM", employeeName(call, request.empNo));
            row.addProperty("CUR_CODE", HrServer.str(request.fields, "CUR_CODE"));
            row.addProperty("DOC_AMT", number(HrServer.str(request.fields, "DOC_AMT")));
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("INSTLMNT_CNT", HrServer.str(request.fields, "INSTLMNT_CNT"));
            for (int n = 1; n <= 3; n++) {
                String empNo = guarantor(request, n);
                row.addProperty("EMP_NO_GRNTR" + n, number(empNo));
                row.addProperty("EMP_NO_GRNTR" + n + "_NM", empNo.isEmpty() ? "" : employeeName(call, empNo));
            }
            row.addProperty("E_MAIL", mail(call, request.empNo));
            rows.add(row);
        }
        return HrServer.reply("LoanDtls", rows);
    }

    private static JsonObject decideLoan(Call call) {
        return decide(call, Store.LOAN, call.item("LoanDtls"), "APRV_EMP_NO", "APRV_EMP_DSC");
    }

    /** The loans this approver decides, with this status. */
    private static JsonObject loanApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : forApprover(call, Store.LOAN, status(call))) {
            JsonObject article = call.store.row("loan_articles", "ARTCL_NO", HrServer.str(request.fields, "ARTCL_NO"));
            JsonObject row = new JsonObject();
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("EMP_F_NM", employeeName(call, request.empNo));
            row.addProperty("ARTCL_NO", HrServer.str(request.fields, "ARTCL_NO"));
            row.addProperty("CUR_CODE", HrServer.str(request.fields, "CUR_CODE"));
            row.addProperty("DOC_AMT", HrServer.str(request.fields, "DOC_AMT"));
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("INSTLMNT_CNT", HrServer.str(request.fields, "INSTLMNT_CNT"));
            row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
            row.addProperty("AC_CODE", HrServer.str(article, "AC_CODE"));
            for (int n = 1; n <= 3; n++) {
                String empNo = guarantor(request, n);
                if (empNo.isEmpty()) {
                    row.add("EMP_NO_GRNTR" + n + "_NM", null);
                } else {
                    row.addProperty("EMP_NO_GRNTR" + n + "_NM", employeeName(call, empNo));
                }
            }
            rows.add(row);
        }
        return HrServer.reply("LoanDtls", rows);
    }

    /**
     * The loan for its edit screen with the lists its spinners offer; err_no 1 no such loan, 2 no
     * loan types, 3 no currency, 4 no employees, 5 no articles.
     */
    private static JsonObject loanForEdit(Call call) {
        Request request = request(call, call.param("srl"), Store.LOAN);
        if (request == null) {
            return HrServer.error(1, "no such loan");
        }
        String branch = HrServer.str(call.store.employee(request.empNo), "BRN_NO");
        JsonObject master = new JsonObject();
        master.addProperty("DOC_NO", String.valueOf(request.docNo));
        master.addProperty("DOC_DATE", request.docDate);
        master.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
        master.addProperty("ARTCL_NO", HrServer.str(request.fields, "ARTCL_NO"));
        master.addProperty("CUR_CODE", HrServer.str(request.fields, "CUR_CODE"));
        master.addProperty("DOC_AMT", HrServer.str(request.fields, "DOC_AMT"));
        master.addProperty("INSTLMNT_CNT", HrServer.str(request.fields, "INSTLMNT_CNT"));
        master.addProperty("DOC_DSC", request.reason);
        master.addProperty("DOC_SQ", HrServer.str(request.fields, "DOC_SQ"));
        for (int n = 1; n <= 3; n++) {
            master.addProperty("EMP_NO_GRNTR" + n, guarantor(request, n));
        }
        JsonArray types = codes(call, "loan_types", "CODE_NO", "CODE_NM");
        JsonArray currencies = currencies(call, branch);
        JsonArray employees = employees(call, branch, "");
        JsonArray articles = articles(call);
        JsonObject details = new JsonObject();
        details.add("Loan_Master", master);
        details.add("Curr_Code", currencies);
        details.add("Type_No", types);
        details.add("Guranteer", employees);
        details.add("Article_NO", articles);
        JsonObject reply = HrServer.reply("Loan_Details", details);
        if (types.size() == 0) {
            reply.add("Result", HrServer.result(2, "no loan types"));
        } else if (currencies.size() == 0) {
            reply.add("Result", HrServer.result(3, "no currency"));
        } else if (employees.size() == 0) {
            reply.add("Result", HrServer.result(4, "no employees"));
        } else if (articles.size() == 0) {
            reply.add("Result", HrServer.result(5, "no articles"));
        }
        return reply;
    }

    private static JsonObject updateLoan(Call call) {
        JsonObject posted = call.item("Loan_Dtls");
        Request request = request(call, HrServer.str(posted, "DOC_SRL"), Store.LOAN);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        call.store.update(request.docSer, loanFields(posted));
        request.reason = HrServer.str(posted, "DOC_DESCRIPTION");
        return HrServer.ok();
    }

    private static JsonObject deleteLoan(Call call) {
        Request request = request(call, HrServer.str(call.item("LOAN_DTLS"), "DOC_SRL"), Store.LOAN);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    /** The possible guarantors: the employee's branch, without him and the guarantors chosen. */
    private static JsonObject guarantors(Call call) {
        JsonArray rows = new JsonArray();
        String branch = HrServer.str(call.store.employee(call.param("emp")), "BRN_NO");
        for (JsonElement element : employees(call, branch, call.param("emp"))) {
            String empNo = HrServer.str(element.getAsJsonObject(), "EMP_NO");
            if (!empNo.equals(call.param("g1")) && !empNo.equals(call.param("g2"))) {
                rows.add(element);
            }
        }
        return HrServer.reply("Loan_Dtls", rows);
    }

    // ---------------------------------------------------------------- permissions

    private static final DateTimeFormatter POSTED_TIME = DateTimeFormatter.ofPattern("M/d/yyyy H:m");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** A posted "MM/dd/yyyy H:mm" as {date yyyy-MM-dd, time HH:mm:ss}; null when it doesn't parse. */
    private static String[] postedTime(String text) {
        try {
            LocalDateTime time = LocalDateTime.parse(text.trim(), POSTED_TIME);
            return new String[]{time.toLocalDate().toString(), time.toLocalTime().format(TIME)};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A posted duration "H.MM" as "H:MM". */
    private static String duration(String text) {
        return text.trim().replace('.', ':');
    }

    private static String permissionName(Call call, String prmsnNo) {
        JsonObject type = call.store.row("permission_types", "PRMSN_NO", prmsnNo);
        return type == null ? "" : text(type, "PRMSN_NM", call.param("lang"));
    }

    /** The work periods (HolidayTaskRoutes' table work_periods: WPRD_NO, WRKPRD_NM, TIME_IN, TIME_OUT). */
    private static JsonArray workPeriods(Call call) {
        JsonArray periods = new JsonArray();
        for (JsonObject row : call.store.rows("work_periods")) {
            JsonObject period = new JsonObject();
            period.addProperty("WPRD_NM", text(row, "WRKPRD_NM", call.param("lang")));
            period.addProperty("WPRD_NO", HrServer.str(row, "WPRD_NO"));
            periods.add(period);
        }
        return periods;
    }

    /** A work period's time (TIME_IN, TIME_OUT: HH:mm) today, as "yyyy-MM-dd HH:mm:ss.S". */
    private static String periodTime(JsonObject period, String key) {
        return Store.today() + " " + LocalTime.parse(HrServer.str(period, key)).format(TIME) + ".0";
    }

    /**
     * Permission_Details: next doc no, today, document types, permission types, work periods;
     * err_no 2 no work periods, 3 no document types, 4 no permission types.
     */
    private static JsonObject permissionForm(Call call) {
        JsonObject details = new JsonObject();
        details.addProperty("DocNo", String.valueOf(call.store.nextDocNo(Store.PERMISSION)));
        details.addProperty("DocDate", Store.today());
        JsonArray types = codes(call, "permission_doc_types", "CODE_NO", "CODE_NM");
        JsonArray permissionTypes = codes(call, "permission_types", "PRMSN_NO", "PRMSN_NM");
        JsonArray periods = workPeriods(call);
        details.add("Type_NO", types);
        details.add("PermissionType_NO", permissionTypes);
        details.add("workPerod_no", periods);
        JsonObject reply = HrServer.reply("Permission_Details", details);
        if (periods.size() == 0) {
            reply.add("Result", HrServer.result(2, "no work periods"));
        } else if (types.size() == 0) {
            reply.add("Result", HrServer.result(3, "no document types"));
        } else if (permissionTypes.size() == 0) {
            reply.add("Result", HrServer.result(4, "no permission types"));
        }
        return reply;
    }

    /** The permission type's limits in minutes ("" when unknown: the app then takes 120). */
    private static JsonObject permissionLimits(Call call) {
        JsonObject type = call.store.row("permission_types", "PRMSN_NO", call.param("perm"));
        JsonObject limits = new JsonObject();
        limits.addProperty("MAX_LMT_PRD", HrServer.str(type, "MAX_LMT_PRD"));
        limits.addProperty("MAX_LMT_DAY", HrServer.str(type, "MAX_LMT_DAY"));
        JsonArray rows = new JsonArray();
        rows.add(limits);
        return HrServer.reply("PRMSN_DTLS", rows);
    }

    /** The work period's start and end today, as "yyyy-MM-dd HH:mm:ss.S" ("" when unknown). */
    private static JsonObject periodTimes(Call call) {
        JsonObject period = call.store.row("work_periods", "WPRD_NO", call.param("period"));
        JsonObject times = new JsonObject();
        times.addProperty("F_TIME", period == null ? "" : periodTime(period, "TIME_IN"));
        times.addProperty("T_TIME", period == null ? "" : periodTime(period, "TIME_OUT"));
        JsonArray rows = new JsonArray();
        rows.add(times);
        return HrServer.reply("PRMSN_DTLS", rows);
    }

    /** The permission fields posted by the request and the edit screen; null when a time is no time. */
    private static JsonObject permissionFields(JsonObject posted) {
        String[] from = postedTime(HrServer.str(posted, "FROM_TIME"));
        String[] to = postedTime(HrServer.str(posted, "TO_TIME"));
        if (from == null || to == null) {
            return null;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYP_NO"));
        fields.addProperty("PRMSN_NO", HrServer.str(posted, "PRMSN_TYPE_NO"));
        fields.addProperty("WPRD_NO", HrServer.str(posted, "WPRD_NO"));
        fields.addProperty("PRMSN_DATE", from[0]);
        fields.addProperty("F_TIME", from[1]);
        fields.addProperty("T_TIME", to[1]);
        fields.addProperty("DUR_TIME", duration(HrServer.str(posted, "DUR_HOURS")));
        return fields;
    }

    /** err_no 1 no from / to time, 2 unknown employee. */
    private static JsonObject insertPermission(Call call) {
        JsonObject posted = call.item("PRMSN_DTLS");
        String empNo = HrServer.str(posted, "EMP_NO");
        JsonObject fields = permissionFields(posted);
        if (fields == null) {
            return HrServer.error(1, "no from or to time");
        }
        if (call.store.employee(empNo) == null) {
            return HrServer.error(2, "unknown employee");
        }
        fields.addProperty("UP_CNT", "0");
        fields.addProperty("DOC_SQ", "1");
        fields.addProperty("BR_NO", HrServer.str(posted, "BR_NO"));
        fields.addProperty("BR_YEAR", HrServer.str(posted, "BR_YEAR"));
        call.store.file(Store.PERMISSION, empNo, HrServer.str(posted, "REASON"), fields);
        return HrServer.ok();
    }

    /** Permission_Dtls of the pending list and of the report, which share one URL: the keys of both. */
    private static JsonObject permissions(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : pendingAndOwn(call, Store.PERMISSION)) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("EMP_NM", employeeName(call, request.empNo));
            row.addProperty("PRMSN_NM", permissionName(call, HrServer.str(request.fields, "PRMSN_NO")));
            row.addProperty("F_TIME", HrServer.str(request.fields, "F_TIME"));
            row.addProperty("T_TIME", HrServer.str(request.fields, "T_TIME"));
            row.addProperty("DUR_TIME", HrServer.str(request.fields, "DUR_TIME"));
            row.addProperty("PRMSN_RSON", request.reason);
            row.addProperty("E_MAIL", mail(call, request.empNo));
            row.addProperty("APPROVED_EMP_FLG", String.valueOf(request.status));
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            rows.add(row);
        }
        return HrServer.reply("Permission_Dtls", rows);
    }

    /**
     * One permission of the employee, for its decision screen and its edit screen (one URL):
     * PRMSN_NM is the permission type's number, which the edit screen matches against the types
     * and the decision screen shows in its type-number field. err_no 1 no such permission.
     */
    private static JsonObject permission(Call call) {
        Request request = request(call, call.param("srl"), Store.PERMISSION);
        if (request == null || !request.empNo.equals(call.param("emp"))) {
            return HrServer.error(1, "no such permission");
        }
        JsonObject row = new JsonObject();
        row.addProperty("TYP_NO", number(HrServer.str(request.fields, "TYP_NO")));
        row.addProperty("PRMSN_NM", HrServer.str(request.fields, "PRMSN_NO"));
        row.addProperty("DOC_NO", request.docNo);
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("EMP_NO", number(request.empNo));
        row.addProperty("EMP_NM", employeeName(call, request.empNo));
        row.addProperty("F_TIME", HrServer.str(request.fields, "F_TIME"));
        row.addProperty("T_TIME", HrServer.str(request.fields, "T_TIME"));
        row.addProperty("DUR_TIME", HrServer.str(request.fields, "DUR_TIME"));
        row.addProperty("PRMSN_RSON", request.reason);
        row.addProperty("E_MAIL", mail(call, request.empNo));
        String period = HrServer.str(request.fields, "WPRD_NO");
        row.addProperty("WPRD_NO", period.isEmpty() ? "0" : period);
        row.addProperty("UP_CNT", HrServer.str(request.fields, "UP_CNT"));
        row.addProperty("DOC_SQ", HrServer.str(request.fields, "DOC_SQ"));
        JsonObject reply = HrServer.reply("Permission_Dtls", row);
        reply.add("Work_Period", workPeriods(call));
        reply.add("Type_No", codes(call, "permission_doc_types", "CODE_NO", "CODE_NM"));
        reply.add("Perm_Type_No", codes(call, "permission_types", "PRMSN_NO", "PRMSN_NM"));
        return reply;
    }

    private static JsonObject decidePermission(Call call) {
        return decide(call, Store.PERMISSION, call.item("Permission_Dtls"), "APRV_EMP_NO", "APRV_EMP_DSC");
    }

    /** The permissions this approver decides, with this status. */
    private static JsonObject permissionApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : forApprover(call, Store.PERMISSION, status(call))) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("PRMSN_NO", HrServer.str(request.fields, "PRMSN_NO"));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("PRMSN_DATE", HrServer.str(request.fields, "PRMSN_DATE"));
            row.addProperty("F_TIME", HrServer.str(request.fields, "F_TIME"));
            row.addProperty("T_TIME", HrServer.str(request.fields, "T_TIME"));
            row.addProperty("DUR_TIME", HrServer.str(request.fields, "DUR_TIME"));
            row.addProperty("PRMSN_RSON", request.reason);
            rows.add(row);
        }
        return HrServer.reply("Permission_Dtls", rows);
    }

    /** New times, types, period and reason; UP_CNT counts the updates. err_no 3 no from / to time. */
    private static JsonObject updatePermission(Call call) {
        JsonObject posted = call.item("PRMSN_DTLS");
        Request request = request(call, HrServer.str(posted, "DOC_SRL"), Store.PERMISSION);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        JsonObject fields = permissionFields(posted);
        if (fields == null) {
            return HrServer.error(3, "no from or to time");
        }
        fields.addProperty("UP_CNT", String.valueOf(HrServer.num(request.fields, "UP_CNT") + 1));
        call.store.update(request.docSer, fields);
        request.reason = HrServer.str(posted, "REASON");
        return HrServer.ok();
    }

    private static JsonObject deletePermission(Call call) {
        Request request = request(call, HrServer.str(call.item("PRMSN_DTLS"), "DOC_SRL"), Store.PERMISSION);
        JsonObject error = editable(request);
        if (error != null) {
            return error;
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }
}
