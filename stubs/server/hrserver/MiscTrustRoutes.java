/*
 * Part of the HR server replacement (test scope, see HrServer): miscellaneous requests (document
 * type 728, miscellaneousDetails/...), trust (finance) requests (715, financeDetails/...) and trust
 * clearances (739, cleartrust/...), all on the Store's shared request life cycle: filing, the
 * filer's own lists, the manager's lists by status, decisions through Store.decide, update and
 * delete while still undecided. A trust clearance keeps its lines (payment type, account, amount,
 * description) in its fields under "LINES" and points to one of the employee's paid trusts
 * (table trust_payments, document type 716) it clears; a clearance with the "close trust" flag
 * closes that trust for new clearances. Seed: seed/misctrust.json (types, currencies, payment
 * types and accounts, paid trusts, and the fields of the frame's seeded requests of these types).
 *
 * Formats as the screens parse them: dates stored yyyy-MM-dd, times HH:mm; amounts as plain
 * numbers without trailing zeros ("1500", "37.5").
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

final class MiscTrustRoutes {

    /** The document type of the paid trusts a clearance clears (the app sends it as DOC_TYP_REF). */
    static final String PAID_TRUST = "716";

    private MiscTrustRoutes() {
    }

    static void register(HrServer server) {
        server.get("miscellaneousDetails/miscellaneoustypes/{s}/{lang}", MiscTrustRoutes::miscNew);
        server.post("miscellaneousDetails/insertmiscellaneous/{s}", MiscTrustRoutes::miscInsert);
        server.get("miscellaneousDetails/{s}/{emp}/{lang}", MiscTrustRoutes::miscPending);
        server.get("miscellaneousDetails/{s}/{emp}/{lang}/{srl}", MiscTrustRoutes::miscForApprover);
        server.post("miscellaneousDetails/approvemiscel/{s}", MiscTrustRoutes::miscDecide);
        server.get("miscellaneousDetails/approvals/miscellaneous/{s}/{emp}/{status}/{lang}", MiscTrustRoutes::miscApprovals);
        server.get("miscellaneousDetails/miscellaneousReports/{s}/{emp}/{lang}", MiscTrustRoutes::miscReport);
        server.get("miscellaneousDetails/miscellaneousDetails/{s}/{lang}/{srl}", MiscTrustRoutes::miscBySerial);
        server.post("miscellaneousDetails/updatemiscellaneous/{s}", MiscTrustRoutes::miscUpdate);
        server.post("miscellaneousDetails/deletemiscellaneous/{s}", MiscTrustRoutes::miscDelete);

        server.get("financeDetails/getFinance/{s}/{year}/{branch}/{lang}", MiscTrustRoutes::financeNew);
        server.post("financeDetails/insertFinances/{s}", MiscTrustRoutes::financeInsert);
        server.get("financeDetails/{s}/{emp}/{lang}", MiscTrustRoutes::financePending);
        server.get("financeDetails/{s}/{emp}/{lang}/{srl}", MiscTrustRoutes::financeForApprover);
        server.post("financeDetails/approvefinance/{s}", MiscTrustRoutes::financeDecide);
        server.get("financeDetails/approvals/trustFinance/{s}/{emp}/{status}/{lang}", MiscTrustRoutes::financeApprovals);
        server.get("financeDetails/getFinance/{s}/{srl}/{lang}", MiscTrustRoutes::financeBySerial);
        server.post("financeDetails/updateFinances/{s}", MiscTrustRoutes::financeUpdate);
        server.post("financeDetails/deletefinances/{s}", MiscTrustRoutes::financeDelete);

        server.get("cleartrust/{s}/{year}/{branch}/{emp}/{lang}", MiscTrustRoutes::clearanceNew);
        server.post("cleartrust/inserttrustclerance/{s}", MiscTrustRoutes::clearanceInsert);
        server.get("cleartrust/docserial/{s}/{srl}/{branch}/{emp}/{lang}", MiscTrustRoutes::clearanceBySerial);
        server.post("cleartrust/updatetrustclearances/{s}", MiscTrustRoutes::clearanceUpdate);
        server.post("cleartrust/deletecleartrustclerances/{s}", MiscTrustRoutes::clearanceDelete);
        server.post("cleartrust/deletecleartrustclerance/{s}", MiscTrustRoutes::clearanceDeleteLine);
        server.get("cleartrust/acname/{s}/{code}/{lang}", MiscTrustRoutes::accountName);
        server.get("cleartrust/reportontrustclerance/{s}/{emp}/{lang}", MiscTrustRoutes::clearanceReport);
        server.get("cleartrust/approvalontrustclerance/{s}/{emp}/{status}/{lang}", MiscTrustRoutes::clearanceApprovals);
        server.post("cleartrust/approvetrustclearances/{s}", MiscTrustRoutes::clearanceDecide);
    }

    // ---------------------------------------------------------------- miscellaneous (728)

    /*
     * Fields: TYP_NO, F_DATE / T_DATE (yyyy-MM-dd or ""), F_TIME / T_TIME (HH:mm or ""), DUR_DAY,
     * DUR_TIME (as the app writes them: days, hours as "H.MM"), DOC_SQ; the description is the
     * request's reason. The insert sends dates month first (MM/dd/yyyy) and times as
     * "<date> H:mm"; the update sends them as its form shows them: d/MM/yyyy and H:mm.
     */

    /** The next doc no and the request types; 102 when there are no types. */
    private static JsonObject miscNew(Call call) {
        JsonArray types = miscTypes(call);
        JsonObject reply = HrServer.reply("MiscelleneousType_Dtls", types);
        reply.addProperty("DocNo", String.valueOf(call.store.nextDocNo(Store.MISCELLANEOUS)));
        if (types.size() == 0) {
            reply.add("Result", HrServer.result(102, "no request types"));
        }
        return reply;
    }

    private static JsonArray miscTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject row : call.store.rows("misc_types")) {
            JsonObject type = new JsonObject();
            type.addProperty("CODE_NM", text(row, "CODE_NM", call.param("lang")));
            type.addProperty("CODE_NO", HrServer.str(row, "CODE_NO"));
            types.add(type);
        }
        return types;
    }

    private static JsonObject miscInsert(Call call) {
        JsonObject posted = call.item("Miscelleneous_Dtls");
        String empNo = HrServer.str(posted, "EMP_NO");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(100, "unknown employee");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYPE_NO"));
        fields.addProperty("F_DATE", date(HrServer.str(posted, "FROM_DATE"), "MM/dd/yyyy"));
        fields.addProperty("T_DATE", date(HrServer.str(posted, "TO_DATE"), "MM/dd/yyyy"));
        fields.addProperty("F_TIME", time(HrServer.str(posted, "FROM_TIME")));
        fields.addProperty("T_TIME", time(HrServer.str(posted, "TO_TIME")));
        fields.addProperty("DUR_DAY", HrServer.str(posted, "DUR_DAYS").trim());
        fields.addProperty("DUR_TIME", HrServer.str(posted, "DUR_HRS").trim());
        fields.addProperty("DOC_SQ", "1");
        call.store.file(Store.MISCELLANEOUS, empNo, HrServer.str(posted, "DOC_DESCRIPTION"), fields);
        return HrServer.ok();
    }

    /** The approver's requests waiting for him (the old style pending list). */
    private static JsonObject miscPending(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.MISCELLANEOUS, Store.NOT_APPROVED)) {
            JsonObject employee = call.store.employee(request.empNo);
            JsonObject row = new JsonObject();
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("EMP_NM", Store.name(employee, call.param("lang")));
            row.addProperty("DUR_DAY", field(request, "DUR_DAY"));
            row.addProperty("F_TIME", field(request, "F_TIME"));
            row.addProperty("T_TIME", field(request, "T_TIME"));
            row.addProperty("DUR_TIME", field(request, "DUR_TIME"));
            row.addProperty("PRMSN_RSON", request.reason);
            row.addProperty("E_MAIL", HrServer.str(employee, "E_MAIL"));
            rows.add(row);
        }
        return HrServer.reply("Miscelleneous_Dtls", rows);
    }

    /** One request of employee emp, for his approver's decision screen. */
    private static JsonObject miscForApprover(Call call) {
        Request request = own(call, Store.MISCELLANEOUS);
        JsonArray rows = new JsonArray();
        if (request == null) {
            JsonObject reply = HrServer.reply("MiscelleneousReq_Dtls", rows);
            reply.add("Result", HrServer.result(100, "no such request"));
            return reply;
        }
        JsonObject employee = call.store.employee(request.empNo);
        JsonObject row = new JsonObject();
        row.addProperty("DOC_SRL", String.valueOf(request.docSer));
        row.addProperty("DOC_NO", String.valueOf(request.docNo));
        row.addProperty("EMP_NO", request.empNo);
        row.addProperty("EMP_NM", Store.name(employee, call.param("lang")));
        row.addProperty("TYP_NO", field(request, "TYP_NO"));
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("DUR_DAY", field(request, "DUR_DAY"));
        row.addProperty("DUR_TIME", field(request, "DUR_TIME"));
        row.addProperty("PRMSN_RSON", request.reason);
        row.add("F_DATE", orNull(field(request, "F_DATE")));
        row.add("T_DATE", orNull(field(request, "T_DATE")));
        row.add("F_TIME", orNull(field(request, "F_TIME")));
        row.add("T_TIME", orNull(field(request, "T_TIME")));
        row.addProperty("E_MAIL", HrServer.str(employee, "E_MAIL"));
        rows.add(row);
        return HrServer.reply("MiscelleneousReq_Dtls", rows);
    }

    private static JsonObject miscDecide(Call call) {
        JsonObject posted = call.item("Miscelleneous_Dtls");
        return decide(call, Store.MISCELLANEOUS, HrServer.str(posted, "DOC_SRL"),
                HrServer.str(posted, "APRVD_EMP_FLG"), HrServer.str(posted, "APRV_EMP_NO"),
                HrServer.str(posted, "APRV_EMP_DSC"));
    }

    /** The approver's requests with this decision (status 0 / 1 / 2). */
    private static JsonObject miscApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.MISCELLANEOUS, status(call))) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("TYP_NO", field(request, "TYP_NO"));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", request.empNo);
            row.add("F_DATE", orNull(field(request, "F_DATE")));
            row.add("T_DATE", orNull(field(request, "T_DATE")));
            row.add("F_TIME", orNull(field(request, "F_TIME")));
            row.add("T_TIME", orNull(field(request, "T_TIME")));
            row.add("DOC_DSC", orNull(request.reason));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            rows.add(row);
        }
        return HrServer.reply("Permission_Dtls", rows);
    }

    /** All of the employee's own requests; times as HH:mm:ss, the report's format. */
    private static JsonObject miscReport(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), Store.MISCELLANEOUS, -1)) {
            JsonObject row = new JsonObject();
            row.addProperty("APPROVED", String.valueOf(request.hrStatus));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            row.addProperty("TYP_NO", field(request, "TYP_NO"));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("F_DATE", field(request, "F_DATE"));
            row.addProperty("T_DATE", field(request, "T_DATE"));
            row.addProperty("F_TIME", seconds(field(request, "F_TIME")));
            row.addProperty("T_TIME", seconds(field(request, "T_TIME")));
            row.addProperty("PRMSN_RSON", request.reason);
            row.addProperty("APRV_EMP_DATE", request.decisionDate == null ? "" : request.decisionDate);
            row.addProperty("APRV_EMP_DSC", request.decisionNote == null ? "" : request.decisionNote);
            rows.add(row);
        }
        return HrServer.reply("Miscelleneous_Dtls", rows);
    }

    /** One request for its filer's update screen; times as MM-dd-yyyy HH:mm:ss. */
    private static JsonObject miscBySerial(Call call) {
        Request request = find(call, call.param("srl"), Store.MISCELLANEOUS);
        JsonArray types = miscTypes(call);
        if (request == null) {
            JsonObject reply = HrServer.reply("MiscelleneousType_Dtls", types);
            reply.add("Result", HrServer.result(100, "no such request"));
            return reply;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("TYP_NO", field(request, "TYP_NO"));
        detail.addProperty("DOC_NO", String.valueOf(request.docNo));
        detail.addProperty("DOC_DATE", request.docDate);
        detail.addProperty("DOC_SQ", field(request, "DOC_SQ"));
        detail.addProperty("F_DATE", field(request, "F_DATE"));
        detail.addProperty("T_DATE", field(request, "T_DATE"));
        detail.addProperty("F_TIME", dateTime(request, "F_TIME"));
        detail.addProperty("T_TIME", dateTime(request, "T_TIME"));
        detail.addProperty("DOC_DSC", request.reason);
        detail.addProperty("DUR_DAY", field(request, "DUR_DAY"));
        detail.addProperty("DUR_TIME", field(request, "DUR_TIME"));
        JsonObject reply = HrServer.reply("DetilsBySrl", detail);
        reply.add("MiscelleneousType_Dtls", types);
        if (types.size() == 0) {
            reply.add("Result", HrServer.result(102, "no request types"));
        }
        return reply;
    }

    private static JsonObject miscUpdate(Call call) {
        JsonObject posted = call.item("Miscelleneous_Dtls");
        Request request = find(call, HrServer.str(posted, "DOC_SRL"), Store.MISCELLANEOUS);
        JsonObject refused = refuseChange(request);
        if (refused != null) {
            return refused;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYPE_NO"));
        fields.addProperty("F_DATE", date(HrServer.str(posted, "FROM_DATE"), "d/M/yyyy"));
        fields.addProperty("T_DATE", date(HrServer.str(posted, "TO_DATE"), "d/M/yyyy"));
        fields.addProperty("F_TIME", time(HrServer.str(posted, "FROM_TIME")));
        fields.addProperty("T_TIME", time(HrServer.str(posted, "TO_TIME")));
        fields.addProperty("DUR_DAY", HrServer.str(posted, "DUR_DAYS").trim());
        fields.addProperty("DUR_TIME", HrServer.str(posted, "DUR_HRS").trim());
        call.store.update(request.docSer, fields);
        request.reason = HrServer.str(posted, "DOC_DESCRIPTION");
        return HrServer.ok();
    }

    private static JsonObject miscDelete(Call call) {
        return delete(call, HrServer.str(call.item("Miscelleneous_Dtls"), "DOC_SRL"), Store.MISCELLANEOUS);
    }

    // ---------------------------------------------------------------- trust (finance) requests (715)

    /*
     * Fields: TYP_NO, CUR_CODE, CUR_RATE (the currency's rate when filed or changed), DOC_AMT,
     * DOC_SQ, BR_YEAR (the fiscal year it was filed in); the description is the request's reason.
     */

    /** The next doc no, today (yyyy-MM-dd), the trust types and the currencies. */
    private static JsonObject financeNew(Call call) {
        JsonObject reply = HrServer.reply("Fin_Type", financeTypes(call));
        reply.add("Currency", currencies(call, "CUR_NM"));
        reply.addProperty("DOC_NO", String.valueOf(call.store.nextDocNo(Store.FINANCE_TRUST)));
        reply.addProperty("Doc_Date", Store.today());
        return reply;
    }

    private static JsonArray financeTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject row : call.store.rows("trust_types")) {
            JsonObject type = new JsonObject();
            type.addProperty("TYP_NM", text(row, "TYP_NM", call.param("lang")));
            type.addProperty("TYP_NO", HrServer.str(row, "TYP_NO"));
            types.add(type);
        }
        return types;
    }

    /** The currencies, the name under nameKey (CUR_NM here, CUR_NAME for the clearance). */
    private static JsonArray currencies(Call call, String nameKey) {
        JsonArray currencies = new JsonArray();
        for (JsonObject row : call.store.rows("trust_currencies")) {
            JsonObject currency = new JsonObject();
            currency.addProperty("CUR_CODE", HrServer.str(row, "CUR_CODE"));
            currency.addProperty(nameKey, text(row, "CUR_NM", call.param("lang")));
            currencies.add(currency);
        }
        return currencies;
    }

    private static String rate(Call call, String currency) {
        return amount(HrServer.str(call.store.row("trust_currencies", "CUR_CODE", currency), "CUR_RATE"));
    }

    private static JsonObject financeInsert(Call call) {
        JsonObject posted = call.item("Loan_Dtls");
        String empNo = HrServer.str(posted, "EMP_NO");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(100, "unknown employee");
        }
        JsonObject fields = financeFields(call, posted);
        if (fields == null) {
            return HrServer.error(100, "no valid amount or currency");
        }
        fields.addProperty("DOC_SQ", "1");
        fields.addProperty("BR_YEAR", HrServer.str(posted, "BR_YEAR"));
        call.store.file(Store.FINANCE_TRUST, empNo, HrServer.str(posted, "DOC_DESCRIPTION"), fields);
        return HrServer.ok();
    }

    /** TYP_NO, CUR_CODE, CUR_RATE, DOC_AMT from an insert or update element; null when invalid. */
    private static JsonObject financeFields(Call call, JsonObject posted) {
        String currency = HrServer.str(posted, "Currency_CODE");
        String amount = amount(HrServer.str(posted, "AMOUNT"));
        if (amount.isEmpty() || call.store.row("trust_currencies", "CUR_CODE", currency) == null) {
            return null;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(posted, "TYPE_NO"));
        fields.addProperty("CUR_CODE", currency);
        fields.addProperty("CUR_RATE", rate(call, currency));
        fields.addProperty("DOC_AMT", amount);
        return fields;
    }

    private static JsonObject financePending(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.FINANCE_TRUST, Store.NOT_APPROVED)) {
            JsonObject employee = call.store.employee(request.empNo);
            JsonObject row = new JsonObject();
            row.addProperty("DOC_SRL", String.valueOf(request.docSer));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("EMP_NM", Store.name(employee, call.param("lang")));
            row.addProperty("CUR_CODE", field(request, "CUR_CODE"));
            row.addProperty("DOC_AMT", field(request, "DOC_AMT"));
            row.addProperty("DOC_DSC", request.reason);
            row.addProperty("E_MAIL", HrServer.str(employee, "E_MAIL"));
            rows.add(row);
        }
        return HrServer.reply("FinanceDtls", rows);
    }

    private static JsonObject financeForApprover(Call call) {
        Request request = own(call, Store.FINANCE_TRUST);
        JsonArray rows = new JsonArray();
        if (request == null) {
            JsonObject reply = HrServer.reply("TrstFinanceDtls", rows);
            reply.add("Result", HrServer.result(100, "no such request"));
            return reply;
        }
        JsonObject employee = call.store.employee(request.empNo);
        JsonObject row = new JsonObject();
        row.addProperty("DOC_NO", String.valueOf(request.docNo));
        row.addProperty("EMP_NO", request.empNo);
        row.addProperty("EMP_NM", Store.name(employee, call.param("lang")));
        row.addProperty("TYP_NO", field(request, "TYP_NO"));
        row.addProperty("DOC_DATE", request.docDate);
        row.addProperty("DOC_AMT", field(request, "DOC_AMT"));
        row.addProperty("CUR_CODE", field(request, "CUR_CODE"));
        row.addProperty("CUR_RATE", field(request, "CUR_RATE"));
        row.addProperty("DOC_DSC", request.reason);
        row.addProperty("E_MAIL", HrServer.str(employee, "E_MAIL"));
        rows.add(row);
        return HrServer.reply("TrstFinanceDtls", rows);
    }

    private static JsonObject financeDecide(Call call) {
        JsonObject posted = call.item("FinanceDtls");
        return decide(call, Store.FINANCE_TRUST, HrServer.str(posted, "DOC_SRL"),
                HrServer.str(posted, "APRVD_EMP_FLG"), HrServer.str(posted, "EMP_NO"),
                HrServer.str(posted, "EMP_DSC"));
    }

    private static JsonObject financeApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.FINANCE_TRUST, status(call))) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("TYP_NO", field(request, "TYP_NO"));
            row.addProperty("DOC_DATE", request.docDate);
            row.add("DOC_DSC", orNull(request.reason));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("CUR_CODE", field(request, "CUR_CODE"));
            row.addProperty("CUR_RATE", field(request, "CUR_RATE"));
            row.addProperty("DOC_AMT", field(request, "DOC_AMT"));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            rows.add(row);
        }
        return HrServer.reply("Apprls_Finance", rows);
    }

    private static JsonObject financeBySerial(Call call) {
        Request request = find(call, call.param("srl"), Store.FINANCE_TRUST);
        JsonObject details = new JsonObject();
        details.add("Type_NO", financeTypes(call));
        details.add("Currency", currencies(call, "CUR_NM"));
        if (request == null) {
            JsonObject reply = HrServer.reply("Finance_Details", details);
            reply.add("Result", HrServer.result(100, "no such request"));
            return reply;
        }
        JsonObject master = new JsonObject();
        master.addProperty("TYP_NO", field(request, "TYP_NO"));
        master.addProperty("DOC_DATE", request.docDate);
        master.addProperty("DOC_DSC", request.reason);
        master.addProperty("DOC_AMT", field(request, "DOC_AMT"));
        master.addProperty("CUR_CODE", field(request, "CUR_CODE"));
        master.addProperty("DOC_NO", String.valueOf(request.docNo));
        master.addProperty("DOC_SQ", field(request, "DOC_SQ"));
        details.add("Finance_Master", master);
        return HrServer.reply("Finance_Details", details);
    }

    private static JsonObject financeUpdate(Call call) {
        JsonObject posted = call.item("Finance_Details");
        Request request = find(call, HrServer.str(posted, "DOC_SRL"), Store.FINANCE_TRUST);
        JsonObject refused = refuseChange(request);
        if (refused != null) {
            return refused;
        }
        JsonObject fields = financeFields(call, posted);
        if (fields == null) {
            return HrServer.error(100, "no valid amount or currency");
        }
        call.store.update(request.docSer, fields);
        request.reason = HrServer.str(posted, "DOC_DESCRIPTION");
        return HrServer.ok();
    }

    private static JsonObject financeDelete(Call call) {
        return delete(call, HrServer.str(call.item("FINANCE_DTLS"), "DOC_SRL"), Store.FINANCE_TRUST);
    }

    // ---------------------------------------------------------------- trust clearance (739)

    /*
     * Fields: TYP_NO, DOC_NO_REF and DOC_SRL_REF (the paid trust cleared), CUR_CODE, CUR_RATE,
     * DOC_AMT (the amount cleared), CLS_TRUST_FLG (0/1), LINES [{DOC_SQ, RCRD_NO, TYP_NO_PYMNT,
     * DOC_AMT, DOC_DSC_DTL, AC_CODE}]; the description (DOC_DSC) is the request's reason.
     */

    /** A new document: next doc no, today, the first type and currency; no lines. */
    private static JsonObject clearanceNew(Call call) {
        String empNo = call.param("emp");
        JsonObject master = new JsonObject();
        JsonArray types = clearanceTypes(call);
        JsonArray currencies = currencies(call, "CUR_NAME");
        String currency = currencies.size() == 0 ? ""
                : HrServer.str(currencies.get(0).getAsJsonObject(), "CUR_CODE");
        master.addProperty("TYP_NO", types.size() == 0 ? ""
                : HrServer.str(types.get(0).getAsJsonObject(), "CODE_NO"));
        master.addProperty("DOC_NO", String.valueOf(call.store.nextDocNo(Store.TRUST_CLEARANCE)));
        master.addProperty("DOC_DATE", Store.today());
        master.addProperty("DOC_TYP_REF", PAID_TRUST);
        master.addProperty("DOC_NO_REF", "");
        master.addProperty("CUR_CODE", currency);
        master.addProperty("CUR_RATE", rate(call, currency));
        master.addProperty("DOC_AMT", "");
        master.addProperty("DOC_DSC", "");
        master.addProperty("CLS_TRUST_FLG", 0);
        master.addProperty("EMP_NO", empNo);
        master.addProperty("EMP_NM", Store.name(call.store.employee(empNo), call.param("lang")));
        return clearanceReply(call, master, types, currencies, references(call, empNo, null), new JsonArray());
    }

    private static JsonObject clearanceReply(Call call, JsonObject master, JsonArray types, JsonArray currencies,
                                             JsonArray references, JsonArray lines) {
        JsonObject reply = HrServer.reply("MASTER", master);
        reply.add("TypeJSOnArray", types);
        reply.add("currencyJSONArray", currencies);
        reply.add("docNoRefARRAY", references);
        reply.add("acCodeArray", paymentTypes(call));
        reply.add("DETAIL", lines);
        reply.addProperty("CC_CODE", 0);
        reply.addProperty("PJ_NO", 0);
        reply.addProperty("ACTIVE_NO", 0);
        return reply;
    }

    private static JsonArray clearanceTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject row : call.store.rows("clearance_types")) {
            JsonObject type = new JsonObject();
            type.addProperty("TYP_NM", text(row, "TYP_NM", call.param("lang")));
            type.addProperty("CODE_NO", HrServer.str(row, "CODE_NO"));
            types.add(type);
        }
        return types;
    }

    /** The payment types with their account codes. */
    private static JsonArray paymentTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject row : call.store.rows("trust_payment_types")) {
            JsonObject type = new JsonObject();
            type.addProperty("TYP_NM", text(row, "TYP_NM", call.param("lang")));
            type.addProperty("TYP_NO", HrServer.str(row, "TYP_NO"));
            type.addProperty("AC_CODE", HrServer.str(row, "AC_CODE"));
            types.add(type);
        }
        return types;
    }

    /**
     * The employee's paid trusts a clearance may clear: those no undecided or approved clearance
     * has closed, plus the one the shown clearance clears (current; null for a new document).
     */
    private static JsonArray references(Call call, String empNo, Request current) {
        String currentRef = current == null ? null : field(current, "DOC_SRL_REF");
        JsonArray references = new JsonArray();
        for (JsonObject row : call.store.rows("trust_payments", "EMP_NO", empNo)) {
            String srl = HrServer.str(row, "DOC_SRL");
            if (!srl.equals(currentRef) && closed(call, srl)) {
                continue;
            }
            JsonObject reference = new JsonObject();
            reference.addProperty("DOC_NO", HrServer.str(row, "DOC_NO"));
            reference.addProperty("DOC_DATE", HrServer.str(row, "DOC_DATE"));
            reference.addProperty("EMP_NO", empNo);
            reference.addProperty("EMP_NM", Store.name(call.store.employee(empNo), call.param("lang")));
            reference.addProperty("DOC_AMT", amount(HrServer.str(row, "DOC_AMT")));
            reference.addProperty("DOC_AMT_PAID", amount(HrServer.str(row, "DOC_AMT_PAID")));
            reference.addProperty("DOC_DSC", HrServer.str(row, "DOC_DSC"));
            reference.addProperty("DOC_SRL_REF", srl);
            references.add(reference);
        }
        return references;
    }

    /** Whether a clearance that is not rejected closes the paid trust with this serial. */
    private static boolean closed(Call call, String paidTrustSrl) {
        return !call.store.requests(r -> r.docType == Store.TRUST_CLEARANCE && r.status != Store.REJECTED
                && paidTrustSrl.equals(field(r, "DOC_SRL_REF")) && "1".equals(field(r, "CLS_TRUST_FLG"))).isEmpty();
    }

    private static JsonObject clearanceInsert(Call call) {
        List<JsonObject> posted = call.items("TRUST_CLERANCE_DETAILS");
        if (posted.isEmpty()) {
            return HrServer.error(100, "no lines");
        }
        JsonObject head = posted.get(0);
        String empNo = HrServer.str(head, "EMP_NO");
        if (call.store.employee(empNo) == null) {
            return HrServer.error(100, "unknown employee");
        }
        JsonObject fields = clearanceFields(call, head, empNo);
        if (fields == null) {
            return HrServer.error(100, "no such trust to clear");
        }
        fields.add("LINES", lines(posted, new JsonArray()));
        call.store.file(Store.TRUST_CLEARANCE, empNo, HrServer.str(head, "DOC_DSC"), fields);
        return HrServer.ok();
    }

    /** The master fields of a posted element; null when its paid trust is not the employee's. */
    private static JsonObject clearanceFields(Call call, JsonObject head, String empNo) {
        JsonObject paidTrust = call.store.row("trust_payments", "DOC_SRL", HrServer.str(head, "DOC_SRL_REF"));
        if (paidTrust == null || !empNo.equals(HrServer.str(paidTrust, "EMP_NO"))) {
            return null;
        }
        String currency = HrServer.str(head, "CUR_CODE");
        JsonObject fields = new JsonObject();
        fields.addProperty("TYP_NO", HrServer.str(head, "TYP_NO"));
        fields.addProperty("DOC_NO_REF", HrServer.str(paidTrust, "DOC_NO"));
        fields.addProperty("DOC_SRL_REF", HrServer.str(paidTrust, "DOC_SRL"));
        fields.addProperty("CUR_CODE", currency);
        fields.addProperty("CUR_RATE", rate(call, currency));
        fields.addProperty("DOC_AMT", amount(HrServer.str(head, "DOC_AMT")));
        fields.addProperty("CLS_TRUST_FLG", "1".equals(HrServer.str(head, "CLS_TRUST_FLG")) ? "1" : "0");
        return fields;
    }

    /**
     * The posted elements as lines: a line keeps its DOC_SEQ when it has one, a new line (DOC_SEQ
     * "") gets the next number after those of old (the lines stored before) and those posted.
     */
    private static JsonArray lines(List<JsonObject> posted, JsonArray old) {
        int last = 0;
        for (JsonElement line : old) {
            last = Math.max(last, HrServer.num(line.getAsJsonObject(), "DOC_SQ"));
        }
        for (JsonObject element : posted) {
            last = Math.max(last, HrServer.num(element, "DOC_SEQ"));
        }
        JsonArray lines = new JsonArray();
        for (JsonObject element : posted) {
            String sequence = HrServer.str(element, "DOC_SEQ").trim();
            JsonObject line = new JsonObject();
            line.addProperty("DOC_SQ", sequence.isEmpty() ? String.valueOf(++last) : sequence);
            line.addProperty("RCRD_NO", HrServer.str(element, "RECORD_NO"));
            line.addProperty("TYP_NO_PYMNT", HrServer.str(element, "PAYMNT_TYP"));
            line.addProperty("DOC_AMT", amount(HrServer.str(element, "DMY_DOC_AMT")));
            line.addProperty("DOC_DSC_DTL", HrServer.str(element, "DOC_DSC_DTL"));
            line.addProperty("AC_CODE", HrServer.str(element, "AC_CODE"));
            lines.add(line);
        }
        return lines;
    }

    private static JsonArray storedLines(Request request) {
        JsonElement lines = request.fields.get("LINES");
        return lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject clearanceBySerial(Call call) {
        Request request = find(call, call.param("srl"), Store.TRUST_CLEARANCE);
        if (request == null) {
            JsonObject reply = HrServer.error(100, "no such clearance");
            reply.add("DETAIL", new JsonArray());
            return reply;
        }
        JsonObject employee = call.store.employee(request.empNo);
        JsonObject master = new JsonObject();
        master.addProperty("TYP_NO", field(request, "TYP_NO"));
        master.addProperty("DOC_NO", String.valueOf(request.docNo));
        master.addProperty("DOC_DATE", request.docDate);
        master.addProperty("DOC_TYP_REF", PAID_TRUST);
        master.addProperty("DOC_NO_REF", field(request, "DOC_NO_REF"));
        master.addProperty("CUR_CODE", field(request, "CUR_CODE"));
        master.addProperty("CUR_RATE", field(request, "CUR_RATE"));
        master.addProperty("DOC_AMT", field(request, "DOC_AMT"));
        master.addProperty("DOC_DSC", request.reason);
        master.addProperty("CLS_TRUST_FLG", HrServer.num(request.fields, "CLS_TRUST_FLG"));
        master.addProperty("EMP_NO", request.empNo);
        master.addProperty("EMP_NM", Store.name(employee, call.param("lang")));
        return clearanceReply(call, master, clearanceTypes(call), currencies(call, "CUR_NAME"),
                references(call, request.empNo, request), Store.array(jsonObjects(storedLines(request))));
    }

    /** Replaces the master from the first element and the lines by the posted ones. */
    private static JsonObject clearanceUpdate(Call call) {
        List<JsonObject> posted = call.items("TRUST_CLERANCE_DETAILS");
        if (posted.isEmpty()) {
            return HrServer.ok(); // every line was removed on the screen: nothing to change
        }
        JsonObject head = posted.get(0);
        Request request = find(call, HrServer.str(head, "DOC_SRL"), Store.TRUST_CLEARANCE);
        JsonObject refused = refuseChange(request);
        if (refused != null) {
            return refused;
        }
        JsonObject fields = clearanceFields(call, head, request.empNo);
        if (fields == null) {
            return HrServer.error(100, "no such trust to clear");
        }
        fields.add("LINES", lines(posted, storedLines(request)));
        call.store.update(request.docSer, fields);
        request.reason = HrServer.str(head, "DOC_DSC");
        return HrServer.ok();
    }

    private static JsonObject clearanceDelete(Call call) {
        return delete(call, HrServer.str(call.body(), "DOC_SRL"), Store.TRUST_CLEARANCE);
    }

    /** Removes one line (DOC_SQ); a line never saved (DOC_SQ "") has nothing to remove. */
    private static JsonObject clearanceDeleteLine(Call call) {
        Request request = find(call, HrServer.str(call.body(), "DOC_SRL"), Store.TRUST_CLEARANCE);
        JsonObject refused = refuseChange(request);
        if (refused != null) {
            return refused;
        }
        String sequence = HrServer.str(call.body(), "DOC_SQ").trim();
        if (sequence.isEmpty()) {
            return HrServer.ok();
        }
        JsonArray kept = new JsonArray();
        for (JsonElement line : storedLines(request)) {
            if (!sequence.equals(HrServer.str(line.getAsJsonObject(), "DOC_SQ"))) {
                kept.add(line);
            }
        }
        if (kept.size() == storedLines(request).size()) {
            return HrServer.error(100, "no such line");
        }
        request.fields.add("LINES", kept);
        return HrServer.ok();
    }

    private static JsonObject accountName(Call call) {
        JsonObject account = call.store.row("trust_accounts", "AC_CODE", call.param("code"));
        if (account == null) {
            return HrServer.error(1, "no such account");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("AC_NAME", text(account, "AC_NAME", call.param("lang")));
        return reply;
    }

    /** The employee's clearances, one row per line: TRUST_AMT the paid trust, PAY_TRUST_AMT the line. */
    private static JsonObject clearanceReport(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwn(call.param("emp"), Store.TRUST_CLEARANCE, -1)) {
            for (JsonObject line : jsonObjects(storedLines(request))) {
                JsonObject row = new JsonObject();
                row.addProperty("APPROVED", String.valueOf(request.hrStatus));
                row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
                row.addProperty("TYP_NO", field(request, "TYP_NO"));
                row.addProperty("DOC_NO", String.valueOf(request.docNo));
                row.addProperty("DOC_DATE", request.docDate);
                row.addProperty("DOC_DSC_DTL", HrServer.str(line, "DOC_DSC_DTL"));
                row.addProperty("EMP_NO", request.empNo);
                row.addProperty("PRCSSD_FLG", String.valueOf(request.hrStatus));
                row.addProperty("APRV_EMP_NO", request.decidedBy == null ? "" : request.decidedBy);
                row.addProperty("TRUST_AMT", trustAmount(call, request));
                row.addProperty("PAY_TRUST_AMT", HrServer.str(line, "DOC_AMT"));
                row.addProperty("CLS_TRUST_FLG", field(request, "CLS_TRUST_FLG"));
                row.addProperty("DOC_SRL", String.valueOf(request.docSer));
                rows.add(row);
            }
        }
        return HrServer.reply("Clear_Trust_Detail", rows);
    }

    /** The approver's clearances with this decision, one row per line. */
    private static JsonObject clearanceApprovals(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), Store.TRUST_CLEARANCE, status(call))) {
            for (JsonObject line : jsonObjects(storedLines(request))) {
                JsonObject row = new JsonObject();
                row.addProperty("TYP_NO", field(request, "TYP_NO"));
                row.addProperty("DOC_NO", String.valueOf(request.docNo));
                row.addProperty("DOC_DATE", request.docDate);
                row.addProperty("DOC_DSC_DTL", HrServer.str(line, "DOC_DSC_DTL"));
                row.addProperty("EMP_NO", request.empNo);
                row.addProperty("TYP_NO_PYMNT", HrServer.str(line, "TYP_NO_PYMNT"));
                row.addProperty("DOC_AMT", HrServer.str(line, "DOC_AMT"));
                row.addProperty("TRUST_AMT", trustAmount(call, request));
                rows.add(row);
            }
        }
        return HrServer.reply("Trust_Approval", rows);
    }

    private static String trustAmount(Call call, Request request) {
        return amount(HrServer.str(call.store.row("trust_payments", "DOC_SRL", field(request, "DOC_SRL_REF")), "DOC_AMT"));
    }

    private static JsonObject clearanceDecide(Call call) {
        JsonObject posted = call.item("Trust_Dtls");
        return decide(call, Store.TRUST_CLEARANCE, HrServer.str(posted, "DOC_SRL"),
                HrServer.str(posted, "APRVD_EMP_FLG"), HrServer.str(posted, "EMP_NO"),
                HrServer.str(posted, "EMP_DSC"));
    }

    // ---------------------------------------------------------------- the shared steps

    /** The request with this serial if it is of docType, else null. */
    private static Request find(Call call, String docSer, int docType) {
        Request request = call.store.find(docSer);
        return request != null && request.docType == docType ? request : null;
    }

    /** The request {srl} of employee {emp}, of docType; null when there is none. */
    private static Request own(Call call, int docType) {
        Request request = find(call, call.param("srl"), docType);
        return request != null && request.empNo.equals(call.param("emp")) ? request : null;
    }

    /** Why the filer may not change the request (none, decided); null when he may. */
    private static JsonObject refuseChange(Request request) {
        if (request == null) {
            return HrServer.error(100, "no such request");
        }
        if (request.status != Store.NOT_APPROVED || request.hrStatus != Store.NOT_APPROVED) {
            return HrServer.error(100, "the request is decided already");
        }
        return null;
    }

    private static JsonObject delete(Call call, String docSer, int docType) {
        Request request = find(call, docSer, docType);
        JsonObject refused = refuseChange(request);
        if (refused != null) {
            return refused;
        }
        call.store.delete(request.docSer);
        return HrServer.ok();
    }

    /** The direct manager's decision 0 / 1 / 2 on a request waiting for him. */
    private static JsonObject decide(Call call, int docType, String docSer, String flag, String approver, String note) {
        Request request = find(call, docSer, docType);
        if (request == null) {
            return HrServer.error(100, "no such request");
        }
        if (!approver.equals(request.approver)) {
            return HrServer.error(100, "the request waits for another approver");
        }
        int status;
        try {
            status = Integer.parseInt(flag.trim());
        } catch (NumberFormatException e) {
            status = -1;
        }
        if (status != Store.NOT_APPROVED && status != Store.APPROVED && status != Store.REJECTED) {
            return HrServer.error(100, "no such decision: " + flag);
        }
        call.store.decide(request.docSer, status, approver, note);
        return HrServer.ok();
    }

    /** The {status} path parameter (0 / 1 / 2); 9, which no request has, when it is none. */
    private static int status(Call call) {
        try {
            int status = Integer.parseInt(call.param("status").trim());
            return status < 0 ? 9 : status;
        } catch (NumberFormatException e) {
            return 9;
        }
    }

    // ---------------------------------------------------------------- values and formats

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    private static String text(JsonObject row, String key, String lang) {
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    private static String field(Request request, String key) {
        return HrServer.str(request.fields, key);
    }

    /** A JSON string, or null for an empty value (the lists show "-" for null). */
    private static JsonElement orNull(String value) {
        return value == null || value.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }

    /** A date in pattern as yyyy-MM-dd; "" when empty or not a date. */
    private static String date(String text, String pattern) {
        String iso = Store.iso(text, pattern);
        return iso == null ? "" : iso;
    }

    /** The time in "H:m" or "<date> H:m" as HH:mm; "" when there is none. */
    private static String time(String text) {
        String value = text.trim();
        int space = value.lastIndexOf(' ');
        if (space >= 0) {
            value = value.substring(space + 1);
        }
        if (value.isEmpty()) {
            return "";
        }
        try {
            return LocalTime.parse(value, DateTimeFormatter.ofPattern("H:m")).toString();
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** HH:mm as HH:mm:ss; "" stays "". */
    private static String seconds(String time) {
        return time.isEmpty() ? "" : time + ":00";
    }

    /** The time field on the request's own date (F_DATE, else the doc date): MM-dd-yyyy HH:mm:ss. */
    private static String dateTime(Request request, String key) {
        String time = field(request, key);
        if (time.isEmpty()) {
            return "";
        }
        String date = field(request, "F_DATE").isEmpty() ? request.docDate : field(request, "F_DATE");
        return Store.format(date, "MM-dd-yyyy") + " " + time + ":00";
    }

    /** A number as plain text without trailing zeros ("1500", "37.5"); "" when it is none. */
    static String amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim()).stripTrailingZeros();
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static List<JsonObject> jsonObjects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }
}
