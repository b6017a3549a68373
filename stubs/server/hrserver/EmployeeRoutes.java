/*
 * Part of the HR server replacement (test scope, see HrServer): the employee-data calls. The
 * employee list and the employee record with its tabs (vacation balances, family, bank accounts,
 * assets, documents, salary articles), the direct edit of the personal and contact data and the
 * photo, the data-update request (type 727) through the Store's shared request life cycle (doc no,
 * current value, file, edit, delete, the approver's pending list, decision, approvals by status,
 * the requester's report), and the read-only views computed from seed rows: employee availability
 * on a day, employee movements, employees' documents by expiry and the evaluation charts.
 * Seed: seed/employee.json.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

/**
 * Every handler is static and follows one pattern: it reads path parameters with call.param and
 * posted objects with call.item, reads or changes rows of call.store, and answers with
 * HrServer.reply, ok or error. The err_no codes used here are 1 for an unknown request, a bad
 * filter, status or date; 2 for an unknown employee; 3 when the poster is not the approver; and 50
 * for posted data that is rejected.
 */
final class EmployeeRoutes {

    /** Data-update types whose current value the employee record holds (200 "other" has none). */
    static final String MAJOR = "2";
    static final String QUALIFICATION = "4";
    static final String SOCIAL_STATUS = "13";
    /**
     * BIRTH_DATE and BIRTH_PLACE are the only types an approved request writes back into the
     * employee record in decide. MAJOR, QUALIFICATION and SOCIAL_STATUS only supply the current
     * value through current().
     */
    static final String BIRTH_DATE = "100";
    static final String BIRTH_PLACE = "101";

    /** How the employee record keeps the birth date (as the screens show and post it): a real day, dd/MM/yyyy. */
    static final DateTimeFormatter BIRTH_DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    /**
     * Never instantiated; the class is used only through its static members.
     */
    private EmployeeRoutes() {
    }

    /**
     * Each template's {name} placeholders are the names that call.param reads in the handler, so
     * renaming a placeholder means renaming the param call too. Some templates share a prefix and
     * a segment count, such as employeeDetails/employeeUpdateDataReports/{schema}/{emp}/{lang} and
     * employeeDetails/{schema}/{docSrl}/{emp}/{lang}. Check how HrServer picks between such
     * templates before adding another.
     */
    static void register(HrServer server) {
        server.get("employeedetails/employeeList/{schema}/{emp}/{lang}", EmployeeRoutes::employeeList);
        server.get("employeedetails/employeeData/{schema}/{emp}/{lang}", EmployeeRoutes::employeeRecord);
        server.get("employeeDataUpdateDetails/{schema}/{emp}/{lang}", EmployeeRoutes::editableRecord);
        server.post("employeeDataUpdateDetails/updateemployee/{schema}", EmployeeRoutes::updateEmployee);
        server.post("employeeDataUpdateDetails/image/{schema}/{emp}", EmployeeRoutes::uploadImage);

        // Read-only views computed from seed rows and from approved leave requests. Nothing in
        // this group changes the store.
        server.get("DashboardDetails/employeeavailability/{schema}/{date}/{branch}/{lang}", EmployeeRoutes::availability);
        server.get("PayroleDetails/employeeMovement/{schema}/{emp}/{lang}", EmployeeRoutes::movements);
        server.get("humanResources/employeeDocuments/{schema}/{emp}/{lang}/{flag}", EmployeeRoutes::documents);
        server.get("DashboardDetails/employeesEvaluation/{schema}/{lang}", EmployeeRoutes::evaluation);

        // The data-update (727) life cycle: doc no, current value, filing, the requester's view,
        // edit and delete while undecided, the report, the approver's pending list, the single
        // request, the decision, and the approvals by status.
        server.get("employeeDetails/employeedocno/{schema}", EmployeeRoutes::nextDocNo);
        server.get("employeeDetails/currentData/{schema}/{emp}/{lang}/{type}", EmployeeRoutes::currentData);
        server.post("employeeDetails/insertData/{schema}", EmployeeRoutes::fileRequest);
        server.get("employeeDetails/employeeUpdateDetails/{schema}/{emp}/{lang}/{docSrl}", EmployeeRoutes::ownRequest);
        server.post("employeeDetails/updateEmployeeData/{schema}", EmployeeRoutes::updateRequest);
        server.post("employeeDetails/deleteEmployeeUpdateData/{schema}", EmployeeRoutes::deleteRequest);
        server.get("employeeDetails/employeeUpdateDataReports/{schema}/{emp}/{lang}", EmployeeRoutes::report);
        server.get("employeedetails/{schema}/{emp}/{lang}", EmployeeRoutes::pendingForApprover);
        server.get("employeeDetails/{schema}/{docSrl}/{emp}/{lang}", EmployeeRoutes::requestForApprover);
        server.post("employeeDetails/approveEmployeeData/{schema}", EmployeeRoutes::decide);
        server.get("TransactionServices/empUpdatedataApprovals/{schema}/{emp}/{status}/{lang}", EmployeeRoutes::approvals);
    }

