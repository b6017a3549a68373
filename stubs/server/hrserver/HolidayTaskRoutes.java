/*
 * Part of the HR server replacement (test scope, see HrServer): holiday balance adjustments
 * (document type 718, holidayAdjustment/...), task assignments (729, taskDetails/...) and the
 * attendance reports (AttendenceServices/..., attendances/...). Adjustments and tasks are requests
 * of the Store's shared life cycle, their own fields kept in Request.fields; an approved adjustment
 * moves the vacation balance it names (the employee record's balances, seeded by employee.json).
 * The attendance screens read seeded rows only. Seed: seed/holtask.json.
 *
 * Formats: the app posts dates as MM/dd/yyyy (a task's own date as dd/MM/yyyy), times as
 * "MM/dd/yyyy H.mm" and durations as "H.mm"; the store keeps yyyy-MM-dd, HH:mm and H:mm, which is
 * what the screens read back (the attendance lists read times as HH:mm:ss).
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

final class HolidayTaskRoutes {

    private HolidayTaskRoutes() {
    }

    static void register(HrServer server) {
        server.get("holidayAdjustment/getValues/{schema}/{emp}/{year}/{branch}/{lang}", HolidayTaskRoutes::adjustmentForm);
        server.get("holidayAdjustment/getHolidayBalances/{schema}/{emp}/{holiday}", HolidayTaskRoutes::balance);
        server.post("holidayAdjustment/sendRequests/{schema}", HolidayTaskRoutes::fileAdjustment);
        server.get("holidayAdjustment/reports/{schema}/{year}/{emp}/{lang}", HolidayTaskRoutes::adjustmentReport);
        server.get("holidayAdjustment/getValuesByDocSrl/{schema}/{srl}/{emp}/{lang}", HolidayTaskRoutes::adjustment);
        server.post("holidayAdjustment/update/{schema}", HolidayTaskRoutes::updateAdjustment);
        server.post("holidayAdjustment/delete/{schema}", HolidayTaskRoutes::deleteAdjustment);
        server.post("holidayAdjustment/approveholidayadjustment/{schema}", HolidayTaskRoutes::decideAdjustment);
        server.get("holidayAdjustment/approvals/holidayAdjustment/{schema}/{emp}/{status}/{lang}", HolidayTaskRoutes::adjustmentApprovals);

        server.get("taskDetails/{schema}/{emp}/{year}/{branch}/{lang}", HolidayTaskRoutes::taskForm);
        server.post("taskDetails/insertTaskAssignment/{schema}", HolidayTaskRoutes::fileTask);
        server.get("taskDetails/reports/{schema}/{year}/{emp}/{lang}", HolidayTaskRoutes::taskReport);
        server.get("taskDetails/getTaskDetailsByDocsrl/{schema}/{srl}/{emp}/{lang}", HolidayTaskRoutes::task);
        server.post("taskDetails/updateTaskAssign/{schema}", HolidayTaskRoutes::updateTask);
        server.post("taskDetails/deleteTaskAssign/{schema}", HolidayTaskRoutes::deleteTask);
        server.post("taskDetails/approvetaskassignment/{schema}", HolidayTaskRoutes::decideTask);
        server.get("taskDetails/approval/{schema}/{emp}/{status}/{lang}", HolidayTaskRoutes::taskApprovals);

        server.get("AttendenceServices/tasks/{schema}/{emp}/{lang}", call -> attendanceTasks(call, "attendance_tasks"));
        server.get("AttendenceServices/extraAssainment/{schema}/{emp}/{lang}", call -> attendanceTasks(call, "attendance_extra_assignments"));
        server.post("AttendenceServices/attendenceReport/{schema}/{emp}/{lang}/{type}", HolidayTaskRoutes::signIns);
        server.get("attendances/summarydetails/{schema}/{lang}/{emp}", HolidayTaskRoutes::attendanceDetails);
        server.get("attendances/summaryattendance/{schema}/{lang}/{emp}", HolidayTaskRoutes::attendanceSummary);
    }

    // ---------------------------------------------------------------- shared

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    private static String text(JsonObject row, String key, String lang) {
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    /** The code table as [{codeKey, nameKey}] in the language, one row per code. */
    private static JsonArray codes(Call call, String table, String codeKey, String nameKey, String lang) {
        return codes(call, table, codeKey, nameKey, codeKey, nameKey, lang);
    }

    /** Like codes, the code and name sent under other keys. */
    private static JsonArray codes(Call call, String table, String codeKey, String nameKey,
                                   String codeOut, String nameOut, String lang) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonObject row : call.store.rows(table)) {
            byCode.putIfAbsent(HrServer.str(row, codeKey), row);
        }
        JsonArray codes = new JsonArray();
        for (JsonObject row : byCode.values()) {
            JsonObject code = new JsonObject();
            code.addProperty(codeOut, HrServer.str(row, codeKey));
            code.addProperty(nameOut, text(row, nameKey, lang));
            codes.add(code);
        }
        return codes;
    }

    /**
     * err_no 3 when the year is no fiscal year of the store, 5 when the employee is unknown or not
     * of that branch; null when both fit.
     */
    private static JsonObject checkYearAndBranch(Call call) {
        if (call.store.rows("units", "YEAR", call.param("year")).isEmpty()) {
            return HrServer.error(3, "no fiscal year " + call.param("year"));
        }
        JsonObject employee = call.store.employee(call.param("emp"));
        if (employee == null || !HrServer.str(employee, "BRN_NO").equals(call.param("branch"))) {
            return HrServer.error(5, "no employee " + call.param("emp") + " in branch " + call.param("branch"));
        }
        return null;
    }

    /** A number as plain text ("13.0" -> "13", "2.50" -> "2.5"); blank or no number -> "0". */
    private static String number(JsonObject object, String key) {
        return number(HrServer.str(object, key));
    }

    private static String number(String text) {
        return decimal(text).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A posted date (in pattern) as yyyy-MM-dd; "" when blank or no date. */
    private static String date(JsonObject object, String key, String pattern) {
        String iso = Store.iso(HrServer.str(object, key), pattern);
        return iso == null ? "" : iso;
    }

    /** The time in "MM/dd/yyyy H.mm" (or "H.mm", "H:mm") as HH:mm; "" when there is none. */
    private static String time(String posted) {
        String time = posted.trim();
        int space = time.lastIndexOf(' ');
        if (space >= 0) {
            time = time.substring(space + 1);
        }
        String[] parts = time.split("[.:]");
        if (parts.length < 2) {
            return "";
        }
        try {
            return String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A duration "H.mm" as H:mm. */
    private static String duration(String posted) {
        String time = time(posted);
        return time.isEmpty() ? "" : Integer.parseInt(time.substring(0, 2)) + time.substring(2);
    }

    /**
     * The year and period (month) numbers posted with a document must be those of its date
     * (yyyy-MM-dd): true when they are.
     */
    private static boolean periodOf(JsonObject posted, String yearKey, String periodKey, String isoDate) {
        LocalDate date = Store.parse(isoDate, "yyyy-MM-dd");
        return date != null && HrServer.num(posted, yearKey) == date.getYear()
                && HrServer.num(posted, periodKey) == date.getMonthValue();
    }

    /** The request of this type with the serial, or null. */
    private static Request find(Call call, String docSer, int docType) {
        Request request = call.store.find(docSer);
        return request != null && request.docType == docType ? request : null;
    }

    /** The fiscal year a request belongs to: the posted branch year, else its date's year. */
    private static String yearOf(Request request, String key) {
        String year = HrServer.str(request.fields, key);
        return year.isEmpty() && request.docDate.length() >= 4 ? request.docDate.substring(0, 4) : year;
    }

    /** The status from the path ("0", "1", "2"); -2 for anything else, which matches nothing. */
    private static int status(Call call) {
        String status = call.param("status");
        return status.matches("[012]") ? Integer.parseInt(status) : -2;
    }

    private static void addDecision(JsonObject row, Request request) {
        row.addProperty("APRV_EMP_NO", request.decidedBy);
        row.addProperty("APPROVED", String.valueOf(request.hrStatus));
        row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
        row.addProperty("APRV_EMP_DATE", request.decisionDate);
        row.addProperty("APRV_EMP_DSC", request.decisionNote);
    }

    /** Records the direct manager's decision (APRVD_EMP_FLG 0, 1 or 2) on the request; null when bad. */
    private static Request decide(Call call, String key, int docType) {
        JsonObject decision = call.item(key);
        Request request = find(call, HrServer.str(decision, "DOC_SRL"), docType);
        String flag = HrServer.str(decision, "APRVD_EMP_FLG");
        if (request == null || !flag.matches("[012]")) {
            return null;
        }
        return call.store.decide(request.docSer, Integer.parseInt(flag), HrServer.str(decision, "APRV_EMP_NO"),
                HrServer.str(decision, "APRV_EMP_DSC"));
    }

    // ---------------------------------------------------------------- holiday adjustments

    /*
     * Fields of an adjustment: TYP_NO, ADJST_TYP, HLDY_NO, ADJST_IN_OUT (codes), HLDY_BLNC,
     * ADJST_HLDY_BLNC, DUR_DAY, HLDY_BLNC_DSRV_NOW (numbers as plain text), F_DATE, T_DATE
     * (yyyy-MM-dd or ""), BRN_NO, BRN_YEAR; BLNC_APPLIED while its period is counted in the balance.
     * The description is the request's reason.
     */

    /** The four code lists of the adjustment form. */
    private static JsonObject adjustmentCodes(Call call, String lang) {
        JsonObject codes = new JsonObject();
        codes.add("CODE_TYP", codes(call, "hldyadj_types", "CODE_NO", "CODE_NM", lang));
        codes.add("ADJ_TYP", codes(call, "hldyadj_adjust_types", "FLG_SR", "ADJ_TYP", lang));
        codes.add("ProcessType", codes(call, "hldyadj_process_types", "FLG_SR", "PRS_TYP", lang));
        codes.add("HolidayType", codes(call, "holiday_types", "HLDY_NO", "HLDY_NM", lang));
        return codes;
    }

    /**
     * The new document's number and date and the code lists, for the employee of the branch and
     * year. The form reads the lists before Result, so an error reply carries them too.
     */
    private static JsonObject adjustmentForm(Call call) {
        JsonObject form = adjustmentCodes(call, call.param("lang"));
        JsonObject bad = checkYearAndBranch(call);
        if (bad != null) {
            bad.add("Holiday_Details", form);
            return bad;
        }
        form.addProperty("DOC_NO", String.valueOf(call.store.nextDocNo(Store.HOLIDAY_ADJUSTMENT)));
        form.addProperty("DOC_DATE", Store.today());
        return HrServer.reply("Holiday_Details", form);
    }

    /*
     * Vacation balances are the employee record's rows (table employee_vacations of EmployeeRoutes:
     * EMP_NO, hldy_no, opn_hldy_blnc opening, hldy_blnc_rnwl earned this year, consumed). The
     * balance now is opening + earned - consumed, the deserved one opening + earned; an approved
     * adjustment moves the opening balance.
     */

    /** The employee's vacation row of the type, or null. */
    private static JsonObject vacation(Store store, String empNo, String holidayNo) {
        for (JsonObject row : store.rows("employee_vacations", "EMP_NO", empNo)) {
            if (HrServer.str(row, "hldy_no").equals(holidayNo)) {
                return row;
            }
        }
        return null;
    }

    /** The balance deserved to date: opening + earned. */
    private static BigDecimal deserved(JsonObject vacation) {
        return decimal(HrServer.str(vacation, "opn_hldy_blnc")).add(decimal(HrServer.str(vacation, "hldy_blnc_rnwl")));
    }

    private static JsonObject balance(Call call) {
        JsonObject row = vacation(call.store, call.param("emp"), call.param("holiday"));
        JsonObject balance = new JsonObject();
        balance.addProperty("V_HLDY_BLNC", number(deserved(row).toPlainString()));
        balance.addProperty("HLDY_BLNC", number(deserved(row).subtract(decimal(HrServer.str(row, "consumed"))).toPlainString()));
        balance.addProperty("HLDY_NO", call.param("holiday"));
        return HrServer.reply("Holiday_No", balance);
    }

    /** The posted form's fields as stored. */
    private static JsonObject adjustmentFields(JsonObject posted) {
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"TYP_NO", "ADJST_TYP", "HLDY_NO", "ADJST_IN_OUT"}) {
            fields.addProperty(key, HrServer.str(posted, key));
        }
        for (String key : new String[]{"HLDY_BLNC", "ADJST_HLDY_BLNC", "DUR_DAY", "HLDY_BLNC_DSRV_NOW"}) {
            fields.addProperty(key, number(posted, key));
        }
        fields.addProperty("F_DATE", date(posted, "F_DATE", "MM/dd/yyyy"));
        fields.addProperty("T_DATE", date(posted, "T_DATE", "MM/dd/yyyy"));
        return fields;
    }

    /** err_no 100 when the employee is unknown or the year and period are not those of the date. */
    private static JsonObject fileAdjustment(Call call) {
        JsonObject posted = call.item("hldyAdj_Dtls");
        String empNo = HrServer.str(posted, "EMP_NO");
        String docDate = date(posted, "DOC_DATE", "MM/dd/yyyy");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(100, "unknown employee " + empNo);
        }
        if (!periodOf(posted, "YR_NO_HRS", "PRD_NO_HRS", docDate)) {
            return HrServer.error(100, "year and period do not match the document date");
        }
        JsonObject fields = adjustmentFields(posted);
        fields.addProperty("BRN_NO", HrServer.str(posted, "BRN_NO"));
        fields.addProperty("BRN_YEAR", HrServer.str(posted, "BRN_YEAR"));
        Request request = call.store.file(Store.HOLIDAY_ADJUSTMENT, empNo, HrServer.str(posted, "DOC_DSC"), fields);
        request.docDate = docDate;
        return HrServer.ok();
    }

    /** The employee's adjustments of the fiscal year. */
    private static JsonObject adjustmentReport(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), Store.HOLIDAY_ADJUSTMENT, -1)) {
            if (!yearOf(request, "BRN_YEAR").equals(call.param("year"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("DOC_TYP", String.valueOf(request.docType));
            row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("PRCSSD_FLG", String.valueOf(request.hrStatus));
            row.addProperty("ADJST_TYP", HrServer.str(request.fields, "ADJST_TYP"));
            row.addProperty("HLDY_NO", HrServer.str(request.fields, "HLDY_NO"));
            row.addProperty("ADJST_HLDY_BLNC", number(request.fields, "ADJST_HLDY_BLNC"));
            row.addProperty("HLDY_BLNC", number(request.fields, "HLDY_BLNC"));
            row.addProperty("DUR_DAY", number(request.fields, "DUR_DAY"));
            row.addProperty("ADJST_IN_OUT", HrServer.str(request.fields, "ADJST_IN_OUT"));
            row.addProperty("HLDY_BLNC_DSRV_NOW", number(request.fields, "HLDY_BLNC_DSRV_NOW"));
            addDecision(row, request);
            rows.add(row);
        }
        return HrServer.reply("Hldy_Adj_Reports", rows);
    }

    /** One adjustment of the employee, with the code lists (dates here under F_Date / T_Date). */
    private static JsonObject adjustment(Call call) {
        Request request = find(call, call.param("srl"), Store.HOLIDAY_ADJUSTMENT);
        if (request == null || !request.empNo.equals(call.param("emp"))) {
            return HrServer.error(5, "no adjustment " + call.param("srl") + " of employee " + call.param("emp"));
        }
        String lang = call.param("lang");
        JsonObject row = new JsonObject();
        row.addProperty("DOC_NO", String.valueOf(request.docNo));
        row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("DOC_DSC", request.reason);
        row.addProperty("ADJST_TYP", HrServer.str(request.fields, "ADJST_TYP"));
        row.addProperty("HLDY_NO", HrServer.str(request.fields, "HLDY_NO"));
        row.addProperty("ADJST_HLDY_BLNC", number(request.fields, "ADJST_HLDY_BLNC"));
        row.addProperty("HLDY_BLNC", number(request.fields, "HLDY_BLNC"));
        row.addProperty("F_Date", HrServer.str(request.fields, "F_DATE"));
        row.addProperty("T_Date", HrServer.str(request.fields, "T_DATE"));
        row.addProperty("DUR_DAY", number(request.fields, "DUR_DAY"));
        row.addProperty("ADJST_IN_OUT", HrServer.str(request.fields, "ADJST_IN_OUT"));
        row.addProperty("HLDY_BLNC_DSRV_NOW", number(request.fields, "HLDY_BLNC_DSRV_NOW"));
        row.addProperty("EMP_NO", request.empNo);
        row.addProperty("EMP_NM", Store.name(call.store.employee(request.empNo), lang));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject details = adjustmentCodes(call, lang);
        details.add("Holdy_ByDocSrl", rows);
        return HrServer.reply("Holiday_Details", details);
    }

    /** New values for the adjustment (key DOC_SRL); its date and decision stay. */
    private static JsonObject updateAdjustment(Call call) {
        JsonObject posted = call.item("hldyAdj_Update_Dtls");
        Request request = find(call, HrServer.str(posted, "DOC_SRL"), Store.HOLIDAY_ADJUSTMENT);
        if (request == null) {
            return HrServer.error(100, "no adjustment " + HrServer.str(posted, "DOC_SRL"));
        }
        if (!periodOf(posted, "YR_NO_HRS", "PRD_NO_HRS", request.docDate)) {
            return HrServer.error(100, "year and period do not match the document date");
        }
        call.store.update(request.docSer, adjustmentFields(posted));
        request.reason = HrServer.str(posted, "DOC_DSC");
        return HrServer.ok();
    }

    private static JsonObject deleteAdjustment(Call call) {
        Request request = find(call, HrServer.str(call.item("HldAdj_Delete"), "DOC_SRL"), Store.HOLIDAY_ADJUSTMENT);
        if (request == null) {
            return HrServer.error(100, "no adjustment " + HrServer.str(call.item("HldAdj_Delete"), "DOC_SRL"));
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    /** The decision; an approved adjustment's period goes into (or, undone, out of) the balance. */
    private static JsonObject decideAdjustment(Call call) {
        Request request = decide(call, "HolidayAdjustDtls", Store.HOLIDAY_ADJUSTMENT);
        if (request == null) {
            return HrServer.error(100, "no such adjustment or decision");
        }
        boolean approved = request.status == Store.APPROVED;
        boolean applied = request.fields.has("BLNC_APPLIED") && request.fields.get("BLNC_APPLIED").getAsBoolean();
        if (approved != applied) {
            String holidayNo = HrServer.str(request.fields, "HLDY_NO");
            JsonObject row = vacation(call.store, request.empNo, holidayNo);
            if (row == null) {
                JsonObject type = call.store.row("holiday_types", "HLDY_NO", holidayNo);
                row = new JsonObject();
                row.addProperty("EMP_NO", request.empNo);
                row.addProperty("hldy_no", holidayNo);
                for (String suffix : new String[]{"", "_AR", "_FR"}) {
                    row.addProperty("hldy_nm" + suffix, HrServer.str(type, "HLDY_NM" + suffix));
                }
                row.addProperty("opn_hldy_blnc", "0");
                row.addProperty("hldy_blnc_rnwl", "0");
                row.addProperty("consumed", "0");
                call.store.add("employee_vacations", row);
            }
            BigDecimal change = decimal(HrServer.str(request.fields, "DUR_DAY"));
            JsonObject process = call.store.row("hldyadj_process_types", "FLG_SR",
                    HrServer.str(request.fields, "ADJST_IN_OUT"));
            if (HrServer.num(process, "SIGN") < 0) {
                change = change.negate();
            }
            if (!approved) {
                change = change.negate();
            }
            row.addProperty("opn_hldy_blnc", number(decimal(HrServer.str(row, "opn_hldy_blnc")).add(change).toPlainString()));
            request.fields.addProperty("BLNC_APPLIED", approved);
        }
        return HrServer.ok();
    }

    /** The adjustments this approver decides, by his decision (status 0, 1, 2). */
    private static JsonObject adjustmentApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.HOLIDAY_ADJUSTMENT, status(call))) {
            JsonObject row = new JsonObject();
            row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("ADJST_TYP", HrServer.str(request.fields, "ADJST_TYP"));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("HLDY_NO", HrServer.str(request.fields, "HLDY_NO"));
            row.addProperty("HLDY_BLNC", number(request.fields, "HLDY_BLNC"));
            row.addProperty("ADJST_HLDY_BLNC", number(request.fields, "ADJST_HLDY_BLNC"));
            row.addProperty("DUR_DAY", number(request.fields, "DUR_DAY"));
            row.addProperty("ADJST_IN_OUT", HrServer.str(request.fields, "ADJST_IN_OUT"));
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            row.addProperty("HLDY_BLNC_DSRV_NOW", number(request.fields, "HLDY_BLNC_DSRV_NOW"));
            rows.add(row);
        }
        return HrServer.reply("Apprls_HolidayAdjustment", rows);
    }

    // ---------------------------------------------------------------- task assignments

    /*
     * Fields of a task: TSK_ASGN_TYP (kind: 1 task, 2 extra assignment), ASGN_TYP ("0" none),
     * TYP_NO, PLCY_NO, WPRD_NO, DCSN_SIDE (codes), F_DATE, T_DATE (yyyy-MM-dd), DUR_DAY, F_TIME,
     * T_TIME (HH:mm), DUR_TIME (H:mm), DOC_SQ, ENTR_WEB_SYS, BR_NO, YEAR. The description is the
     * request's reason.
     */

    /** The employee's work period (employees WPRD_NO), or null. */
    private static JsonObject workPeriod(Call call, String empNo) {
        return call.store.row("work_periods", "WPRD_NO", HrServer.str(call.store.employee(empNo), "WPRD_NO"));
    }

    /** The new task's number, the employee's working hours and the code lists. */
    private static JsonObject taskForm(Call call) {
        JsonObject bad = checkYearAndBranch(call);
        if (bad != null) {
            return bad;
        }
        String lang = call.param("lang");
        JsonObject period = workPeriod(call, call.param("emp"));
        if (period == null) {
            return HrServer.error(5, "no work period for " + call.param("emp"));
        }
        JsonObject form = new JsonObject();
        form.addProperty("docNo", String.valueOf(call.store.nextDocNo(Store.TASK)));
        form.addProperty("timeIn", HrServer.str(period, "TIME_IN"));
        form.addProperty("timeOut", HrServer.str(period, "TIME_OUT"));
        form.add("TaskJsonArray", codes(call, "task_kinds", "TASK_NO", "TASK_NM", "TASK_No", "TASK_Name", lang));
        form.add("policyArray", codes(call, "task_policies", "PLCY_NO", "PLCY_NM", lang));
        form.add("typeJsonArray", codes(call, "task_types", "CODE_NO", "TYP_NO", lang));
        form.add("AssignJSONArray", codes(call, "task_assign_types", "FLG_SR", "ASSIGN_TYPE", lang));
        form.add("WorkPeriodJsonArray", codes(call, "work_periods", "WPRD_NO", "WRKPRD_NM", lang));
        return form;
    }

    /** The posted form's fields as stored. */
    private static JsonObject taskFields(JsonObject posted) {
        JsonObject fields = new JsonObject();
        fields.addProperty("TSK_ASGN_TYP", HrServer.str(posted, "TASK_ASSGN_TYP"));
        fields.addProperty("ASGN_TYP", HrServer.str(posted, "ASSGN_TYP").isEmpty() ? "0" : HrServer.str(posted, "ASSGN_TYP"));
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYPE_NO"));
        fields.addProperty("PLCY_NO", HrServer.str(posted, "POLICYNO"));
        fields.addProperty("WPRD_NO", HrServer.str(posted, "WPRD_NO"));
        fields.addProperty("DCSN_SIDE", HrServer.str(posted, "DECISION_NO"));
        fields.addProperty("F_DATE", date(posted, "FROM_DATE", "MM/dd/yyyy"));
        fields.addProperty("T_DATE", date(posted, "TO_DATE", "MM/dd/yyyy"));
        fields.addProperty("DUR_DAY", number(posted, "DUR_DAY"));
        fields.addProperty("F_TIME", time(HrServer.str(posted, "FROM_TIME")));
        fields.addProperty("T_TIME", time(HrServer.str(posted, "TO_TIME")));
        fields.addProperty("DUR_TIME", duration(HrServer.str(posted, "DUR_TIME")));
        return fields;
    }

    /** err_no 100 when the employee is unknown or the year and period are not those of the date. */
    private static JsonObject fileTask(Call call) {
        JsonObject posted = call.item("Task_Dtls");
        String empNo = HrServer.str(posted, "EMP_NO");
        String docDate = date(posted, "DOC_DATE", "dd/MM/yyyy");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(100, "unknown employee " + empNo);
        }
        if (!periodOf(posted, "YR_NO", "PRD_NO", docDate)) {
            return HrServer.error(100, "year and period do not match the document date");
        }
        JsonObject fields = taskFields(posted);
        fields.addProperty("DOC_SQ", "1");
        fields.addProperty("ENTR_WEB_SYS", "1");
        fields.addProperty("BR_NO", HrServer.str(posted, "BR_NO"));
        fields.addProperty("YEAR", HrServer.str(posted, "YEAR"));
        Request request = call.store.file(Store.TASK, empNo, HrServer.str(posted, "DOC_DESCRIPTION"), fields);
        request.docDate = docDate;
        return HrServer.ok();
    }

    /** The task's common row: the report's and the approval list's keys. */
    private static JsonObject taskRow(Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("DOC_TYP", String.valueOf(request.docType));
        row.addProperty("DOC_NO", String.valueOf(request.docNo));
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("DOC_DSC", request.reason);
        row.addProperty("EMP_NO", request.empNo);
        for (String key : new String[]{"TSK_ASGN_TYP", "WPRD_NO", "PLCY_NO", "DCSN_SIDE", "F_DATE", "T_DATE"}) {
            row.addProperty(key, HrServer.str(request.fields, key));
        }
        row.addProperty("DUR_DAY", number(request.fields, "DUR_DAY"));
        for (String key : new String[]{"F_TIME", "T_TIME", "DUR_TIME"}) {
            row.addProperty(key, HrServer.str(request.fields, key));
        }
        return row;
    }

    /** The employee's tasks of the fiscal year. */
    private static JsonObject taskReport(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), Store.TASK, -1)) {
            if (!yearOf(request, "YEAR").equals(call.param("year"))) {
                continue;
            }
            JsonObject row = taskRow(request);
            row.addProperty("TYP_NO", HrServer.str(request.fields, "TYP_NO"));
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("PRCSSD_FLG", String.valueOf(request.hrStatus));
            row.addProperty("ASGN_TYP", HrServer.str(request.fields, "ASGN_TYP"));
            addDecision(row, request);
            rows.add(row);
        }
        return HrServer.reply("Task_Assign_Reports", rows);
    }

    /** One task of the employee, with the code lists (the assignment types start with a blank "0"). */
    private static JsonObject task(Call call) {
        Request request = find(call, call.param("srl"), Store.TASK);
        if (request == null || !request.empNo.equals(call.param("emp"))) {
            return HrServer.error(5, "no task " + call.param("srl") + " of employee " + call.param("emp"));
        }
        String lang = call.param("lang");
        JsonObject details = new JsonObject();
        for (String key : new String[]{"TSK_ASGN_TYP", "TYP_NO", "ASGN_TYP", "WPRD_NO", "PLCY_NO", "F_DATE", "T_DATE",
                "DCSN_SIDE", "DOC_SQ", "ENTR_WEB_SYS", "F_TIME", "T_TIME", "DUR_TIME"}) {
            details.addProperty(key, HrServer.str(request.fields, key));
        }
        details.addProperty("DOC_NO", String.valueOf(request.docNo));
        details.addProperty("DOC_DATE", request.docDate);
        details.addProperty("DOC_DSC", request.reason);
        details.addProperty("EMP_NO", request.empNo);
        details.addProperty("DUR_DAY", number(request.fields, "DUR_DAY"));
        details.addProperty("EMP_NM", Store.name(call.store.employee(request.empNo), lang));
        JsonObject reply = HrServer.reply("Task_Details", details);
        reply.add("Type_Details", codes(call, "task_types", "CODE_NO", "TYP_NO", lang));
        JsonArray assign = new JsonArray();
        JsonObject none = new JsonObject();
        none.addProperty("FLG_SR", "0");
        none.addProperty("ASSIGN_TYPE", "");
        assign.add(none);
        assign.addAll(codes(call, "task_assign_types", "FLG_SR", "ASSIGN_TYPE", lang));
        reply.add("Assign_Details", assign);
        reply.add("Work_Period_Details", codes(call, "work_periods", "WPRD_NO", "WRKPRD_NM", lang));
        reply.add("Policy_Details", codes(call, "task_policies", "PLCY_NO", "PLCY_NM", lang));
        reply.add("TaskJSONARRAY", codes(call, "task_kinds", "TASK_NO", "TASK_NM", lang));
        return reply;
    }

    /** New values for the task (key DOC_SER); its date and decision stay. */
    private static JsonObject updateTask(Call call) {
        JsonObject posted = call.item("Task_Dtls");
        Request request = find(call, HrServer.str(posted, "DOC_SER"), Store.TASK);
        if (request == null) {
            return HrServer.error(100, "no task " + HrServer.str(posted, "DOC_SER"));
        }
        if (!periodOf(posted, "YR_NO", "PRD_NO", request.docDate)) {
            return HrServer.error(100, "year and period do not match the document date");
        }
        call.store.update(request.docSer, taskFields(posted));
        request.reason = HrServer.str(posted, "DOC_DESCRIPTION");
        return HrServer.ok();
    }

    private static JsonObject deleteTask(Call call) {
        Request request = find(call, HrServer.str(call.item("Task_DTLS"), "DOC_SRL"), Store.TASK);
        if (request == null) {
            return HrServer.error(100, "no task " + HrServer.str(call.item("Task_DTLS"), "DOC_SRL"));
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    private static JsonObject decideTask(Call call) {
        return decide(call, "TaskAssignDtls", Store.TASK) == null
                ? HrServer.error(100, "no such task or decision") : HrServer.ok();
    }

    /** The tasks this approver decides, by his decision (status 0, 1, 2). */
    private static JsonObject taskApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.TASK, status(call))) {
            rows.add(taskRow(request));
        }
        return HrServer.reply("Task_Assign_Reports", rows);
    }

    // ---------------------------------------------------------------- attendance

    /** The employee's rows of the table, with his name in the language. */
    private static List<JsonObject> ofEmployee(Call call, String table, String nameKey) {
        JsonObject employee = call.store.employee(call.param("emp"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.rows(table, "EMP_NO", call.param("emp"))) {
            JsonObject copy = row.deepCopy();
            copy.addProperty(nameKey, Store.name(employee, call.param("lang")));
            rows.add(copy);
        }
        return rows;
    }

    /** The employee's tasks or extra assignments; times as HH:mm:ss, the branch as Brn_no. */
    private static JsonObject attendanceTasks(Call call, String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : ofEmployee(call, table, "EMP_NAME")) {
            for (String key : new String[]{"F_TIME", "T_TIME"}) {
                String time = HrServer.str(row, key);
                row.addProperty(key, time.length() == 5 ? time + ":00" : time);
            }
            row.add("Brn_no", row.remove("BRN_NO"));
            rows.add(row);
        }
        return HrServer.reply("Attendence_List", rows);
    }

    /** A posted filter date (dd/MM/yyyy or yyyy-MM-dd); null when blank, which bounds nothing. */
    private static LocalDate bound(JsonObject filter, String key) {
        String text = HrServer.str(filter, key);
        LocalDate date = Store.parse(text, "dd/MM/yyyy");
        return date != null ? date : Store.parse(text, "yyyy-MM-dd");
    }

    /**
     * The employee's sign-ins between the posted dates (each may be blank), with the day's name in
     * the language; err_no 101 when there are none.
     */
    private static JsonObject signIns(Call call) {
        JsonObject filter = call.item("Attendence_Dtls");
        LocalDate from = bound(filter, "fromDate");
        LocalDate to = bound(filter, "toDate");
        Locale locale = "1".equals(call.param("lang")) ? new Locale("ar")
                : "3".equals(call.param("lang")) ? Locale.FRENCH : Locale.ENGLISH;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : ofEmployee(call, "attendance_signins", "EMP_NM")) {
            LocalDate date = Store.parse(HrServer.str(row, "SGN_DATE"), "yyyy-MM-dd");
            if (date == null || (from != null && date.isBefore(from)) || (to != null && date.isAfter(to))) {
                continue;
            }
            row.addProperty("NameOfDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, locale));
            found.add(row);
        }
        found.sort((a, b) -> (HrServer.str(a, "SGN_DATE") + HrServer.str(a, "SGN_TIME"))
                .compareTo(HrServer.str(b, "SGN_DATE") + HrServer.str(b, "SGN_TIME")));
        JsonObject reply = HrServer.reply("Attendence_ReportList", Store.array(found));
        if (found.isEmpty()) {
            reply.add("Result", HrServer.result(101, "no sign-ins in the period"));
        }
        return reply;
    }

    /** The employee's calculated attendance articles, day by day. */
    private static JsonObject attendanceDetails(Call call) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : ofEmployee(call, "attendance_details", "EMP_NM")) {
            rows.add(row);
        }
        return HrServer.reply("Attendance_Details", rows);
    }

    /** The same articles summed per work period, period and article. */
    private static JsonObject attendanceSummary(Call call) {
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (JsonObject row : ofEmployee(call, "attendance_details", "EMP_NM")) {
            String key = HrServer.str(row, "WPRD_NO") + "|" + HrServer.str(row, "PRD_NO") + "|"
                    + HrServer.str(row, "ARTCL_CLSS_NM") + "|" + HrServer.str(row, "ARTCL_NM");
            JsonObject sum = sums.get(key);
            if (sum == null) {
                sum = new JsonObject();
                for (String copy : new String[]{"BRN_NO", "EMP_NO", "EMP_NM", "HRCHY_NO", "WPRD_NO", "PRD_NO",
                        "ARTCL_CLSS_NM", "ARTCL_NM", "ARTCL_VAL_TYP", "ARTCL_VAL_TYP_NM"}) {
                    sum.add(copy, row.get(copy));
                }
                sums.put(key, sum);
            }
            for (String value : new String[]{"DAY_CLC", "HOUR_CLC", "MIN_CLC"}) {
                BigDecimal total = decimal(HrServer.str(sum, value + "_VAL")).add(decimal(HrServer.str(row, value)));
                sum.addProperty(value + "_VAL", total.stripTrailingZeros().toPlainString());
            }
        }
        return HrServer.reply("Details_Summary", Store.array(new ArrayList<>(sums.values())));
    }
}
