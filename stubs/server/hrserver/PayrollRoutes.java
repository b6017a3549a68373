/*
 * Part of the HR server replacement (test scope, see HrServer): the payroll, report and dashboard
 * calls. All of them only read:
 *   PayroleDetails    financialtrust (the employee's paid trusts, misctrust.json's trust_payments),
 *                     EmployeeSalarySlip (the last paid period's slip: the employee's active fixed
 *                     articles of employee.json's employee_articles, his variable article entries and
 *                     his loan installments of that period), VariableArticle (variable article
 *                     entries by employee, period and article), articleno (payroll articles by type);
 *   employeedetails/payroll/employeeHolidayBalances (employee_vacations: the balance now is
 *                     opening + earned - consumed, the deserved one opening + earned);
 *   loanDetails/payroll/loanGranted (loan installments; paid where the payroll of their period has
 *                     run, "unpaid" = something left);
 *   financeReports    the employee's trust requests (type 715) of a fiscal year, from the Store's
 *                     shared request life cycle, with both decisions;
 *   DashboardDetails  statistics (the store's employees counted by age, branch, citizenship, class,
 *                     cost center, currency, group, hierarchy, degree, level, marital status,
 *                     nationality, project, qualification, gender, years of service and major),
 *                     getMyBranchDetails (the branch's employees by hierarchy, marital status,
 *                     nationality and gender, and three age bands), getDatabyYear (the employee's own
 *                     requests of the schema's fiscal year, per type counted by decision, and his
 *                     holiday balances); the badge calls are FrameRoutes';
 *   humanResources    administrativeDecision, adminTransfer (employeeDocuments is EmployeeRoutes');
 *   OtherServices     officialholidays (the branch's holidays of the fiscal year), accountStatement
 *                     (the employee's accounts and currencies) and accountStatement/postDetail (his
 *                     postings by account, currency, date range and posted flag).
 * A request's fiscal year: its BR_YEAR / BRN_YEAR / YEAR field when it has one, else the latest of
 * the store's fiscal years (units) that began by its date (the open year takes what is dated after
 * it), else its date's year. Seed: seed/payroll.json.
 *
 * Formats as the screens read them: dates yyyy-MM-dd, amounts plain numbers ("85.5", "1200"),
 * counts integer text, percentages plain numbers with two decimals at most.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Month;
import java.time.Period;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

final class PayrollRoutes {

    /** Document type of a trust (finance) request. */
    private static final int TRUST = Store.FINANCE_TRUST;

    /** The payroll article loan installments are deducted under. */
    private static final String INSTALLMENT_ARTICLE = "13";

    private PayrollRoutes() {
    }

    static void register(HrServer server) {
        server.get("PayroleDetails/financialtrust/{schema}/{emp}", PayrollRoutes::paidTrusts);
        server.post("PayroleDetails/EmployeeSalarySlip/{schema}/{emp}/{lang}", PayrollRoutes::salarySlip);
        server.post("PayroleDetails/VariableArticle/{schema}/{emp}/{lang}", PayrollRoutes::variableArticles);
        server.get("PayroleDetails/articleno/{schema}/{lang}/{type}", PayrollRoutes::articles);
        server.get("employeedetails/payroll/employeeHolidayBalances/{schema}/{emp}/{lang}", PayrollRoutes::holidayBalances);
        server.get("loanDetails/payroll/loanGranted/{schema}/{emp}/{unpaid}", PayrollRoutes::loansGranted);

        server.get("financeReports/{schema}/{year}/{emp}/{lang}", PayrollRoutes::financeReport);

        server.get("DashboardDetails/statistics/{schema}/{lang}", PayrollRoutes::statistics);
        server.get("DashboardDetails/getMyBranchDetails/{schema}/{branch}/{emp}/{lang}", PayrollRoutes::myBranch);
        server.get("DashboardDetails/getDatabyYear/{schema}/{emp}/{lang}", PayrollRoutes::yearWise);

        server.get("humanResources/administrativeDecision/{schema}/{emp}/{branch}/{lang}", PayrollRoutes::decisions);
        server.get("humanResources/adminTransfer/{schema}/{emp}/{lang}", PayrollRoutes::transfers);

        server.get("OtherServices/officialholidays/{schema}/{branch}/{lang}", PayrollRoutes::officialHolidays);
        server.post("OtherServices/accountStatement/{schema}/{emp}/{lang}", PayrollRoutes::accountLists);
        server.post("OtherServices/accountStatement/postDetail/{schema}/{emp}/{lang}", PayrollRoutes::accountStatement);
    }

    // ---------------------------------------------------------------- helpers

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    private static String text(JsonObject row, String key, String lang) {
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    private static Locale locale(String lang) {
        return "1".equals(lang) ? new Locale("ar") : "3".equals(lang) ? Locale.FRENCH : Locale.ENGLISH;
    }

    /** The fiscal year of the schema the app sends ("IAS" + year + unit). */
    private static String schemaYear(Call call) {
        String schema = call.param("schema");
        return schema.length() >= 7 ? schema.substring(3, 7) : "";
    }

    /** The fiscal year a request belongs to (see the file's head). */
    private static String fiscalYear(Store store, Request request) {
        for (String key : new String[]{"BR_YEAR", "BRN_YEAR", "YEAR"}) {
            if (!HrServer.str(request.fields, key).isEmpty()) {
                return HrServer.str(request.fields, key);
            }
        }
        int dated = Integer.parseInt(request.docDate.substring(0, 4));
        int year = 0;
        for (JsonObject unit : store.rows("units")) {
            int opened = HrServer.num(unit, "YEAR");
            if (opened <= dated && opened > year) {
                year = opened;
            }
        }
        return String.valueOf(year == 0 ? dated : year);
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A number as plain text without trailing zeros. */
    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** count / total as a percentage with two decimals at most. */
    private static String percent(int count, int total) {
        return plain(BigDecimal.valueOf(count * 100L).divide(BigDecimal.valueOf(total), 2, RoundingMode.HALF_UP));
    }

    private static String month(String isoDate) {
        return String.valueOf(Integer.parseInt(isoDate.substring(5, 7)));
    }

    private static String monthName(int month, String lang) {
        return Month.of(month).getDisplayName(TextStyle.FULL, locale(lang));
    }

    private static String branchName(Store store, String branchNo, String lang) {
        return text(store.row("branches", "BRN_NO", branchNo), "BRN_NM", lang);
    }

    private static String hierarchyName(Store store, String hierarchyNo, String lang) {
        return text(store.row("hierarchies", "HRCHY_NO", hierarchyNo), "HRCHY_NM", lang);
    }

    private static JsonObject article(Store store, String articleNo) {
        return store.row("payroll_articles", "ARTCL_NO", articleNo);
    }

    private static String articleTypeName(Store store, JsonObject article, String lang) {
        return text(store.row("article_types", "ARTCL_TYP", HrServer.str(article, "ARTCL_TYP")), "ARTCL_TYP_NM", lang);
    }

    /** The rows whose key equals each given value. */
    private static List<JsonObject> rows(Store store, String table, String... keyValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : store.rows(table)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= HrServer.str(row, keyValues[i]).equals(keyValues[i + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** Whether the payroll of this year and period has run (its salaries and installments are paid). */
    private static boolean paid(Store store, String year, String period) {
        return !rows(store, "payroll_runs", "YR_NO", year, "PRD_NO", period).isEmpty();
    }

    private static JsonObject unknownEmployee(String key) {
        JsonObject reply = HrServer.reply(key, new JsonArray());
        reply.add("Result", HrServer.result(100, "unknown employee"));
        return reply;
    }

    // ---------------------------------------------------------------- payroll

    /** The employee's paid trusts, oldest first, in the currency of rate 1 where they name none. */
    private static JsonObject paidTrusts(Call call) {
        String base = "";
        for (JsonObject currency : call.store.rows("trust_currencies")) {
            if (base.isEmpty() && decimal(HrServer.str(currency, "CUR_RATE")).compareTo(BigDecimal.ONE) == 0) {
                base = HrServer.str(currency, "CUR_CODE");
            }
        }
        List<JsonObject> payments = call.store.rows("trust_payments", "EMP_NO", call.param("emp"));
        payments.sort((a, b) -> HrServer.str(a, "DOC_DATE").compareTo(HrServer.str(b, "DOC_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject payment : payments) {
            String date = HrServer.str(payment, "DOC_DATE");
            String currency = HrServer.str(payment, "CUR_CODE");
            JsonObject row = new JsonObject();
            row.addProperty("DOC_NO", HrServer.str(payment, "DOC_NO"));
            row.addProperty("PRD_NO_HRS", month(date));
            row.addProperty("DOC_DATE", date);
            row.addProperty("YR_NO_HRS", date.substring(0, 4));
            row.addProperty("CUR_CODE", currency.isEmpty() ? base : currency);
            row.addProperty("DOC_AMT_PAID", HrServer.str(payment, "DOC_AMT_PAID"));
            String description = HrServer.str(payment, "DOC_DSC");
            if (description.isEmpty()) {
                row.add("DOC_DSC", null);
            } else {
                row.addProperty("DOC_DSC", description);
            }
            rows.add(row);
        }
        return HrServer.reply("FinanceTrust_Detail", rows);
    }

    /** {DISPLAY "n - month", RETURN n} for a period of the year. */
    private static JsonObject period(int month, String lang) {
        JsonObject period = new JsonObject();
        period.addProperty("DISPLAY", month + " - " + monthName(month, lang));
        period.addProperty("RETURN", String.valueOf(month));
        return period;
    }

    /**
     * The salary slip of the posted period, or (periodNo "") of the fiscal year's last paid one:
     * one row per article, earnings under art_val_pay, deductions under art_val_ded.
     */
    private static JsonObject salarySlip(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        JsonObject employee = call.store.employee(empNo);
        if (employee == null) {
            return unknownEmployee("Salary_Dtls");
        }
        String year = schemaYear(call);
        List<JsonObject> runs = rows(call.store, "payroll_runs", "YR_NO", year);
        runs.sort((a, b) -> Integer.compare(HrServer.num(a, "PRD_NO"), HrServer.num(b, "PRD_NO")));
        JsonArray periods = new JsonArray();
        for (JsonObject run : runs) {
            periods.add(period(HrServer.num(run, "PRD_NO"), lang));
        }
        String period = HrServer.str(call.item("Period_Dtls"), "periodNo");
        if (period.isEmpty() && !runs.isEmpty()) {
            period = HrServer.str(runs.get(runs.size() - 1), "PRD_NO");
        }

        JsonArray rows = new JsonArray();
        if (paid(call.store, year, period)) {
            for (JsonObject fixed : call.store.rows("employee_articles", "EMP_NO", empNo)) {
                if (!"1".equals(HrServer.str(fixed, "INACTIVE"))) {
                    rows.add(slipRow(call, employee, HrServer.str(fixed, "ARTCL_NO"), year, period,
                            HrServer.str(fixed, "CUR_CODE"), HrServer.str(fixed, "ARTCL_AMT")));
                }
            }
            for (JsonObject entry : rows(call.store, "payroll_variables", "EMP_NO", empNo, "YR_NO", year, "PRD_NO", period)) {
                rows.add(slipRow(call, employee, HrServer.str(entry, "ARTCL_NO"), year, period,
                        HrServer.str(entry, "CUR_CODE"), HrServer.str(entry, "AMT")));
            }
            for (JsonObject installment : rows(call.store, "loan_installments", "EMP_NO", empNo, "YR_NO", year, "PRD_NO", period)) {
                rows.add(slipRow(call, employee, INSTALLMENT_ARTICLE, year, period,
                        HrServer.str(installment, "CUR_CODE"), HrServer.str(installment, "INSTLMNT_AMT")));
            }
        }
        JsonObject reply = HrServer.reply("Period_Dtls", periods);
        reply.add("Salary_Dtls", rows);
        return reply;
    }

    private static JsonObject slipRow(Call call, JsonObject employee, String articleNo, String year, String period,
                                      String currency, String amount) {
        String lang = call.param("lang");
        JsonObject article = article(call.store, articleNo);
        boolean deduction = "1".equals(HrServer.str(article, "DEDUCTION"));
        String hierarchyNo = HrServer.str(employee, "HRCHY_NO");
        JsonObject row = new JsonObject();
        row.addProperty("ARTCL_NO", articleNo);
        row.addProperty("ARTICLE_NM", text(article, "ARTCL_NM", lang));
        row.addProperty("YR_NO_HRS", year);
        row.addProperty("ARTCL_TYP_NM", articleTypeName(call.store, article, lang));
        row.addProperty("PRD_NO_HRS", period);
        row.addProperty("CUR_CODE", currency);
        row.addProperty("art_val_pay", deduction ? "0" : plain(decimal(amount)));
        row.addProperty("art_val_ded", deduction ? plain(decimal(amount)) : "0");
        row.addProperty("brn_no", HrServer.str(employee, "BRN_NO"));
        row.addProperty("hrchy_no", hierarchyNo);
        row.addProperty("Hrchy_Nm", hierarchyName(call.store, hierarchyNo, lang));
        row.addProperty("emp_no", HrServer.str(employee, "EMP_NO"));
        row.addProperty("emp_nm", Store.name(employee, lang));
        row.addProperty("emp_job_no", HrServer.str(employee, "JOB_NO"));
        row.addProperty("job_nm", text(employee, "JOB_NM", lang));
        row.addProperty("strt_wrk_date", HrServer.str(employee, "STRT_WRK_DATE"));
        return row;
    }

    /**
     * The URL employee's variable article entries of the fiscal year, for the posted period and
     * article ("" = any), plus the lists the screen's spinners show: the year's periods, every
     * article, and the employee with his staff.
     */
    private static JsonObject variableArticles(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        JsonObject employee = call.store.employee(empNo);
        if (employee == null) {
            return unknownEmployee("Variable_Dtls");
        }
        String year = schemaYear(call);
        JsonObject posted = call.item("Period_Dtls");
        String period = HrServer.str(posted, "periodNo");
        String articleNo = HrServer.str(posted, "articleNo");

        JsonArray rows = new JsonArray();
        for (JsonObject entry : rows(call.store, "payroll_variables", "EMP_NO", empNo, "YR_NO", year)) {
            if ((period.isEmpty() || HrServer.str(entry, "PRD_NO").equals(period))
                    && (articleNo.isEmpty() || HrServer.str(entry, "ARTCL_NO").equals(articleNo))) {
                JsonObject article = article(call.store, HrServer.str(entry, "ARTCL_NO"));
                JsonObject row = new JsonObject();
                row.addProperty("EMP_NO", empNo);
                row.addProperty("EMP_NM", Store.name(employee, lang));
                row.addProperty("ARTCL_NM", text(article, "ARTCL_NM", lang));
                row.addProperty("ARTCL_TYP_NM", articleTypeName(call.store, article, lang));
                row.addProperty("ARTCL_VAL_TYP_NM", text(call.store.row("value_types", "VAL_TYP",
                        HrServer.str(entry, "VAL_TYP")), "VAL_TYP_NM", lang));
                row.addProperty("ARTCL_VAL", HrServer.str(entry, "ARTCL_VAL"));
                row.addProperty("CUR_CODE", HrServer.str(entry, "CUR_CODE"));
                row.addProperty("AMT", HrServer.str(entry, "AMT"));
                row.addProperty("PRD_NO_HRS", HrServer.str(entry, "PRD_NO"));
                row.addProperty("YR_NO_HRS", year);
                rows.add(row);
            }
        }

        JsonArray periods = new JsonArray();
        for (int month = 1; month <= 12; month++) {
            periods.add(period(month, lang));
        }
        List<JsonObject> people = new ArrayList<>();
        people.add(employee);
        people.addAll(call.store.staffOf(empNo));
        JsonArray employees = new JsonArray();
        for (JsonObject person : people) {
            JsonObject item = new JsonObject();
            item.addProperty("EMP_NM", Store.name(person, lang));
            item.addProperty("EMP_NO", HrServer.str(person, "EMP_NO"));
            employees.add(item);
        }
        JsonObject reply = HrServer.reply("Period_Dtls", periods);
        reply.add("Article_Dtls", articleList(call, "0"));
        reply.add("Employee_Details", employees);
        reply.add("Variable_Dtls", rows);
        return reply;
    }

    /** The payroll articles of a type ("0" = all). */
    private static JsonArray articleList(Call call, String type) {
        JsonArray articles = new JsonArray();
        for (JsonObject article : call.store.rows("payroll_articles")) {
            if ("0".equals(type) || HrServer.str(article, "ARTCL_TYP").equals(type)) {
                JsonObject item = new JsonObject();
                item.addProperty("ARTCL_NM", text(article, "ARTCL_NM", call.param("lang")));
                item.addProperty("ARTCL_NO", HrServer.str(article, "ARTCL_NO"));
                articles.add(item);
            }
        }
        return articles;
    }

    private static JsonObject articles(Call call) {
        return HrServer.reply("Article_No", articleList(call, call.param("type")));
    }

    /** The employee's holiday balances: now (opening + earned - consumed) and deserved (opening + earned). */
    private static JsonObject holidayBalances(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        JsonObject employee = call.store.employee(empNo);
        if (employee == null) {
            return unknownEmployee("Payroll_empHldy_balances");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject vacation : call.store.rows("employee_vacations", "EMP_NO", empNo)) {
            BigDecimal deserved = decimal(HrServer.str(vacation, "opn_hldy_blnc"))
                    .add(decimal(HrServer.str(vacation, "hldy_blnc_rnwl")));
            JsonObject row = new JsonObject();
            row.addProperty("EMP_NO", empNo);
            row.addProperty("EMP_NM", Store.name(employee, lang));
            row.addProperty("HLDY_NO", HrServer.str(vacation, "hldy_no"));
            row.addProperty("HLDY_NM", text(vacation, "hldy_nm", lang));
            row.addProperty("HLDY_BLNC", plain(deserved.subtract(decimal(HrServer.str(vacation, "consumed")))));
            row.addProperty("HLDY_BLNC_DSRVD", plain(deserved));
            rows.add(row);
        }
        return HrServer.reply("Payroll_empHldy_balances", rows);
    }

    /** The employee's loan installments by date; unpaid "1" keeps those with something left. */
    private static JsonObject loansGranted(Call call) {
        boolean unpaidOnly = "1".equals(call.param("unpaid"));
        List<JsonObject> installments = call.store.rows("loan_installments", "EMP_NO", call.param("emp"));
        installments.sort((a, b) -> HrServer.str(a, "INSTLMNT_DATE").compareTo(HrServer.str(b, "INSTLMNT_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject installment : installments) {
            BigDecimal amount = decimal(HrServer.str(installment, "INSTLMNT_AMT"));
            BigDecimal paid = paid(call.store, HrServer.str(installment, "YR_NO"), HrServer.str(installment, "PRD_NO"))
                    ? amount : BigDecimal.ZERO;
            BigDecimal left = amount.subtract(paid);
            if (unpaidOnly && left.signum() <= 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("YR_NO_HRS", HrServer.str(installment, "YR_NO"));
            row.addProperty("PRD_NO_HRS", HrServer.str(installment, "PRD_NO"));
            row.addProperty("INSTLMNT_NO", HrServer.str(installment, "INSTLMNT_NO"));
            row.addProperty("INSTLMNT_DATE", HrServer.str(installment, "INSTLMNT_DATE"));
            row.addProperty("CUR_CODE", HrServer.str(installment, "CUR_CODE"));
            row.addProperty("INSTLMNT_AMT", plain(amount));
            row.addProperty("PAID_AMT", plain(paid));
            row.addProperty("REM_AMT", plain(left));
            rows.add(row);
        }
        return HrServer.reply("Payroll_loanGranted", rows);
    }

    // ---------------------------------------------------------------- finance report

    /** The employee's trust requests of the fiscal year, with the manager's and the HR decision. */
    private static JsonObject financeReport(Call call) {
        String year = call.param("year");
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), TRUST, -1)) {
            if (!fiscalYear(call.store, request).equals(year)) {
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
            row.addProperty("CUR_CODE", HrServer.str(request.fields, "CUR_CODE"));
            row.addProperty("DOC_AMT", HrServer.str(request.fields, "DOC_AMT"));
            row.addProperty("CUR_RATE", HrServer.str(request.fields, "CUR_RATE"));
            row.addProperty("PRCSSD_FLG", String.valueOf(request.hrStatus));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            row.addProperty("APRV_EMP_NO", request.decidedBy);
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            row.addProperty("APRV_EMP_DATE", request.decisionDate);
            row.addProperty("APRV_EMP_DSC", request.decisionNote);
            rows.add(row);
        }
        return HrServer.reply("Finance_Reports", rows);
    }

    // ---------------------------------------------------------------- dashboard

    /** Whole years from the date to today; -1 when the date is missing. */
    private static int yearsSince(LocalDate date) {
        return date == null ? -1 : Period.between(date, LocalDate.now()).getYears();
    }

    private static LocalDate birthDate(JsonObject employee) {
        return Store.parse(HrServer.str(employee, "BRTH_AD_DATE"), "dd/MM/yyyy");
    }

    /** "from - to" of the band of this width the value falls in. */
    private static String band(int value, int width) {
        int from = value / width * width;
        return from + " - " + (from + width - 1);
    }

    /** The employees counted per key, in key order of first appearance (sorted when asked). */
    private static Map<String, Integer> count(List<JsonObject> employees, Function<JsonObject, String> key, boolean sorted) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject employee : employees) {
            String value = key.apply(employee);
            counts.merge(value.isEmpty() ? "-" : value, 1, Integer::sum);
        }
        if (!sorted) {
            return counts;
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort((a, b) -> {
            int na = leadingNumber(a);
            int nb = leadingNumber(b);
            return na != nb ? Integer.compare(na, nb) : a.compareTo(b);
        });
        Map<String, Integer> ordered = new LinkedHashMap<>();
        for (String k : keys) {
            ordered.put(k, counts.get(k));
        }
        return ordered;
    }

    private static int leadingNumber(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? Integer.MAX_VALUE : Integer.parseInt(text.substring(0, end));
    }

    /** [{labelKey: key, countKey: count}] of these counts. */
    private static JsonArray counted(Map<String, Integer> counts, String labelKey, String countKey) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(labelKey, entry.getKey());
            row.addProperty(countKey, String.valueOf(entry.getValue()));
            rows.add(row);
        }
        return rows;
    }

    /** Like counted, plus employee_percent of the whole. */
    private static JsonArray countedWithPercent(Map<String, Integer> counts, String labelKey, int total) {
        JsonArray rows = counted(counts, labelKey, "employee_count");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            row.addProperty("employee_percent", percent(HrServer.num(row, "employee_count"), total));
        }
        return rows;
    }

    /** The employee's nationality row (nationalities, by NTNLTY_NM), or null. */
    private static JsonObject nationality(Store store, JsonObject employee) {
        return store.row("nationalities", "NTNLTY_NM", HrServer.str(employee, "NTNLTY_NM"));
    }

    /** The store's employees counted by every category the statistics screen offers. */
    private static JsonObject statistics(Call call) {
        Store store = call.store;
        String lang = call.param("lang");
        List<JsonObject> employees = store.rows("employees");
        int total = employees.size();
        JsonObject reply = new JsonObject();

        reply.add("Age", counted(count(employees, e -> {
            int age = yearsSince(birthDate(e));
            return age < 0 ? "" : band(age, 10);
        }, true), "AGE", "CNT"));

        JsonArray branches = new JsonArray();
        for (Map.Entry<String, Integer> entry : count(employees, e -> HrServer.str(e, "BRN_NO"), true).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("BR_NO", entry.getKey());
            row.addProperty("BR_NAME", branchName(store, entry.getKey(), lang));
            row.addProperty("Count", String.valueOf(entry.getValue()));
            branches.add(row);
        }
        reply.add("Branch", branches);

        reply.add("Citizenship", countedWithPercent(count(employees, e -> text(store.row("citizenships", "CITIZEN",
                HrServer.str(nationality(store, e), "CITIZEN")), "CTZN_NM", lang), false), "Citizenship", total));
        reply.add("Class", counted(count(employees, e -> HrServer.str(e, "CLASS_NO"), true), "CLASS_NO", "employee_count"));
        reply.add("COST", counted(count(employees, e -> text(store.row("cost_centers", "CC_NO",
                HrServer.str(e, "CC_NO")), "CC_NM", lang), false), "COST", "COUNT"));
        reply.add("Currency", counted(count(employees, e -> HrServer.str(e, "CUR_CODE"), false), "CTGRY_NO", "Noofemployees"));
        reply.add("GroupBy", counted(count(employees, e -> HrServer.str(e, "CTGRY_NO"), true), "CTGRY_NO", "employee_count"));

        JsonArray hierarchies = new JsonArray();
        for (Map.Entry<String, Integer> entry : count(employees, e -> HrServer.str(e, "HRCHY_NO"), true).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("Hrchy_no", entry.getKey());
            row.addProperty("HierarchyName", hierarchyName(store, entry.getKey(), lang));
            row.addProperty("count", String.valueOf(entry.getValue()));
            hierarchies.add(row);
        }
        reply.add("Hierarchy", hierarchies);

        reply.add("JobDegree", counted(count(employees, e -> HrServer.str(e, "GRD_NO"), true), "GRD_NO", "employee_count"));
        reply.add("Level", counted(count(employees, e -> HrServer.str(e, "LVL_NO"), true), "Level No", "employee_count"));
        reply.add("Marriage", counted(count(employees, e -> text(store.row("marital_statuses", "SOCIAL_NO",
                HrServer.str(e, "SOCIAL_NO")), "SOCIAL_NM", lang), false), "SCL_ST", "employee_count"));
        reply.add("Nationality", countedWithPercent(count(employees, e -> text(nationality(store, e), "NTNLTY_NM", lang),
                false), "Nationality", total));
        reply.add("Project", counted(count(employees, e -> text(store.row("projects", "PRJ_NO",
                HrServer.str(e, "PRJ_NO")), "PRJ_NM", lang), false), "PROJECT", "COUNT"));
        reply.add("Qualification", counted(count(employees, e -> text(e, "QLFCTN_NM", lang), false), "Qualification", "Count"));
        reply.add("Gender", counted(count(employees, e -> text(store.row("genders", "GNDR", HrServer.str(e, "GNDR")),
                "GNDR", lang), false), "Gender", "count"));
        reply.add("WorkServiceYears", counted(count(employees, e -> {
            int years = yearsSince(Store.parse(HrServer.str(e, "STRT_WRK_DATE"), "yyyy-MM-dd"));
            return years < 0 ? "" : band(years, 5);
        }, true), "SERVICE_YEAR", "COUNT"));
        reply.add("Major", counted(count(employees, e -> text(e, "MAJOR_NM", lang), false), "Specialization", "Majors"));
        return reply;
    }

    /** [{id, labelKey, countKey}] of the employees grouped by the id, labelled from the table. */
    private static JsonArray grouped(List<JsonObject> employees, Function<JsonObject, String> id,
                                     Function<String, String> label, String labelKey, String countKey) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> entry : count(employees, id, true).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", entry.getKey());
            row.addProperty(labelKey, label.apply(entry.getKey()));
            row.addProperty(countKey, String.valueOf(entry.getValue()));
            rows.add(row);
        }
        return rows;
    }

    /** {VALUE: the employees aged from..to, MAX_VALUE: all of them}. */
    private static JsonObject ageBand(List<JsonObject> employees, int from, int to) {
        int inBand = 0;
        for (JsonObject employee : employees) {
            int age = yearsSince(birthDate(employee));
            if (age >= from && age <= to) {
                inBand++;
            }
        }
        JsonObject band = new JsonObject();
        band.addProperty("VALUE", String.valueOf(inBand));
        band.addProperty("MAX_VALUE", String.valueOf(employees.size()));
        return band;
    }

    /** The branch's employees by hierarchy, marital status, nationality, gender and age; 1001 when it has none. */
    private static JsonObject myBranch(Call call) {
        Store store = call.store;
        String lang = call.param("lang");
        List<JsonObject> employees = store.rows("employees", "BRN_NO", call.param("branch"));

        JsonArray hierarchies = new JsonArray();
        for (Map.Entry<String, Integer> entry : count(employees, e -> HrServer.str(e, "HRCHY_NO"), true).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("Hrchy_no", entry.getKey());
            row.addProperty("HierarchyName", hierarchyName(store, entry.getKey(), lang));
            row.addProperty("count", String.valueOf(entry.getValue()));
            hierarchies.add(row);
        }
        JsonObject reply = HrServer.reply("higherarchy", hierarchies);
        reply.add("maritial", grouped(employees, e -> HrServer.str(e, "SOCIAL_NO"),
                no -> text(store.row("marital_statuses", "SOCIAL_NO", no), "SOCIAL_NM", lang), "SCL_ST", "Noofemployees"));
        reply.add("nation", grouped(employees, e -> HrServer.str(nationality(store, e), "NTNLTY_NO"),
                no -> text(store.row("nationalities", "NTNLTY_NO", no), "NTNLTY_NM", lang), "Nationality", "value"));
        reply.add("gender", grouped(employees, e -> HrServer.str(store.row("genders", "GNDR", HrServer.str(e, "GNDR")), "GNDR_NO"),
                no -> text(store.row("genders", "GNDR_NO", no), "GNDR", lang), "Gender", "value"));
        reply.add("age10to30", ageBand(employees, 10, 30));
        reply.add("age31to50", ageBand(employees, 31, 50));
        reply.add("age50", ageBand(employees, 51, 200));
        if (employees.isEmpty()) {
            reply.add("Result", HrServer.result(1001, "no employees in branch " + call.param("branch")));
        }
        return reply;
    }

    /** [{label, value}] of the employee's requests of this type in the year, per decision. */
    private static JsonArray byDecision(Call call, int docType, String year) {
        int[] counts = new int[3];
        for (Request request : call.store.listOwn(call.param("emp"), docType, -1)) {
            if (fiscalYear(call.store, request).equals(year) && request.status >= 0 && request.status < counts.length) {
                counts[request.status]++;
            }
        }
        JsonArray rows = new JsonArray();
        for (int status = 0; status < counts.length; status++) {
            JsonObject row = new JsonObject();
            row.addProperty("label", text(call.store.row("request_statuses", "STATUS", String.valueOf(status)),
                    "STATUS_NM", call.param("lang")));
            row.addProperty("value", String.valueOf(counts[status]));
            rows.add(row);
        }
        return rows;
    }

    /** The employee's requests of the schema's fiscal year per type and decision, and his holiday balances. */
    private static JsonObject yearWise(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(1001, "unknown employee " + empNo);
        }
        String year = schemaYear(call);
        JsonObject reply = HrServer.reply("HolidayReq", byDecision(call, Store.LEAVE, year));
        reply.add("permissionReq", byDecision(call, Store.PERMISSION, year));
        reply.add("holifayAdjustReq", byDecision(call, Store.HOLIDAY_ADJUSTMENT, year));
        reply.add("loanRequests", byDecision(call, Store.LOAN, year));
        reply.add("updateDataRequests", byDecision(call, Store.DATA_UPDATE, year));
        JsonArray balances = new JsonArray();
        for (JsonObject vacation : call.store.rows("employee_vacations", "EMP_NO", empNo)) {
            BigDecimal now = decimal(HrServer.str(vacation, "opn_hldy_blnc"))
                    .add(decimal(HrServer.str(vacation, "hldy_blnc_rnwl")))
                    .subtract(decimal(HrServer.str(vacation, "consumed")));
            JsonObject row = new JsonObject();
            row.addProperty("HLDY_NO", HrServer.str(vacation, "hldy_no"));
            row.addProperty("LABEL", text(vacation, "hldy_nm", lang));
            row.addProperty("VAL", plain(now));
            row.addProperty("SERIES", year);
            row.addProperty("COLOR", "");
            balances.add(row);
        }
        reply.add("holidaybalance", balances);
        return reply;
    }

    // ---------------------------------------------------------------- human resources

    /** The decisions about the employee issued in the branch, oldest first. */
    private static JsonObject decisions(Call call) {
        Store store = call.store;
        String lang = call.param("lang");
        List<JsonObject> decisions = rows(store, "admin_decisions", "EMP_NO", call.param("emp"), "BRN_NO", call.param("branch"));
        decisions.sort((a, b) -> HrServer.str(a, "DOC_DATE").compareTo(HrServer.str(b, "DOC_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject decision : decisions) {
            JsonObject row = new JsonObject();
            row.addProperty("DCSN_CODE", HrServer.str(decision, "DCSN_CODE"));
            row.addProperty("DOC_DATE", HrServer.str(decision, "DOC_DATE"));
            row.addProperty("DCSN_TXT", text(decision, "DCSN_TXT", lang));
            row.addProperty("DCSN_SURC", text(decision, "DCSN_SURC", lang));
            row.addProperty("DCSN_JOB_SURC", text(decision, "DCSN_JOB_SURC", lang));
            row.addProperty("DCSN_CLSS", text(decision, "DCSN_CLSS", lang));
            row.addProperty("EMP_NO", HrServer.str(decision, "EMP_NO"));
            row.addProperty("EMP_NAME", Store.name(store.employee(HrServer.str(decision, "EMP_NO")), lang));
            row.addProperty("BRN_NO", HrServer.str(decision, "BRN_NO"));
            row.addProperty("BRN_NAME", branchName(store, HrServer.str(decision, "BRN_NO"), lang));
            rows.add(row);
        }
        return HrServer.reply("AdministrativeDecision", rows);
    }

    /** The employee's transfers, oldest first, with branch, hierarchy and cost center names. */
    private static JsonObject transfers(Call call) {
        Store store = call.store;
        String lang = call.param("lang");
        List<JsonObject> transfers = store.rows("admin_transfers", "EMP_NO", call.param("emp"));
        transfers.sort((a, b) -> HrServer.str(a, "TRNSMSN_DATE").compareTo(HrServer.str(b, "TRNSMSN_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject transfer : transfers) {
            JsonObject row = new JsonObject();
            row.addProperty("EMP_NO", HrServer.str(transfer, "EMP_NO"));
            row.addProperty("EMP_NM", Store.name(store.employee(HrServer.str(transfer, "EMP_NO")), lang));
            row.addProperty("TRNSMSN_DATE", HrServer.str(transfer, "TRNSMSN_DATE"));
            row.addProperty("DCSN_NO", HrServer.str(transfer, "DCSN_NO"));
            row.addProperty("DCSN_DATE", HrServer.str(transfer, "DCSN_DATE"));
            row.addProperty("CRNT_BRN_NO", HrServer.str(transfer, "CRNT_BRN_NO"));
            row.addProperty("CRNT_BRN_NM", branchName(store, HrServer.str(transfer, "CRNT_BRN_NO"), lang));
            row.addProperty("NEW_BRN_NO", HrServer.str(transfer, "NEW_BRN_NO"));
            row.addProperty("NEW_BRN_NM", branchName(store, HrServer.str(transfer, "NEW_BRN_NO"), lang));
            row.addProperty("CRNT_HRCHY_NO", HrServer.str(transfer, "CRNT_HRCHY_NO"));
            row.addProperty("CRNT_HRCHY_NM", hierarchyName(store, HrServer.str(transfer, "CRNT_HRCHY_NO"), lang));
            row.addProperty("NEW_HRCHY_NO", HrServer.str(transfer, "NEW_HRCHY_NO"));
            row.addProperty("NEW_HRCHY_NM", hierarchyName(store, HrServer.str(transfer, "NEW_HRCHY_NO"), lang));
            row.addProperty("CRNT_CC_NM", text(store.row("cost_centers", "CC_NO", HrServer.str(transfer, "CRNT_CC_NO")), "CC_NM", lang));
            row.addProperty("NEW_CC_NM", text(store.row("cost_centers", "CC_NO", HrServer.str(transfer, "NEW_CC_NO")), "CC_NM", lang));
            row.addProperty("DCSN_ISSUE_SIDE_NM", text(transfer, "DCSN_ISSUE_SIDE", lang));
            rows.add(row);
        }
        return HrServer.reply("Administrative_Details", rows);
    }

    // ---------------------------------------------------------------- other services

    /** The branch's official holidays of the schema's fiscal year, by date, with the day's name. */
    private static JsonObject officialHolidays(Call call) {
        String lang = call.param("lang");
        List<JsonObject> holidays = rows(call.store, "official_holidays", "BRN_NO", call.param("branch"), "YR_NO", schemaYear(call));
        holidays.sort((a, b) -> HrServer.str(a, "PRD_DATE").compareTo(HrServer.str(b, "PRD_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject holiday : holidays) {
            LocalDate date = Store.parse(HrServer.str(holiday, "PRD_DATE"), "yyyy-MM-dd");
            JsonObject row = new JsonObject();
            row.addProperty("BRN_NO", HrServer.str(holiday, "BRN_NO"));
            row.addProperty("PRD_NO", HrServer.str(holiday, "PRD_NO"));
            row.addProperty("PRD_DATE", HrServer.str(holiday, "PRD_DATE"));
            row.addProperty("DAY_NM", date.getDayOfWeek().getDisplayName(TextStyle.FULL, locale(lang)));
            row.addProperty("YR_NO", HrServer.str(holiday, "YR_NO"));
            row.addProperty("HLDY_DSC", text(holiday, "HLDY_DSC", lang));
            rows.add(row);
        }
        return HrServer.reply("Other_List", rows);
    }

    /**
     * The employee's postings matching the posted account, currency, dates (month first, M/d/yyyy;
     * "" = open) and posted flag ("" = any), by date; null when a date doesn't parse.
     */
    private static List<JsonObject> postings(Call call) {
        JsonObject filter = call.item("Account_Dtls");
        String account = HrServer.str(filter, "accountCode");
        String currency = HrServer.str(filter, "currencyCode");
        String posted = HrServer.str(filter, "post_flag");
        String fromText = HrServer.str(filter, "fromDate").trim();
        String toText = HrServer.str(filter, "toDate").trim();
        String from = fromText.isEmpty() ? "" : Store.iso(fromText, "M/d/yyyy");
        String to = toText.isEmpty() ? "" : Store.iso(toText, "M/d/yyyy");
        if (from == null || to == null) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : call.store.rows("account_entries", "EMP_NO", call.param("emp"))) {
            String date = HrServer.str(entry, "DOC_DATE");
            if ((account.isEmpty() || HrServer.str(entry, "AC_CODE").equals(account))
                    && (currency.isEmpty() || HrServer.str(entry, "CUR_CODE").equals(currency))
                    && (posted.isEmpty() || HrServer.str(entry, "POST_FLG").equals(posted))
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)) {
                found.add(entry);
            }
        }
        found.sort((a, b) -> HrServer.str(a, "DOC_DATE").compareTo(HrServer.str(b, "DOC_DATE")));
        return found;
    }

    private static JsonArray postingRows(List<JsonObject> entries) {
        JsonArray rows = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"DOC_NO", "DOC_DATE", "REF_NO", "DOC_DESC", "CUR_CODE", "BRN_NO",
                    "AC_CODE_DTL", "AC_DTL_TYP", "DOC_SER"}) {
                row.addProperty(key, HrServer.str(entry, key));
            }
            row.addProperty("DR_AMT", plain(decimal(HrServer.str(entry, "DR_AMT"))));
            row.addProperty("CR_AMT", plain(decimal(HrServer.str(entry, "CR_AMT"))));
            rows.add(row);
        }
        return rows;
    }

    /** The employee's accounts and the currencies of his postings; 101 without accounts, 102 without currencies. */
    private static JsonObject accountLists(Call call) {
        String empNo = call.param("emp");
        String lang = call.param("lang");
        JsonArray accounts = new JsonArray();
        for (JsonObject account : call.store.rows("employee_accounts", "EMP_NO", empNo)) {
            JsonObject row = new JsonObject();
            row.addProperty("CODE_NM", HrServer.str(account, "AC_CODE") + " - " + text(account, "AC_NM", lang));
            row.addProperty("CODE", HrServer.str(account, "AC_CODE"));
            accounts.add(row);
        }
        JsonArray currencies = new JsonArray();
        for (JsonObject currency : call.store.rows("currencies")) {
            String code = HrServer.str(currency, "CUR_CODE");
            if (!rows(call.store, "account_entries", "EMP_NO", empNo, "CUR_CODE", code).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("NAME", text(currency, "CUR_NM", lang));
                row.addProperty("CODE", code);
                currencies.add(row);
            }
        }
        List<JsonObject> entries = postings(call);
        JsonObject reply = HrServer.reply("Account_List", accounts);
        reply.add("Currency_List", currencies);
        reply.add("EmployeeDoc_List", postingRows(entries == null ? new ArrayList<>() : entries));
        if (accounts.size() == 0) {
            reply.add("Result", HrServer.result(101, "no accounts for employee " + empNo));
        } else if (currencies.size() == 0) {
            reply.add("Result", HrServer.result(102, "no currencies for employee " + empNo));
        } else if (entries == null) {
            reply.add("Result", HrServer.result(100, "dates are not month first"));
        }
        return reply;
    }

    /** The postings of the posted filter; 105 when there are none. */
    private static JsonObject accountStatement(Call call) {
        List<JsonObject> entries = postings(call);
        JsonObject reply = HrServer.reply("EmployeeDoc_List", postingRows(entries == null ? new ArrayList<>() : entries));
        if (entries == null) {
            reply.add("Result", HrServer.result(100, "dates are not month first"));
        } else if (entries.isEmpty()) {
            reply.add("Result", HrServer.result(105, "no postings for this account, currency and period"));
        }
        return reply;
    }
}