    // ---------------------------------------------------------------- helpers

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    static String text(JsonObject row, String key, String lang) {
        // Language flag "1" reads key_AR and "3" reads key_FR; any other flag skips straight to
        // the English key.
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        // An empty or absent localized column falls back to the English one. For example, lang "1"
        // with an empty GNDR_AR gives GNDR.
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    private static JsonObject branch(Store store, String branchNo) {
        // Looks the branch up by BRN_NO. The name, and in employeeRecord the company name, are
        // both read from this one row.
        return store.row("branches", "BRN_NO", branchNo);
    }

    private static String branchName(Store store, String branchNo, String lang) {
        return text(branch(store, branchNo), "BRN_NM", lang);
    }

    private static String hierarchyName(Store store, String hierarchyNo, String lang) {
        return text(store.row("hierarchies", "HRCHY_NO", hierarchyNo), "HRCHY_NM", lang);
    }

    /** A birth date as the record keeps it, or null when the text is no such day (31/02 is none). */
    private static LocalDate birthDate(String text) {
        try {
            // With ResolverStyle.STRICT and the "uuuu" year, a day that does not exist, such as
            // 31/02, fails to parse. The default SMART style would instead move it to the month's
            // last day. Surrounding spaces are trimmed first, and any parse failure gives null.
            return LocalDate.parse(text.trim(), BIRTH_DATE_FORMAT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String nameOf(Store store, String empNo, String lang) {
        // Resolves an employee number to a display name in the language flag through the
        // employee's own row.
        return Store.name(store.employee(empNo), lang);
    }

    /** The year of the schema the app sends ("IAS" + year + unit), or this year. */
    private static int year(Call call) {
        // The schema is expected as "IAS", four year digits, then the unit, so characters 3 to 6
        // are the year.
        String schema = call.param("schema");
        try {
            return Integer.parseInt(schema.substring(3, 7));
        } catch (RuntimeException e) {
            // The catch covers any RuntimeException. That includes a schema shorter than seven
            // characters (StringIndexOutOfBoundsException) and non-digits (NumberFormatException).
            // Both fall back to the current year instead of failing the call.
            return LocalDate.now().getYear();
        }
    }

    /** Text as a number (0 when it is none). */
    private static double number(String text) {
        try {
            // Both blank text and non-numeric text throw NumberFormatException, so each becomes 0
            // and is then summed as nothing.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as plain text: no ".0" on whole numbers, two decimals at most. */
    private static String plain(double value) {
        // Rounds to two decimals by scaling by 100. For example, 1.006 becomes 100.6, rounds to
        // 101, and gives 1.01.
        double rounded = Math.round(value * 100) / 100.0;
        // A whole result prints without ".0": 31.0 gives "31", while 25.5 stays "25.5".
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    // ---------------------------------------------------------------- the employee list and record

    /** Every employee, with the columns of the employee list. */
    private static JsonObject employeeList(Call call) {
        // Serial numbers start at 1 and follow the order in which the store returns its employee
        // rows.
        String lang = call.param("lang");
        JsonArray list = new JsonArray();
        int serial = 0;
        for (JsonObject employee : call.store.rows("employees")) {
            String empNo = HrServer.str(employee, "EMP_NO");
            JsonObject row = new JsonObject();
            row.addProperty("SRNO", String.valueOf(++serial));
            row.addProperty("emp_no", empNo);
            row.addProperty("emp_l_nm", HrServer.str(employee, "EMP_L_NM"));
            row.addProperty("emp_f_nm", HrServer.str(employee, "EMP_F_NM"));
            row.addProperty("gndr", text(employee, "GNDR", lang));
            // The qualification, job and nationality columns are the employee row's own localized
            // texts. Branch and hierarchy names come from lookups in their own tables.
            row.addProperty("qualification", text(employee, "QLFCTN_NM", lang));
            row.addProperty("branch", branchName(call.store, HrServer.str(employee, "BRN_NO"), lang));
            row.addProperty("emp_job_nm", text(employee, "JOB_NM", lang));
            row.addProperty("HRCHY_Nm", hierarchyName(call.store, HrServer.str(employee, "HRCHY_NO"), lang));
            String manager = HrServer.str(employee, "EMP_MNGR");
            // An employee with no manager number gets "" here instead of a name lookup.
            row.addProperty("EMP_NO_MNGR_Nm", manager.isEmpty() ? "" : nameOf(call.store, manager, lang));
            row.addProperty("website", HrServer.str(employee, "WEB_SITE"));
            row.addProperty("eMail", HrServer.str(employee, "E_MAIL"));
            row.addProperty("mobile_no", HrServer.str(employee, "MOBILE_NO"));
            row.addProperty("addrs", HrServer.str(employee, "ADDRS"));
            row.addProperty("nationality", text(employee, "NTNLTY_NM", lang));
            row.addProperty("bloodType", HrServer.str(employee, "BLOOD_TYPE"));
            list.add(row);
        }
        return HrServer.reply("Employees_List", list);
    }

    /** One employee's record: the header and the six tab lists (each present, maybe empty). */
    private static JsonObject employeeRecord(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        JsonObject employee = call.store.employee(empNo);
        // An unknown employee number ends the call with err_no 2 before any tab is built.
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        String branchNo = HrServer.str(employee, "BRN_NO");
        String manager = HrServer.str(employee, "EMP_MNGR");
        JsonObject details = new JsonObject();
        details.addProperty("EMP_NO", empNo);
        details.addProperty("EMP_L_NM", HrServer.str(employee, "EMP_L_NM"));
        details.addProperty("EMP_F_NM", HrServer.str(employee, "EMP_F_NM"));
        // BRN shows the branch number and name together, "no - name". CMP is the company name read
        // from the same branch row.
        details.addProperty("BRN", branchNo + " - " + branchName(call.store, branchNo, lang));
        details.addProperty("CMP", text(branch(call.store, branchNo), "CMP_NM", lang));
        details.addProperty("HRCHY", hierarchyName(call.store, HrServer.str(employee, "HRCHY_NO"), lang));
        // The manager is shown as "number - name", or "" when EMP_MNGR is empty.
        details.addProperty("EMP_MNGR", manager.isEmpty() ? "" : manager + " - " + nameOf(call.store, manager, lang));
        details.addProperty("STRT_WRK_DATE", HrServer.str(employee, "STRT_WRK_DATE"));
        details.addProperty("CUR_CODE", HrServer.str(employee, "CUR_CODE"));
        details.addProperty("BRTH_AD_DATE", HrServer.str(employee, "BRTH_AD_DATE"));
        details.addProperty("GNDR", text(employee, "GNDR", lang));

        JsonArray vacations = new JsonArray();
        for (JsonObject row : call.store.rows("employee_vacations", "EMP_NO", empNo)) {
            // The three balance columns are parsed as numbers so that the derived balances can be
            // computed; unparsable text counts as 0.
            double opening = number(HrServer.str(row, "opn_hldy_blnc"));
            double renewal = number(HrServer.str(row, "hldy_blnc_rnwl"));
            double consumed = number(HrServer.str(row, "consumed"));
            JsonObject vacation = new JsonObject();
            vacation.addProperty("hldy_no", HrServer.str(row, "hldy_no"));
            vacation.addProperty("hldy_nm", text(row, "hldy_nm", lang));
            // The total is opening plus renewal, and the current balance also subtracts consumed.
            // For example, opening 10, renewal 21 and consumed 5.5 give hldy_blnc "31",
            // hldy_blnc_now "25.5" and consumed "5.5".
            vacation.addProperty("hldy_blnc", plain(opening + renewal));
            vacation.addProperty("opn_hldy_blnc", plain(opening));
            vacation.addProperty("hldy_blnc_rnwl", plain(renewal));
            vacation.addProperty("hldy_blnc_now", plain(opening + renewal - consumed));
            vacation.addProperty("consumed", plain(consumed));
            vacations.add(vacation);
        }

        JsonArray banks = new JsonArray();
        for (JsonObject row : call.store.rows("employee_banks", "EMP_NO", empNo)) {
            JsonObject bank = new JsonObject();
            bank.addProperty("BNK_NO", HrServer.str(row, "BNK_NO"));
            bank.addProperty("BNK_NM", text(row, "BNK_NM", lang));
            bank.addProperty("AC_CODE_BNK", HrServer.str(row, "AC_CODE_BNK"));
            bank.addProperty("INACTIVE", HrServer.str(row, "INACTIVE"));
            banks.add(bank);
        }

        JsonArray documents = new JsonArray();
        // Documents go through document(), the same builder the documents list uses, so both
        // replies have identical keys and computed dates.
        for (JsonObject row : call.store.rows("employee_documents", "EMP_NO", empNo)) {
            documents.add(document(call.store, row, lang));
        }

        JsonArray articles = new JsonArray();
        for (JsonObject row : call.store.rows("employee_articles", "EMP_NO", empNo)) {
            JsonObject article = new JsonObject();
            article.addProperty("EMP_NO", empNo);
            article.addProperty("ARTCL_NO", HrServer.str(row, "ARTCL_NO"));
            article.addProperty("Article_nm", text(row, "Article_nm", lang));
            article.addProperty("artcl_typ_nm", text(row, "artcl_typ_nm", lang));
            article.addProperty("ARTCL_VAL_TYP", HrServer.str(row, "ARTCL_VAL_TYP"));
            article.addProperty("CUR_CODE", HrServer.str(row, "CUR_CODE"));
            article.addProperty("ARTCL_VAL", HrServer.str(row, "ARTCL_VAL"));
            article.addProperty("ARTCL_AMT", HrServer.str(row, "ARTCL_AMT"));
            article.addProperty("INACTIVE", HrServer.str(row, "INACTIVE"));
            articles.add(article);
        }

        // Every tab key is always added. An employee without rows in a table gets an empty array,
        // never a missing key.
        JsonObject reply = HrServer.reply("Employee_details", details);
        reply.add("Vacation_details", vacations);
        // Family and asset rows are passed through as stored, with no key renaming or
        // localization, unlike the other tabs.
        reply.add("Family_details", Store.array(call.store.rows("employee_family", "EMP_NO", empNo)));
        reply.add("Bank_details", banks);
        reply.add("Asset_details", Store.array(call.store.rows("employee_assets", "EMP_NO", empNo)));
        reply.add("Document_details", documents);
        reply.add("Article_details", articles);
        return reply;
    }

    /** The end of a document: DOC_END_DATE, or today + END_IN_DAYS where the seed gives that. */
    private static LocalDate documentEnd(JsonObject row) {
        // END_IN_DAYS is relative to the day of the call. A seed row with END_IN_DAYS 10 always
        // ends ten days after today, so its place in the expiry filters does not drift with time.
        if (row.has("END_IN_DAYS")) {
            return LocalDate.now().plusDays(HrServer.num(row, "END_IN_DAYS"));
        }
        // When DOC_END_DATE does not parse as yyyy-MM-dd, the end is null. Callers treat a null
        // from Store.parse as no date.
        return Store.parse(HrServer.str(row, "DOC_END_DATE"), "yyyy-MM-dd");
    }

    /** The renewal date: DOC_RNWL_DATE, or the alarm period before the end. */
    private static LocalDate documentRenewal(JsonObject row) {
        LocalDate renewal = Store.parse(HrServer.str(row, "DOC_RNWL_DATE"), "yyyy-MM-dd");
        LocalDate end = documentEnd(row);
        // An explicit renewal date wins. Without one, the renewal is the end minus DUR_ALRM days;
        // for example, an end 10 days ahead with DUR_ALRM 30 gives a renewal 20 days ago. With
        // neither date, the result is null.
        return renewal != null || end == null ? renewal : end.minusDays(HrServer.num(row, "DUR_ALRM"));
    }

    /** The Hijri date equal to a Gregorian one, as yyyy-MM-dd; "" for none. */
    private static String hijri(LocalDate date) {
        // Converts the same day to the Hijrah calendar and formats it with that calendar's year,
        // month and day. A null date gives "" like iso().
        return date == null ? "" : HijrahDate.from(date).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    private static String iso(LocalDate date) {
        // LocalDate.toString already gives yyyy-MM-dd, matching the format the dates are read in.
        return date == null ? "" : date.toString();
    }

    /** One document as the record's tab and the documents list read it (the *_EQL dates Hijri). */
    private static JsonObject document(Store store, JsonObject row, String lang) {
        // The three dates are computed once and written twice, once in ISO form and once as the
        // Hijri *_EQL equivalent. An end or renewal taken from END_IN_DAYS therefore shows the
        // computed day, not the seed text.
        LocalDate issue = Store.parse(HrServer.str(row, "ISSUE_DATE"), "yyyy-MM-dd");
        LocalDate end = documentEnd(row);
        LocalDate renewal = documentRenewal(row);
        String empNo = HrServer.str(row, "EMP_NO");
        JsonObject document = new JsonObject();
        document.addProperty("CODE_NO", HrServer.str(row, "CODE_NO"));
        document.addProperty("SUB_CODE_NO", HrServer.str(row, "SUB_CODE_NO"));
        document.addProperty("SUB_CODE_NM", text(row, "SUB_CODE_NM", lang));
        document.addProperty("DOC_NO", HrServer.str(row, "DOC_NO"));
        document.addProperty("EMP_NO", empNo);
        document.addProperty("EMP_NM", nameOf(store, empNo, lang));
        document.addProperty("ISSUE_DATE", iso(issue));
        document.addProperty("DOC_END_DATE", iso(end));
        document.addProperty("DOC_RNWL_DATE", iso(renewal));
        document.addProperty("ISSUE_PLACE", HrServer.str(row, "ISSUE_PLACE"));
        document.addProperty("DUR_ALRM", HrServer.str(row, "DUR_ALRM"));
        document.addProperty("ISSUE_DATE_EQL", hijri(issue));
        document.addProperty("DOC_END_DATE_EQL", hijri(end));
        document.addProperty("DOC_RNWL_DATE_EQL", hijri(renewal));
        return document;
    }

    // ---------------------------------------------------------------- the direct edit

    /** The record the edit screens show, with the photo (base64, "" for none). */
    private static JsonObject editableRecord(Call call) {
        String lang = call.param("lang");
        // The employee number comes from the path here, while updateEmployee takes it from the
        // posted object.
        JsonObject employee = call.store.employee(call.param("emp"));
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        String manager = HrServer.str(employee, "EMP_MNGR");
        JsonObject row = new JsonObject();
        row.addProperty("EMP_NO", HrServer.str(employee, "EMP_NO"));
        row.addProperty("EMP_L_NM", HrServer.str(employee, "EMP_L_NM"));
        row.addProperty("EMP_F_NM", HrServer.str(employee, "EMP_F_NM"));
        row.addProperty("HRCHY_NM", hierarchyName(call.store, HrServer.str(employee, "HRCHY_NO"), lang));
        row.addProperty("nationality", text(employee, "NTNLTY_NM", lang));
        row.addProperty("branch", branchName(call.store, HrServer.str(employee, "BRN_NO"), lang));
        row.addProperty("EMP_NO_MNGR_Nm", manager.isEmpty() ? "" : nameOf(call.store, manager, lang));
        row.addProperty("STRT_WRK_DATE", HrServer.str(employee, "STRT_WRK_DATE"));
        row.addProperty("CUR_CODE", HrServer.str(employee, "CUR_CODE"));
        row.addProperty("BRTH_AD_DATE", HrServer.str(employee, "BRTH_AD_DATE"));
        row.addProperty("BRTH_PLC", HrServer.str(employee, "BRTH_PLC"));
        // The keys differ from employeeList for some of the same data, for example blood_type here
        // against bloodType there. Each screen reads its own spelling.
        row.addProperty("EMP_LANG_NO", HrServer.str(employee, "EMP_LANG_NO"));
        row.addProperty("blood_type", HrServer.str(employee, "BLOOD_TYPE"));
        row.addProperty("WEB_SITE", HrServer.str(employee, "WEB_SITE"));
        row.addProperty("E_MAIL", HrServer.str(employee, "E_MAIL"));
        row.addProperty("MOBILE_NO", HrServer.str(employee, "MOBILE_NO"));
        row.addProperty("PO_BOX_NO", HrServer.str(employee, "PO_BOX_NO"));
        row.addProperty("TEL_NO", HrServer.str(employee, "TEL_NO"));
        row.addProperty("ADDRS", HrServer.str(employee, "ADDRS"));
        // The record goes out as a one-element array under EmpUpDetails.
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = HrServer.reply("EmpUpDetails", rows);
        // The photo sits beside the array, not inside the row. An employee without EMP_IMG gets
        // whatever HrServer.str gives for the missing key.
        reply.addProperty("EmployeeImage", HrServer.str(employee, "EMP_IMG"));
        return reply;
    }

    /**
     * Stores the posted personal and contact data on the employee. err_no 2 unknown employee, 50
     * a birth date that is no dd/MM/yyyy date (the record keeps a date there).
     */
    private static JsonObject updateEmployee(Call call) {
        JsonObject posted = call.item("EmployeeDetails");
        // The employee is found by the posted EMP_NO, not by a path parameter.
        JsonObject employee = call.store.employee(HrServer.str(posted, "EMP_NO"));
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        String birthDate = HrServer.str(posted, "BIRTH_DATE").trim();
        // Validation runs before any write, so a rejected birth date leaves every field unchanged.
        // An empty birth date is accepted and clears BRTH_AD_DATE.
        if (!birthDate.isEmpty() && birthDate(birthDate) == null) {
            return HrServer.error(50, "birth date is no date: " + birthDate);
        }
        // The trimmed text is stored, so the record and the later BIRTH_DATE current value hold it
        // without surrounding spaces.
        employee.addProperty("BRTH_AD_DATE", birthDate);
        // Each field is overwritten from the post whether or not it was sent. Several posted names
        // map to other record keys: BIRTH_PLACE to BRTH_PLC, LANG to EMP_LANG_NO, POST_CODE to
        // PO_BOX_NO, ADDRESS to ADDRS.
        employee.addProperty("BRTH_PLC", HrServer.str(posted, "BIRTH_PLACE"));
        employee.addProperty("EMP_LANG_NO", HrServer.str(posted, "LANG"));
        employee.addProperty("BLOOD_TYPE", HrServer.str(posted, "BLOOD_TYPE"));
        employee.addProperty("WEB_SITE", HrServer.str(posted, "WEB_SITE"));
        employee.addProperty("E_MAIL", HrServer.str(posted, "E_MAIL"));
        employee.addProperty("MOBILE_NO", HrServer.str(posted, "MOBILE_NO"));
        employee.addProperty("PO_BOX_NO", HrServer.str(posted, "POST_CODE"));
        employee.addProperty("TEL_NO", HrServer.str(posted, "TEL_NO"));
        employee.addProperty("ADDRS", HrServer.str(posted, "ADDRESS"));
        return HrServer.ok();
    }

    /** Stores the employee's photo (base64, line breaks allowed). err_no 2 unknown employee, 50 no base64. */
    private static JsonObject uploadImage(Call call) {
        JsonObject posted = call.item("EmployeeDetails");
        // Unlike updateEmployee, the employee here comes from the path, while the image comes from
        // the posted EmployeeDetails object.
        JsonObject employee = call.store.employee(call.param("emp"));
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        String image = HrServer.str(posted, "EMP_IMG");
        try {
            // The decode only validates. The MIME decoder skips characters outside the base64
            // alphabet, such as line breaks, and throws only on malformed input like bad padding.
            // The original text, line breaks included, is what gets stored.
            Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            return HrServer.error(50, "the image is no base64");
        }
        // An empty image decodes to zero bytes and is accepted. It then clears the photo, which
        // editableRecord returns as "".
        employee.addProperty("EMP_IMG", image);
        employee.addProperty("IMG_FORMAT", HrServer.str(posted, "IMG_FORMAT"));
        employee.addProperty("IMG_NAME", HrServer.str(posted, "IMG_NAME"));
        return HrServer.ok();
    }

    // ---------------------------------------------------------------- availability, movements, documents

    /** The first and last day of an approved leave: F_DATE / T_DATE anywhere in its fields. */
    private static List<LocalDate[]> leavePeriods(JsonElement fields) {
        // Leave requests can nest their dates at any depth. The walk visits arrays and objects
        // recursively and skips primitives. A JsonNull is neither an array nor an object, so it
        // yields no periods.
        List<LocalDate[]> periods = new ArrayList<>();
        if (fields == null) {
            return periods;
        }
        if (fields.isJsonArray()) {
            for (JsonElement element : fields.getAsJsonArray()) {
                periods.addAll(leavePeriods(element));
            }
        } else if (fields.isJsonObject()) {
            JsonObject object = fields.getAsJsonObject();
            LocalDate from = anyDate(HrServer.str(object, "F_DATE"));
            LocalDate to = anyDate(HrServer.str(object, "T_DATE"));
            // A period counts only when both F_DATE and T_DATE parse in one of the formats anyDate
            // accepts. A half-filled object adds nothing, but its nested members are still
            // searched.
            if (from != null && to != null) {
                periods.add(new LocalDate[]{from, to});
            }
            for (Map.Entry<String, JsonElement> member : object.entrySet()) {
                if (!member.getValue().isJsonPrimitive()) {
                    periods.addAll(leavePeriods(member.getValue()));
                }
            }
        }
        return periods;
    }

    private static LocalDate anyDate(String text) {
        // Tries ISO yyyy-MM-dd first, then dd/MM/yyyy, so leave requests posted in either form are
        // recognized.
        LocalDate date = Store.parse(text, "yyyy-MM-dd");
        return date != null ? date : Store.parse(text, "dd/MM/yyyy");
    }

    /** Whether the employee is on an approved leave that covers the day. */
    private static boolean onLeave(Store store, String empNo, LocalDate day) {
        // Only approved leave requests count. A pending or rejected leave leaves the employee in
        // the available list.
        for (Request leave : store.listOwn(empNo, Store.LEAVE, Store.APPROVED)) {
            for (LocalDate[] period : leavePeriods(leave.fields)) {
                // Both ends are inclusive: a leave from day 5 to day 7 covers days 5, 6 and 7. A
                // period whose end lies before its start covers no day.
                if (!day.isBefore(period[0]) && !day.isAfter(period[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The branch's employees on the day (dd-MM-yyyy): at work, or on an approved leave. */
    private static JsonObject availability(Call call) {
        // The path date uses dashes, dd-MM-yyyy. An unparsable date gives err_no 1 before any
        // employee is read.
        LocalDate day = Store.parse(call.param("date"), "dd-MM-yyyy");
        if (day == null) {
            return HrServer.error(1, "no valid date");
        }
        String lang = call.param("lang");
        JsonArray available = new JsonArray();
        JsonArray onLeave = new JsonArray();
        // Only employees whose own BRN_NO equals the branch parameter are listed. Each one lands
        // in exactly one of the two arrays, depending on onLeave.
        for (JsonObject employee : call.store.rows("employees", "BRN_NO", call.param("branch"))) {
            String empNo = HrServer.str(employee, "EMP_NO");
            JsonObject row = new JsonObject();
            row.addProperty("EMP_NO", empNo);
            row.addProperty("EMP_NM", Store.name(employee, lang));
            row.addProperty("Branch Name", branchName(call.store, HrServer.str(employee, "BRN_NO"), lang));
            row.addProperty("Hierarchy Name", hierarchyName(call.store, HrServer.str(employee, "HRCHY_NO"), lang));
            row.addProperty("Job Name", text(employee, "JOB_NM", lang));
            (onLeave(call.store, empNo, day) ? onLeave : available).add(row);
        }
        // Employees at work go under EmployeeAvailability and those on leave under
        // EmployeeVacation. Both keys are present even when empty.
        JsonObject reply = HrServer.reply("EmployeeAvailability", available);
        reply.add("EmployeeVacation", onLeave);
        return reply;
    }

    /** The employee's payroll movements, oldest first. */
    private static JsonObject movements(Call call) {
        String lang = call.param("lang");
        List<JsonObject> rows = call.store.rows("employee_movements", "EMP_NO", call.param("emp"));
        // DOC_DATE is compared as text, so the order is chronological only for dates written year
        // first, such as yyyy-MM-dd. List.sort is stable, so rows with the same date keep their
        // store order.
        rows.sort((a, b) -> HrServer.str(a, "DOC_DATE").compareTo(HrServer.str(b, "DOC_DATE")));
        JsonArray movements = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject movement = new JsonObject();
            movement.addProperty("DOC_NO", HrServer.str(row, "DOC_NO"));
            movement.addProperty("DOC_TYP_NM", text(row, "DOC_TYP_NM", lang));
            movement.addProperty("DOC_DATE", HrServer.str(row, "DOC_DATE"));
            movement.addProperty("DOC_AMT", HrServer.str(row, "DOC_AMT"));
            movement.addProperty("DUR_DAY", HrServer.str(row, "DUR_DAY"));
            movement.addProperty("PRD_NO_HRS", HrServer.str(row, "PRD_NO_HRS"));
            movement.addProperty("YR_NO_HRS", HrServer.str(row, "YR_NO_HRS"));
            movement.addProperty("BRN_NO", HrServer.str(row, "BRN_NO"));
            // The branch name is looked up from the movement row's own BRN_NO, not from the
            // employee's current branch.
            movement.addProperty("BRN_NAME", branchName(call.store, HrServer.str(row, "BRN_NO"), lang));
            movements.add(movement);
        }
        return HrServer.reply("Employee_Movement_Detail", movements);
    }

    /**
     * The documents of the employee and of his staff: flag 0 those ending within their alarm
     * period (DUR_ALRM days) from today, 1 those already ended, 2 all. err_no 1 for another flag.
     */
    private static JsonObject documents(Call call) {
        String flag = call.param("flag");
        // The flag is checked before anything is read; any value other than 0, 1 or 2 gives err_no
        // 1.
        if (!"0".equals(flag) && !"1".equals(flag) && !"2".equals(flag)) {
            return HrServer.error(1, "no such filter: " + flag);
        }
        // The employee himself comes first, then his staff from Store.staffOf. The LinkedHashSet
        // keeps that order and drops repeated numbers, so no employee's documents are listed
        // twice.
        Set<String> people = new LinkedHashSet<>();
        people.add(call.param("emp"));
        for (JsonObject employee : call.store.staffOf(call.param("emp"))) {
            people.add(HrServer.str(employee, "EMP_NO"));
        }
        LocalDate today = LocalDate.now();
        JsonArray documents = new JsonArray();
        for (String empNo : people) {
            for (JsonObject row : call.store.rows("employee_documents", "EMP_NO", empNo)) {
                LocalDate end = documentEnd(row);
                // A document whose end is before today is expired. A null end is neither expired
                // nor near expiry, so it appears only under flag 2.
                boolean expired = end != null && end.isBefore(today);
                // Near expiry means the end lies between today and today plus DUR_ALRM, both
                // inclusive. With DUR_ALRM 30, an end 30 days ahead is included, 31 days ahead is
                // not, and yesterday counts as expired instead.
                boolean nearExpiry = end != null && !expired
                        && !end.isAfter(today.plusDays(HrServer.num(row, "DUR_ALRM")));
                if ("2".equals(flag) || ("1".equals(flag) && expired) || ("0".equals(flag) && nearExpiry)) {
                    documents.add(document(call.store, row, call.param("lang")));
                }
            }
        }
        return HrServer.reply("EmployeeDoc_List", documents);
    }

    // ---------------------------------------------------------------- evaluation

    /** The share part / whole in percent (0 for an empty whole), as plain text. */
    private static String percent(double part, double whole) {
        // A zero whole gives "0" instead of dividing by zero. For example, part 3 of 40 gives 7.5,
        // printed as "7.5".
        return plain(whole == 0 ? 0 : 100 * part / whole);
    }

    /**
     * Builds the three-key rows the charts read. Each chart passes its own key names, so the same
     * helper serves branches, hierarchies, months and employees.
     */
    private static JsonObject stat(String noKey, String no, String nameKey, String name, String valueKey, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(noKey, no);
        row.addProperty(nameKey, name);
        row.addProperty(valueKey, value);
        return row;
    }

    /** The rows of a table dated (dateKey, yyyy-MM-dd) in the year. */
    private static List<JsonObject> ofYear(Store store, String table, String dateKey, int year) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows(table)) {
            // Rows whose date does not parse as yyyy-MM-dd are dropped, not counted in any year.
            LocalDate date = Store.parse(HrServer.str(row, dateKey), "yyyy-MM-dd");
            if (date != null && date.getYear() == year) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** How many of the rows have key equal to value. */
    private static int count(List<JsonObject> rows, String key, String value) {
        int count = 0;
        for (JsonObject row : rows) {
            // The comparison is exact text equality, so "01" and "1" are different values.
            if (HrServer.str(row, key).equals(value)) {
                count++;
            }
        }
        return count;
    }

    /** The employees whose key (of their own row) is value, e.g. the staff of a branch. */
    private static List<String> staff(Store store, String key, String value) {
        List<String> staff = new ArrayList<>();
        // The group is today's employees only; people who have left are in employee_leavers and
        // are counted separately.
        for (JsonObject employee : store.rows("employees", key, value)) {
            staff.add(HrServer.str(employee, "EMP_NO"));
        }
        return staff;
    }

    /**
     * Figures of the schema's year. Staff turnover: the employees who left (employee_leavers) per
     * month, branch and hierarchy, in percent of that group's staff at the start (today's staff
     * plus the leavers). Absence: the share of a branch's or hierarchy's staff absent at least once;
     * per month the absent days, absent employees and their share of all staff. Advances: the
     * average and the number of advances per branch, and each employee's remaining balance.
     */
    private static JsonObject evaluation(Call call) {
        String lang = call.param("lang");
        // Leavers and absences are limited to the schema's year. The advance and loan figures
        // further down use every row of employee_advances whatever its date.
        int year = year(call);
        Store store = call.store;
        List<JsonObject> leavers = ofYear(store, "employee_leavers", "END_WRK_DATE", year);
        List<JsonObject> absences = ofYear(store, "employee_absences", "ABSNT_DATE", year);
        // The whole company's current head count, used as the base for the monthly figures.
        int allStaff = store.rows("employees").size();
        // Month names follow the language flag: Arabic for "1", French for "3", English otherwise.
        Locale locale = "1".equals(lang) ? new Locale("ar") : "3".equals(lang) ? Locale.FRENCH : Locale.ENGLISH;

        JsonArray staffByPeriod = new JsonArray();
        JsonArray absenceByPeriod = new JsonArray();
        for (int month = 1; month <= 12; month++) {
            // The prefix matches dates written yyyy-MM-dd with a two-digit month. For example,
            // month 3 matches text starting with the year, "-03-".
            String prefix = String.format("%d-%02d-", year, month);
            int left = 0;
            for (JsonObject leaver : leavers) {
                if (HrServer.str(leaver, "END_WRK_DATE").startsWith(prefix)) {
                    left++;
                }
            }
            // Days are summed from each absence's DAYS. The set counts each absent employee once
            // per month, so two rows of one employee with 1 and 0.5 days give ABSNT_DAY_CNT "1.5"
            // and EMP_CNT "1".
            double days = 0;
            Set<String> absent = new LinkedHashSet<>();
            for (JsonObject absence : absences) {
                if (HrServer.str(absence, "ABSNT_DATE").startsWith(prefix)) {
                    days += number(HrServer.str(absence, "DAYS"));
                    absent.add(HrServer.str(absence, "EMP_NO"));
                }
            }
            String monthName = java.time.Month.of(month).getDisplayName(TextStyle.FULL, locale);
            // Monthly turnover is that month's leavers over the start-of-year staff, taken as
            // today's staff plus all the year's leavers. With 40 employees, 4 leavers in the year
            // and 1 in the month, that is 1/44, printed as "2.27".
            staffByPeriod.add(stat("PRD_NO", String.valueOf(month), "PRD_NM", monthName, "PRCNT",
                    percent(left, allStaff + leavers.size())));
            JsonObject row = new JsonObject();
            row.addProperty("PRD_NO", String.valueOf(month));
            row.addProperty("PRD_NM", monthName);
            row.addProperty("ABSNT_DAY_CNT", plain(days));
            row.addProperty("EMP_CNT", String.valueOf(absent.size()));
            // The monthly absence share uses today's head count alone as its base, without the
            // year's leavers.
            row.addProperty("PRCNT", percent(absent.size(), allStaff));
            absenceByPeriod.add(row);
        }

        JsonArray staffByBranch = new JsonArray();
        JsonArray absenceByBranch = new JsonArray();
        JsonArray advanceByBranch = new JsonArray();
        JsonArray advanceCountByBranch = new JsonArray();
        for (JsonObject branch : store.rows("branches")) {
            String branchNo = HrServer.str(branch, "BRN_NO");
            String name = text(branch, "BRN_NM", lang);
            List<String> staff = staff(store, "BRN_NO", branchNo);
            // Leavers are matched by the BRN_NO on the leaver row. Branch turnover is left over
            // current staff plus left; for example, 10 staff and 2 leavers give 2/12, "16.67".
            int left = count(leavers, "BRN_NO", branchNo);
            staffByBranch.add(stat("BRN_NO", branchNo, "BR_NM", name, "PRCNT", percent(left, staff.size() + left)));
            absenceByBranch.add(stat("BRN_NO", branchNo, "BR_NM", name, "PRCNT",
                    percent(absentAmong(absences, staff), staff.size())));
            double sum = 0;
            int advances = 0;
            for (JsonObject advance : store.rows("employee_advances")) {
                // An advance belongs to the branch through its employee's current branch. For
                // example, three advances of 1000, 500 and 300 give an average of "600" and a
                // count of "3"; a branch with no advances gets "0" for both.
                if (staff.contains(HrServer.str(advance, "EMP_NO"))) {
                    sum += number(HrServer.str(advance, "ADV_AMT"));
                    advances++;
                }
            }
            advanceByBranch.add(stat("BRN_NO", branchNo, "BR_NM", name, "AMT", plain(advances == 0 ? 0 : sum / advances)));
            advanceCountByBranch.add(stat("BRN_NO", branchNo, "BR_NM", name, "CNT", String.valueOf(advances)));
        }

        JsonArray staffByHierarchy = new JsonArray();
        JsonArray absenceByHierarchy = new JsonArray();
        for (JsonObject hierarchy : store.rows("hierarchies")) {
            String hierarchyNo = HrServer.str(hierarchy, "HRCHY_NO");
            String name = text(hierarchy, "HRCHY_NM", lang);
            List<String> staff = staff(store, "HRCHY_NO", hierarchyNo);
            // Same turnover and absence figures as for branches, grouped by HRCHY_NO instead.
            int left = count(leavers, "HRCHY_NO", hierarchyNo);
            staffByHierarchy.add(stat("HRCHY_NO", hierarchyNo, "HRCHY_NM", name, "PRCNT", percent(left, staff.size() + left)));
            absenceByHierarchy.add(stat("HRCHY_NO", hierarchyNo, "HRCHY_NM", name, "PRCNT",
                    percent(absentAmong(absences, staff), staff.size())));
        }

        JsonArray loans = new JsonArray();
        for (JsonObject advance : store.rows("employee_advances")) {
            // One loan row per advance with a positive remaining balance, so an employee with two
            // open advances appears twice.
            if (number(HrServer.str(advance, "REM_BAL")) > 0) {
                String empNo = HrServer.str(advance, "EMP_NO");
                loans.add(stat("EMP_NO", empNo, "EMP_NM", nameOf(store, empNo, lang), "REM_BAL",
                        plain(number(HrServer.str(advance, "REM_BAL")))));
            }
        }

        // Nine chart arrays come back under fixed keys. Each is present even when empty; the
        // monthly ones always hold twelve rows.
        JsonObject reply = HrServer.reply("staffbyperiodic", staffByPeriod);
        reply.add("staffbybranch", staffByBranch);
        reply.add("staffbyhierarchy", staffByHierarchy);
        reply.add("avgadvbybranch", advanceByBranch);
        reply.add("avgadvbybranchcount", advanceCountByBranch);
        reply.add("loanonemp", loans);
        reply.add("absencebybranch", absenceByBranch);
        reply.add("absencebyhierarchy", absenceByHierarchy);
        reply.add("absencebyperiod", absenceByPeriod);
        return reply;
    }

    /** How many of the staff were absent at least once. */
    private static int absentAmong(List<JsonObject> absences, List<String> staff) {
        Set<String> absent = new LinkedHashSet<>();
        for (JsonObject absence : absences) {
            if (staff.contains(HrServer.str(absence, "EMP_NO"))) {
                absent.add(HrServer.str(absence, "EMP_NO"));
            }
        }
        return absent.size();
    }

    // ---------------------------------------------------------------- the data-update request (727)

    /** The doc no the next data-update request gets. */
    private static JsonObject nextDocNo(Call call) {
        JsonObject docNo = new JsonObject();
        // Returns the number Store.nextDocNo gives for the data-update type, as text inside a
        // one-row array under Employee_Dtls.
        docNo.addProperty("DOC_NO", String.valueOf(call.store.nextDocNo(Store.DATA_UPDATE)));
        JsonArray rows = new JsonArray();
        rows.add(docNo);
        return HrServer.reply("Employee_Dtls", rows);
    }

    /** The code and text the employee record holds for a data type; both "" when it has none. */
    private static String[] current(JsonObject employee, String type, String lang) {
        // The case labels work because the type constants are compile-time constant strings.
        switch (type) {
            case MAJOR:
                return new String[]{HrServer.str(employee, "MAJOR_NO"), text(employee, "MAJOR_NM", lang)};
            case QUALIFICATION:
                return new String[]{HrServer.str(employee, "QLFCTN_NO"), text(employee, "QLFCTN_NM", lang)};
            case SOCIAL_STATUS:
                return new String[]{HrServer.str(employee, "SOCIAL_NO"), text(employee, "SOCIAL_NM", lang)};
            case BIRTH_DATE:
                // A birth date has no code, so the code part is "" and only the text is returned.
                // Any type not listed, such as "200", gives two empty strings.
                return new String[]{"", HrServer.str(employee, "BRTH_AD_DATE")};
            case BIRTH_PLACE:
                return new String[]{HrServer.str(employee, "BRTH_PLC_NO"), HrServer.str(employee, "BRTH_PLC")};
            default:
                return new String[]{"", ""};
        }
    }

    /** The current value of a data type: CodeNo and the text; err_no 1 (both "") when there is none. */
    private static JsonObject currentData(Call call) {
        JsonObject employee = call.store.employee(call.param("emp"));
        // An unknown employee is handled like a type with no value: both parts are "".
        String[] value = employee == null ? new String[]{"", ""} : current(employee, call.param("type"), call.param("lang"));
        JsonObject reply = new JsonObject();
        reply.addProperty("CodeNo", value[0]);
        reply.addProperty("Employee_Dtls", value[1]);
        // Only the text decides whether there is a current value: a code with an empty text still
        // gets err_no 1. When there is text, the reply carries no Result key.
        if (value[1].isEmpty()) {
            reply.add("Result", HrServer.result(1, "no current data"));
        }
        return reply;
    }

    /** The request's own fields from a posted request (its reason goes to Request.reason). */
    private static JsonObject requestFields(JsonObject posted) {
        String type = HrServer.str(posted, "EMP_DATATYPE");
        JsonObject fields = new JsonObject();
        // Both posted spellings of the type are accepted; EMP_DATATYPE wins when it is not empty,
        // otherwise EMP_DATA_TYP is used.
        fields.addProperty("EMP_DATA_TYP", type.isEmpty() ? HrServer.str(posted, "EMP_DATA_TYP") : type);
        // Posted CURR_DATA is stored as CRNT_DATA. DOC_DESC is left out here, since it becomes the
        // request's reason.
        fields.addProperty("CRNT_DATA", HrServer.str(posted, "CURR_DATA"));
        fields.addProperty("CRNT_DATA_NO", HrServer.str(posted, "CRNT_DATA_NO"));
        fields.addProperty("NEW_DATA", HrServer.str(posted, "NEW_DATA"));
        fields.addProperty("DATE_TIME", HrServer.str(posted, "DATE_TIME"));
        fields.addProperty("USERID", HrServer.str(posted, "USERID"));
        fields.addProperty("BR_NO", HrServer.str(posted, "BR_NO"));
        fields.addProperty("BR_YEAR", HrServer.str(posted, "BR_YEAR"));
        fields.addProperty("BR_UNIT", HrServer.str(posted, "BR_UNIT"));
        return fields;
    }

    /** Why a posted request can't be kept (null when it can): no employee, type or new value. */
    private static String invalid(Store store, JsonObject posted, JsonObject fields) {
        // The checks run in this order, so a post missing several things reports only the first of
        // them.
        if (store.employee(HrServer.str(posted, "EMP_NO")) == null) {
            return "unknown employee";
        }
        if (HrServer.str(fields, "EMP_DATA_TYP").isEmpty()) {
            return "no data type";
        }
        if (HrServer.str(fields, "NEW_DATA").isEmpty()) {
            return "no new value";
        }
        return null;
    }

    /** Files a data-update request, waiting for the employee's manager. err_no 50 when it is incomplete. */
    private static JsonObject fileRequest(Call call) {
        // Filing posts under EmployeeDtls. Validation runs before Store.file, so a rejected
        // request is never stored.
        JsonObject posted = call.item("EmployeeDtls");
        JsonObject fields = requestFields(posted);
        String invalid = invalid(call.store, posted, fields);
        if (invalid != null) {
            return HrServer.error(50, invalid);
        }
        call.store.file(Store.DATA_UPDATE, HrServer.str(posted, "EMP_NO"), HrServer.str(posted, "DOC_DESC"), fields);
        return HrServer.ok();
    }

    /** A data-update request of this employee, or null. */
    private static Request own(Store store, String docSrl, String empNo) {
        Request request = store.find(docSrl);
        // A request counts only when it exists, is a data-update request and belongs to the given
        // employee. Anything else gives null, which callers turn into err_no 1.
        return request != null && request.docType == Store.DATA_UPDATE && request.empNo.equals(empNo) ? request : null;
    }

    /** One row of a request with the keys every list of this area reads. */
    private static JsonObject requestRow(Store store, Request request, String lang) {
        JsonObject employee = store.employee(request.empNo);
        JsonObject row = new JsonObject();
        // Serial and doc no are numbers on the Request and are sent as text. The reason goes out
        // as DOC_DSC, while the post names it DOC_DESC.
        row.addProperty("DOC_SRL", String.valueOf(request.docSer));
        row.addProperty("DOC_NO", String.valueOf(request.docNo));
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("EMP_NO", request.empNo);
        row.addProperty("EMP_NM", Store.name(employee, lang));
        row.addProperty("EMP_DATA_TYP", HrServer.str(request.fields, "EMP_DATA_TYP"));
        row.addProperty("CRNT_DATA_NO", HrServer.str(request.fields, "CRNT_DATA_NO"));
        row.addProperty("CRNT_DATA", HrServer.str(request.fields, "CRNT_DATA"));
        row.addProperty("NEW_DATA", HrServer.str(request.fields, "NEW_DATA"));
        row.addProperty("DOC_DSC", request.reason);
        return row;
    }

    /**
     * Wraps the given rows, zero or more, in one array under the reply key.
     */
    private static JsonObject rows(String key, JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return HrServer.reply(key, array);
    }

    /** The requester's own request (to edit or view it). err_no 1 when he has none with that serial. */
    private static JsonObject ownRequest(Call call) {
        // The employee in the path must be the requester, because own() compares it with the
        // request's employee number.
        Request request = own(call.store, call.param("docSrl"), call.param("emp"));
        if (request == null) {
            return HrServer.error(1, "no such request");
        }
        return rows("Employee_Dtls", requestRow(call.store, request, call.param("lang")));
    }

    /**
     * Changes a request still waiting for its decision: type, reason, current and new value, dated
     * today. err_no 1 no such request of that employee, 50 already decided or incomplete.
     */
    private static JsonObject updateRequest(Call call) {
        JsonObject posted = call.item("EmployeeDtls");
        // The request must belong to the posted employee. A serial owned by someone else gives
        // err_no 1, just like a missing one.
        Request request = own(call.store, HrServer.str(posted, "DOC_SRL"), HrServer.str(posted, "EMP_NO"));
        if (request == null) {
            return HrServer.error(1, "no such request");
        }
        // Both the manager's status and the HR status must still be NOT_APPROVED; a decision by
        // either one locks the request.
        if (request.status != Store.NOT_APPROVED || request.hrStatus != Store.NOT_APPROVED) {
            return HrServer.error(50, "the request is decided already");
        }
        JsonObject fields = requestFields(posted);
        // The edited post is checked with the same rules as a new one, after the lock check, so an
        // incomplete edit of a decided request reports the lock first.
        String invalid = invalid(call.store, posted, fields);
        if (invalid != null) {
            return HrServer.error(50, invalid);
        }
        // The fields are replaced through Store.update. Reason and date are then set on the
        // Request object itself, and the date becomes the day of the edit.
        call.store.update(request.docSer, fields);
        request.reason = HrServer.str(posted, "DOC_DESC");
        request.docDate = Store.today();
        return HrServer.ok();
    }

    /** Deletes a request still waiting for its decision. err_no 1 no such request, 50 already decided. */
    private static JsonObject deleteRequest(Call call) {
        // The delete post wraps its item under Employee_Dtls, with an underscore, unlike
        // EmployeeDtls in the other posts. The request is found by serial alone, with no owner
        // check.
        Request request = call.store.find(HrServer.str(call.item("Employee_Dtls"), "DOC_SRL"));
        if (request == null || request.docType != Store.DATA_UPDATE) {
            return HrServer.error(1, "no such request");
        }
        if (request.status != Store.NOT_APPROVED || request.hrStatus != Store.NOT_APPROVED) {
            return HrServer.error(50, "the request is decided already");
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    /** The employee's own data-update requests with both decisions (HR: APPROVED, manager: APRVD_EMP_FLG). */
    private static JsonObject report(Call call) {
        JsonArray rows = new JsonArray();
        // The -1 status argument differs from the approver lists, which pass one of Store's status
        // constants.
        for (Request request : call.store.listOwn(call.param("emp"), Store.DATA_UPDATE, -1)) {
            JsonObject row = requestRow(call.store, request, call.param("lang"));
            // APPROVED carries the HR status and APRVD_EMP_FLG the manager's. A request not yet
            // decided gets "" for both the decision date and the note.
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            row.addProperty("APRV_DATE", request.decisionDate == null ? "" : request.decisionDate);
            row.addProperty("APRV_DSC", request.decisionNote == null ? "" : request.decisionNote);
            rows.add(row);
        }
        return HrServer.reply("Employee_Dtls", rows);
    }

    /** The requester's mail address (added only when he has one, as the approval screen mails it). */
    private static void addMail(Store store, JsonObject row, Request request, boolean always) {
        String mail = HrServer.str(store.employee(request.empNo), "E_MAIL");
        // With always set, E_MAIL is present even when empty. Otherwise the key is left out for a
        // requester without a mail address.
        if (always || !mail.isEmpty()) {
            row.addProperty("E_MAIL", mail);
        }
    }

    /** The data-update requests waiting for this approver's decision. */
    private static JsonObject pendingForApprover(Call call) {
        JsonArray rows = new JsonArray();
        // Only requests still NOT_APPROVED that Store lists for this approver are shown. Each row
        // always has an E_MAIL key.
        for (Request request : call.store.listForApprover(call.param("emp"), Store.DATA_UPDATE, Store.NOT_APPROVED)) {
            JsonObject row = requestRow(call.store, request, call.param("lang"));
            addMail(call.store, row, request, true);
            rows.add(row);
        }
        return HrServer.reply("Employee_Dtls", rows);
    }

    /** One request for its approver: the serial and its requester. err_no 1 when there is none. */
    private static JsonObject requestForApprover(Call call) {
        // Despite the approver route, {emp} is matched against the request's employee, so it must
        // be the requester's number. E_MAIL is added only when the requester has one.
        Request request = own(call.store, call.param("docSrl"), call.param("emp"));
        if (request == null) {
            return HrServer.error(1, "no such request");
        }
        JsonObject row = requestRow(call.store, request, call.param("lang"));
        addMail(call.store, row, request, false);
        return rows("Employee_Dtls", row);
    }

    /**
     * The approver's decision (1 approve, 2 reject, 0 back to not approved) with his note. An
     * approved birth date or birth place goes into the employee record. err_no 1 no such request,
     * 3 the employee is not its approver, 50 no such decision.
     */
    private static JsonObject decide(Call call) {
        JsonObject posted = call.item("EmployeeDtls");
        Request request = call.store.find(HrServer.str(posted, "DOC_SRL"));
        if (request == null || request.docType != Store.DATA_UPDATE) {
            return HrServer.error(1, "no such request");
        }
        String approver = HrServer.str(posted, "EMP_NO");
        // The poster's EMP_NO must equal the approver stored on the request; any other employee
        // gets err_no 3.
        if (!approver.equals(request.approver)) {
            return HrServer.error(3, "not the approver of this request");
        }
        String decision = HrServer.str(posted, "APRVD_EMP_FLG");
        // The decision is validated as text first, so the Integer.parseInt below only ever sees
        // "0", "1" or "2".
        if (!"0".equals(decision) && !"1".equals(decision) && !"2".equals(decision)) {
            return HrServer.error(50, "no such decision: " + decision);
        }
        call.store.decide(request.docSer, Integer.parseInt(decision), approver, HrServer.str(posted, "DOC_DSC"));
        JsonObject employee = call.store.employee(request.empNo);
        // The status is read from the Request object after Store.decide has run. A decision of 0
        // or 2 therefore changes nothing in the employee record.
        if (request.status == Store.APPROVED && employee != null) {
            String type = HrServer.str(request.fields, "EMP_DATA_TYP");
            String value = HrServer.str(request.fields, "NEW_DATA");
            // An approved birth date is copied only when it is a real dd/MM/yyyy day; otherwise
            // the request stays approved and the record keeps its old date. A birth place is
            // copied as posted.
            if (BIRTH_DATE.equals(type) && birthDate(value) != null) {
                employee.addProperty("BRTH_AD_DATE", value);
            } else if (BIRTH_PLACE.equals(type)) {
                employee.addProperty("BRTH_PLC", value);
            }
        }
        return HrServer.ok();
    }

    /** The data-update requests this approver decides, with the decision status (0, 1 or 2). */
    private static JsonObject approvals(Call call) {
        int status;
        try {
            // Any integer is accepted and handed to Store.listForApprover as the status filter;
            // only non-numeric text gives err_no 1.
            status = Integer.parseInt(call.param("status"));
        } catch (NumberFormatException e) {
            return HrServer.error(1, "no such status");
        }
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.DATA_UPDATE, status)) {
            rows.add(requestRow(call.store, request, call.param("lang")));
        }
        // The rows go out under EmployeeDoc_List, the same key the documents list uses, and carry
        // no E_MAIL.
        return HrServer.reply("EmployeeDoc_List", rows);
    }
}
