/*
 * Part of the HR server replacement (test scope, see HrServer): the app frame's calls. Login, the
 * menu tree, news, favourites, the request counts and lists every area's requests feed (from the
 * Store's shared request life cycle), the dashboard badges, the leave day count, password change,
 * user notes, messages and the mail settings. Seed: seed/frame.json.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import hrserver.HrServer.Call;
import hrserver.Store.Request;

final class FrameRoutes {

    /** The company's sender address the mail settings name. */
    static final String COMPANY_MAIL = "hr@demo-server.example";

    private FrameRoutes() {
    }

    static void register(HrServer server) {
        server.post("loginservice/logincheck", FrameRoutes::login);
        server.get("treeDetails/hierarchy/{schema}/{lang}/{emp}", FrameRoutes::tree);
        server.get("news/{schema}/{lang}", FrameRoutes::news);
        server.post("favorite/insertFavorites/{schema}", FrameRoutes::insertFavorites);
        server.get("favorite/{schema}/{emp}", FrameRoutes::favorites);

        server.get("mainservice/employeeRequest/{schema}/{emp}", FrameRoutes::approverCounts);
        server.get("mainservice/pendingrequest/{schema}/{emp}", FrameRoutes::approverCounts);
        server.get("mainservice/myRequest/{schema}/{emp}", FrameRoutes::ownCounts);
        server.get("mainservice/empname/{schema}/{emp}/{lang}", FrameRoutes::employeeName);
        server.get("approvals/allpendingapprovals/{schema}/{emp}", FrameRoutes::approverList);
        server.get("approvals/allpendingapprovals/{schema}/{emp}/{flag}", FrameRoutes::approverList);
        server.get("approvals/emppendingapprovals/{schema}/{emp}", FrameRoutes::ownList);

        server.get("DashboardDetails/badge/{schema}/{year}/{month}", FrameRoutes::badge);
        server.get("DashboardDetails/clickonbadge/{schema}/{process}/{year}/{month}", FrameRoutes::clickOnBadge);
        server.get("DashboardDetails/clickonRIPbadge/{schema}/{process}/{year}/{month}", FrameRoutes::clickOnInProcessBadge);

        server.post("holidayDetails/getVacationDays/{schema}/{branch}/{emp}", FrameRoutes::vacationDays);
        server.get("emailsettings", FrameRoutes::emailSettings);
        server.post("SettingsDetails/ChanagePassword/{schema}/{emp}/{lang}", FrameRoutes::changePassword);
        server.post("SettingsDetails/ChanagePassword/{schema}/{emp}", FrameRoutes::changePassword);

        server.get("UserNotes/userNotesList/{schema}/{emp}", FrameRoutes::notes);
        server.post("UserNotes/addUserNote/{schema}", FrameRoutes::addNote);
        server.post("UserNotes/updateUserNote/{schema}", FrameRoutes::updateNote);
        server.post("UserNotes/deleteUserNote/{schema}", FrameRoutes::deleteNote);
        server.get("UserNotes/updateViweFlag/{schema}/{note}/{flag}", FrameRoutes::noteDone);

        server.get("messages/inbox/{schema}/{emp}", call -> messages(call, "T_EMP_NO"));
        server.get("messages/sent/{schema}/{emp}", call -> messages(call, "F_EMP_NO"));
        server.post("messages/updatemsg/{schema}", FrameRoutes::markRead);
        server.post("messages/compose/{schema}", FrameRoutes::compose);
        server.get("messages/employees/{schema}/{lang}", FrameRoutes::messageEmployees);
    }

    // ---------------------------------------------------------------- login, tree, news, favourites

    /** err_no 1 unknown year / unit, 2 unknown employee, 3 wrong password, 4 no user for him. */
    private static JsonObject login(Call call) {
        JsonObject login = call.item("Login_Dtls");
        JsonObject unit = null;
        for (JsonObject row : call.store.rows("units", "YEAR", HrServer.str(login, "YEAR"))) {
            if (HrServer.str(row, "ACC_UNIT").equals(HrServer.str(login, "ACC_UNIT"))) {
                unit = row;
            }
        }
        if (unit == null) {
            return HrServer.error(1, "unknown year or accounting unit");
        }
        JsonObject employee = call.store.employee(HrServer.str(login, "EMP_NO"));
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        if (!HrServer.str(employee, "PASSWORD").equals(HrServer.str(login, "PASSWORD"))) {
            return HrServer.error(3, "wrong password");
        }
        if (HrServer.str(employee, "U_ID").isEmpty()) {
            return HrServer.error(4, "no user for this employee");
        }
        String empNo = HrServer.str(employee, "EMP_NO");
        JsonObject details = new JsonObject();
        details.addProperty("Active", HrServer.str(unit, "ACTIVE"));
        details.addProperty("Pass", "true");
        details.addProperty("UID", HrServer.str(employee, "U_ID"));
        details.addProperty("BranchNo", HrServer.str(employee, "BRN_NO"));
        details.addProperty("Manager", call.store.staffOf(empNo).isEmpty() ? "0" : "1");
        details.addProperty("Email", HrServer.str(employee, "E_MAIL"));
        details.addProperty("EmpFName", HrServer.str(employee, "EMP_F_NM"));
        details.addProperty("EmpLName", HrServer.str(employee, "EMP_L_NM"));
        return HrServer.reply("LoginDetails", details);
    }

    /** A row's text in the language flag: key (English), key_AR for "1", key_FR for "3". */
    private static String text(JsonObject row, String key, String lang) {
        String local = "1".equals(lang) ? HrServer.str(row, key + "_AR")
                : "3".equals(lang) ? HrServer.str(row, key + "_FR") : "";
        return local.isEmpty() ? HrServer.str(row, key) : local;
    }

    private static JsonObject tree(Call call) {
        JsonArray tree = new JsonArray();
        for (JsonObject row : call.store.rows("tree")) {
            JsonObject node = new JsonObject();
            node.addProperty("SCR_NO", HrServer.num(row, "SCR_NO"));
            node.addProperty("SCR_PARNT_NO", HrServer.num(row, "SCR_PARNT_NO"));
            node.addProperty("SCR_NAME", text(row, "SCR_NAME", call.param("lang")));
            node.addProperty("SCR_TYP", HrServer.num(row, "SCR_TYP"));
            node.addProperty("SCR_COLOR", HrServer.str(row, "SCR_COLOR"));
            node.addProperty("MOB_FILE_NM", HrServer.str(row, "MOB_FILE_NM"));
            node.addProperty("FILE_NM", HrServer.str(row, "FILE_NM"));
            node.addProperty("SCR_ICON", HrServer.str(row, "SCR_ICON"));
            tree.add(node);
        }
        return HrServer.reply("TREE", tree);
    }

    private static JsonObject news(Call call) {
        JsonArray news = new JsonArray();
        for (JsonObject row : call.store.rows("news")) {
            JsonObject item = new JsonObject();
            item.addProperty("NEWS_NO", HrServer.num(row, "NEWS_NO"));
            item.addProperty("NEWS_DSC", text(row, "NEWS_DSC", call.param("lang")));
            news.add(item);
        }
        return HrServer.reply("News_Dtls", news);
    }

    /** The posted list replaces the favourites of each employee it names. */
    private static JsonObject insertFavorites(Call call) {
        List<JsonObject> posted = call.items("Fovorites_Dtls");
        for (JsonObject favorite : posted) {
            call.store.remove("favorites", "EMP_NO", HrServer.str(favorite, "EMP_NO"));
        }
        for (JsonObject favorite : posted) {
            JsonObject row = new JsonObject();
            row.addProperty("EMP_NO", HrServer.str(favorite, "EMP_NO"));
            row.addProperty("SCR_NO", HrServer.num(favorite, "SCR_NO"));
            row.addProperty("ORDR_NO", HrServer.num(favorite, "ORDR_NO"));
            call.store.add("favorites", row);
        }
        return HrServer.ok();
    }

    private static JsonObject favorites(Call call) {
        List<JsonObject> rows = call.store.rows("favorites", "EMP_NO", call.param("emp"));
        rows.sort((a, b) -> Integer.compare(HrServer.num(a, "ORDR_NO"), HrServer.num(b, "ORDR_NO")));
        JsonArray favorites = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("SCR_NO", HrServer.num(row, "SCR_NO"));
            favorite.addProperty("ORDR_NO", HrServer.str(row, "ORDR_NO"));
            favorites.add(favorite);
        }
        return HrServer.reply("Fovorites_Dtls", favorites);
    }

    // ---------------------------------------------------------------- requests: counts and lists

    /** The requests waiting for this approver's decision, counted per type. */
    private static JsonObject approverCounts(Call call) {
        List<Request> pending = call.store.listForApprover(call.param("emp"), 0, Store.NOT_APPROVED);
        return HrServer.reply("TRANSCOUNT", Store.transCount(pending));
    }

    /** The employee's own requests not yet approved, counted per type. */
    private static JsonObject ownCounts(Call call) {
        List<Request> pending = call.store.listOwnPending(call.param("emp"), 0);
        return HrServer.reply("TRANSCOUNT", Store.transCount(pending));
    }

    private static JsonObject employeeName(Call call) {
        JsonObject employee = call.store.employee(call.param("emp"));
        if (employee == null) {
            return HrServer.error(2, "unknown employee");
        }
        JsonObject name = new JsonObject();
        name.addProperty("empName", Store.name(employee, call.param("lang")));
        return HrServer.reply("Employee", name);
    }

    /** The requests this approver decides, by status (flag; without one, the pending ones). */
    private static JsonObject approverList(Call call) {
        int status = call.param("flag").isEmpty() ? Store.NOT_APPROVED : Integer.parseInt(call.param("flag"));
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listForApprover(call.param("emp"), 0, status)) {
            JsonObject employee = call.store.employee(request.empNo);
            JsonObject row = new JsonObject();
            row.addProperty("empLName", HrServer.str(employee, "EMP_L_NM"));
            row.addProperty("empFName", HrServer.str(employee, "EMP_F_NM"));
            row.addProperty("docNo", String.valueOf(request.docNo));
            row.addProperty("docDate", request.docDate);
            row.addProperty("docType", String.valueOf(request.docType));
            row.addProperty("docSer", String.valueOf(request.docSer));
            row.addProperty("empNo", request.empNo);
            rows.add(row);
        }
        return HrServer.reply("TRANSCOUNT", rows);
    }

    /** The employee's own requests not yet approved. */
    private static JsonObject ownList(Call call) {
        JsonArray rows = new JsonArray();
        for (Request request : call.store.listOwnPending(call.param("emp"), 0)) {
            JsonObject row = new JsonObject();
            row.addProperty("reason", request.reason);
            row.addProperty("docNo", String.valueOf(request.docNo));
            row.addProperty("docDate", request.docDate);
            row.addProperty("docType", String.valueOf(request.docType));
            row.addProperty("docSer", String.valueOf(request.docSer));
            rows.add(row);
        }
        return HrServer.reply("TRANSCOUNT", rows);
    }

    // ---------------------------------------------------------------- dashboard

    /** The requests of every employee dated in this year and month ("01".."12"). */
    private static List<Request> ofMonth(Call call) {
        String prefix = call.param("year") + "-" + call.param("month") + "-";
        return call.store.requests(r -> r.docDate.startsWith(prefix));
    }

    /** In process: approved by the direct manager, the HR department's decision still open. */
    private static boolean inProcess(Request request, int hrStatus) {
        return request.status == Store.APPROVED && request.hrStatus == hrStatus;
    }

    private static JsonObject badge(Call call) {
        int pending = 0;
        int approved = 0;
        int rejected = 0;
        int inProcess = 0;
        for (Request request : ofMonth(call)) {
            if (request.status == Store.NOT_APPROVED) {
                pending++;
            } else if (request.status == Store.APPROVED) {
                approved++;
            } else if (request.status == Store.REJECTED) {
                rejected++;
            }
            if (inProcess(request, Store.NOT_APPROVED)) {
                inProcess++;
            }
        }
        JsonArray badges = new JsonArray();
        badges.add(badge("PENDNG_REQ", pending));
        badges.add(badge("APPRV_REQ", approved));
        badges.add(badge("REJECTED_REQ", rejected));
        badges.add(badge("REQUEST_IN_PRCSS", inProcess));
        return HrServer.reply("BadgeRequest", badges);
    }

    private static JsonObject badge(String label, int value) {
        JsonObject badge = new JsonObject();
        badge.addProperty("label", label);
        badge.addProperty("value", value);
        return badge;
    }

    /** The month's requests with this manager decision (process 0 / 1 / 2). */
    private static JsonObject clickOnBadge(Call call) {
        int process = Integer.parseInt(call.param("process"));
        List<Request> rows = new ArrayList<>();
        for (Request request : ofMonth(call)) {
            if (request.status == process) {
                rows.add(request);
            }
        }
        return dashboardRows(call, rows);
    }

    /** The month's requests in process, whose HR decision is process (the app sends 0). */
    private static JsonObject clickOnInProcessBadge(Call call) {
        int process = Integer.parseInt(call.param("process"));
        List<Request> rows = new ArrayList<>();
        for (Request request : ofMonth(call)) {
            if (inProcess(request, process)) {
                rows.add(request);
            }
        }
        return dashboardRows(call, rows);
    }

    /** GridView: one row per request; BarChartView: the count per type, for the types present. */
    private static JsonObject dashboardRows(Call call, List<Request> requests) {
        JsonArray grid = new JsonArray();
        for (Request request : requests) {
            JsonObject row = new JsonObject();
            row.addProperty("DOC_TYP", String.valueOf(request.docType));
            row.addProperty("DOC_NO", String.valueOf(request.docNo));
            row.addProperty("DOC_DATE", request.docDate);
            row.addProperty("BRN_NO", HrServer.str(call.store.employee(request.empNo), "BRN_NO"));
            row.addProperty("EMP_NO", request.empNo);
            row.addProperty("PRCSSD_FLG", String.valueOf(request.hrStatus));
            row.addProperty("APRVD_EMP_FLG", String.valueOf(request.status));
            grid.add(row);
        }
        JsonArray chart = new JsonArray();
        for (int docType : Store.DOC_TYPES) {
            int count = 0;
            for (Request request : requests) {
                if (request.docType == docType) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject bar = new JsonObject();
                bar.addProperty("TYPE", String.valueOf(docType));
                bar.addProperty("VALUE", String.valueOf(count));
                chart.add(bar);
            }
        }
        JsonObject reply = HrServer.reply("GridView", grid);
        reply.add("BarChartView", chart);
        return reply;
    }

    // ---------------------------------------------------------------- leave days, mail, password

    /** The days from fromDate to toDate (dd/MM/yyyy), both counted; err_no 1 when they don't make a span. */
    private static JsonObject vacationDays(Call call) {
        LocalDate from = Store.parse(HrServer.str(call.body(), "fromDate"), "dd/MM/yyyy");
        LocalDate to = Store.parse(HrServer.str(call.body(), "toDate"), "dd/MM/yyyy");
        if (from == null || to == null || to.isBefore(from)) {
            return HrServer.error(1, "no valid period");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("vacationDays", String.valueOf(ChronoUnit.DAYS.between(from, to) + 1));
        return reply;
    }

    private static JsonObject emailSettings(Call call) {
        JsonObject settings = new JsonObject();
        settings.addProperty("CMP_EMAIL", COMPANY_MAIL);
        settings.addProperty("CMP_PORT", String.valueOf(HrServer.SMTP_PORT));
        settings.addProperty("CMP_PSSWRD", "");
        settings.addProperty("CMP_HOST", HrServer.MAIL_HOST);
        return HrServer.reply("EMAIL_SETTINGS", settings);
    }

    /** err_no 104 old password empty, 101 new one empty, 102 unknown employee, 103 old one wrong. */
    private static JsonObject changePassword(Call call) {
        JsonObject passwords = call.item("Password_Dtls");
        String oldPassword = HrServer.str(passwords, "oldPassword");
        String newPassword = HrServer.str(passwords, "newPassword");
        if (oldPassword.isEmpty()) {
            return HrServer.error(104, "old password empty");
        }
        if (newPassword.isEmpty()) {
            return HrServer.error(101, "new password empty");
        }
        JsonObject employee = call.store.employee(call.param("emp"));
        if (employee == null) {
            return HrServer.error(102, "unknown employee");
        }
        if (!HrServer.str(employee, "PASSWORD").equals(oldPassword)) {
            return HrServer.error(103, "old password does not match");
        }
        employee.addProperty("PASSWORD", newPassword);
        return HrServer.ok();
    }

    // ---------------------------------------------------------------- user notes

    /*
     * Stored: NOTE_DATE and ALRT_DATE as yyyy-MM-dd (ALRT_DATE null when none), DONE_FLG "0"/"1",
     * ALRT_FLG 0/1. Listed: NOTE_DATE dd/MM/yyyy, ALRT_DATE yyyy-MM-dd, DONE_FLG "Uncheckbox" for
     * not done and "Checkbox" for done, as the list reads it.
     */

    private static JsonObject notes(Call call) {
        JsonArray notes = new JsonArray();
        for (JsonObject row : call.store.rows("user_notes", "EMP_NO", call.param("emp"))) {
            JsonObject note = new JsonObject();
            note.addProperty("EMP_NO", HrServer.str(row, "EMP_NO"));
            note.addProperty("NOTE_NO", HrServer.str(row, "NOTE_NO"));
            note.addProperty("NOTE_DATE", Store.format(HrServer.str(row, "NOTE_DATE"), "dd/MM/yyyy"));
            note.addProperty("NOTE_DSC", HrServer.str(row, "NOTE_DSC"));
            note.addProperty("DONE_FLG", "1".equals(HrServer.str(row, "DONE_FLG")) ? "Checkbox" : "Uncheckbox");
            String alert = HrServer.str(row, "ALRT_DATE");
            if (alert.isEmpty()) {
                note.add("ALRT_DATE", null);
            } else {
                note.addProperty("ALRT_DATE", alert);
            }
            note.addProperty("ALRT_FLG", HrServer.str(row, "ALRT_FLG"));
            notes.add(note);
        }
        return HrServer.reply("UserNote_List", notes);
    }

    /** A new note (not done) with the next NOTE_NO; dates arrive day first (d/M/yyyy). */
    private static JsonObject addNote(Call call) {
        JsonObject body = call.body();
        JsonObject note = new JsonObject();
        note.addProperty("EMP_NO", HrServer.str(body, "EMP_NO"));
        note.addProperty("NOTE_NO", String.valueOf(call.store.nextNo("user_notes", "NOTE_NO")));
        String noteDate = Store.iso(HrServer.str(body, "NOTE_DATE"), "d/M/yyyy");
        note.addProperty("NOTE_DATE", noteDate == null ? Store.today() : noteDate);
        note.addProperty("NOTE_DSC", HrServer.str(body, "NOTE_DSC"));
        note.addProperty("DONE_FLG", "0");
        String alert = Store.iso(HrServer.str(body, "ALRT_DATE"), "d/M/yyyy");
        note.addProperty("ALRT_DATE", alert);
        note.addProperty("ALRT_FLG", alert == null ? 0 : HrServer.num(body, "ALRT_FLG"));
        call.store.add("user_notes", note);
        return HrServer.ok();
    }

    /**
     * New description and alert date. A re-picked date comes day first with a trailing space
     * ("d/M/yyyy "); an untouched one as the list shows it (MM/dd/yyyy); "" for none.
     */
    private static JsonObject updateNote(Call call) {
        JsonObject body = call.body();
        JsonObject note = call.store.row("user_notes", "NOTE_NO", HrServer.str(body, "NOTE_NO"));
        if (note == null) {
            return HrServer.error(1, "no such note");
        }
        String text = HrServer.str(body, "ALRT_DATE");
        String alert = text.trim().isEmpty() ? null
                : Store.iso(text, text.endsWith(" ") ? "d/M/yyyy" : "MM/dd/yyyy");
        note.addProperty("NOTE_DSC", HrServer.str(body, "NOTE_DSC"));
        note.addProperty("ALRT_DATE", alert);
        note.addProperty("ALRT_FLG", alert == null ? 0 : 1);
        return HrServer.ok();
    }

    private static JsonObject deleteNote(Call call) {
        if (call.store.remove("user_notes", "NOTE_NO", HrServer.str(call.body(), "NOTE_NO")) == 0) {
            return HrServer.error(1, "no such note");
        }
        return HrServer.ok();
    }

    /** The done flag: 1 done, 0 not done. */
    private static JsonObject noteDone(Call call) {
        JsonObject note = call.store.row("user_notes", "NOTE_NO", call.param("note"));
        if (note == null) {
            return HrServer.error(1, "no such note");
        }
        note.addProperty("DONE_FLG", "1".equals(call.param("flag")) ? "1" : "0");
        return HrServer.ok();
    }

    // ---------------------------------------------------------------- messages

    /** The messages whose key (T_EMP_NO: inbox, F_EMP_NO: sent) is the employee, newest first. */
    private static JsonObject messages(Call call, String key) {
        List<JsonObject> rows = call.store.rows("messages", key, call.param("emp"));
        rows.sort((a, b) -> Integer.compare(HrServer.num(b, "MSG_NO"), HrServer.num(a, "MSG_NO")));
        return HrServer.reply("MessageDtls", Store.array(rows));
    }

    private static JsonObject markRead(Call call) {
        for (JsonObject posted : call.items("MessageDtls")) {
            JsonObject message = call.store.row("messages", "MSG_NO", HrServer.str(posted, "MSG_NO"));
            if (message == null) {
                return HrServer.error(1, "no such message");
            }
            message.addProperty("MSG_READ_FLG", "1");
        }
        return HrServer.ok();
    }

    /** Stores each posted {F_EMP_NO, T_EMP_NO, MSG_SUBJCT, MSG_TXT} as a new unread message. */
    private static JsonObject compose(Call call) {
        for (JsonObject posted : call.items("MessageDtls")) {
            if (call.store.employee(HrServer.str(posted, "T_EMP_NO")) == null) {
                return HrServer.error(2, "unknown employee");
            }
            JsonObject message = new JsonObject();
            message.addProperty("MSG_NO", String.valueOf(call.store.nextNo("messages", "MSG_NO")));
            message.addProperty("MSG_SUBJCT", HrServer.str(posted, "MSG_SUBJCT"));
            message.addProperty("MSG_TXT", HrServer.str(posted, "MSG_TXT"));
            message.addProperty("F_EMP_NO", HrServer.str(posted, "F_EMP_NO"));
            message.addProperty("T_EMP_NO", HrServer.str(posted, "T_EMP_NO"));
            message.addProperty("AD_DATE", Store.today());
            message.addProperty("MSG_READ_FLG", "0");
            call.store.add("messages", message);
        }
        return HrServer.ok();
    }

    /** Every employee with his name in the language flag and his mail address (null when none). */
    private static JsonObject messageEmployees(Call call) {
        JsonArray employees = new JsonArray();
        for (JsonObject row : call.store.rows("employees")) {
            JsonObject employee = new JsonObject();
            employee.addProperty("EMP_NO", HrServer.str(row, "EMP_NO"));
            employee.addProperty("EMP_NM", Store.name(row, call.param("lang")));
            String mail = HrServer.str(row, "E_MAIL");
            if (mail.isEmpty()) {
                employee.add("E_MAIL", null);
            } else {
                employee.addProperty("E_MAIL", mail);
            }
            employees.add(employee);
        }
        return HrServer.reply("MessageDtls", employees);
    }
}
