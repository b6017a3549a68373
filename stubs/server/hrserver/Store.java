/*
 * Part of the HR server replacement (test scope, see HrServer): its in-memory store. It is seeded
 * at start from the plain JSON files stubs/server/seed/*.json (or the directory named by the system
 * property hrserver.seed): each file is an object of tables, each table an array of rows (a member
 * that is no array, such as "_comment", is skipped). The files are merged, frame.json first and
 * the others in name order; rows of "employees" (EMP_NO), "tree" (SCR_NO) and "requests" (docSer)
 * with the same key are merged into one row, so an area's seed file can add fields to rows another
 * file seeded. Every other table is simply concatenated.
 *
 * The "requests" table holds the request life cycle every area shares (Request below); the other
 * tables stay plain JSON rows. All methods are synchronized on the store; HrServer also runs each
 * handler inside synchronized (store), so a handler may read and change rows freely.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** Document types of the request life cycle. */
    public static final int PERMISSION = 710;
    public static final int LEAVE = 712;
    public static final int FINANCE_TRUST = 715;
    public static final int HOLIDAY_ADJUSTMENT = 718;
    public static final int LOAN = 720;
    public static final int DATA_UPDATE = 727;
    public static final int MISCELLANEOUS = 728;
    public static final int TASK = 729;
    public static final int TRUST_CLEARANCE = 739;
    public static final int[] DOC_TYPES = {PERMISSION, LEAVE, FINANCE_TRUST, HOLIDAY_ADJUSTMENT, LOAN,
            DATA_UPDATE, MISCELLANEOUS, TASK, TRUST_CLEARANCE};

    /** Decision states (the direct manager's APRVD_EMP_FLG, the HR department's PRCSSD_FLG). */
    public static final int NOT_APPROVED = 0;
    public static final int APPROVED = 1;
    public static final int REJECTED = 2;

    /** Key per table whose rows from several seed files merge into one. */
    private static final Map<String, String> MERGE_KEYS = new HashMap<>();

    static {
        MERGE_KEYS.put("employees", "EMP_NO");
        MERGE_KEYS.put("tree", "SCR_NO");
        MERGE_KEYS.put("requests", "docSer");
    }

    /**
     * One request of any type: the shared head every list reads, plus the type's own fields.
     * Dates are kept as yyyy-MM-dd.
     */
    public static final class Request {
        public final int docSer;
        public final int docType;
        public int docNo;
        public String docDate;
        public final String empNo;
        /** The employee who decides: the filer's manager (EMP_MNGR) when filed. */
        public String approver;
        /** The direct manager's decision: NOT_APPROVED, APPROVED or REJECTED. */
        public int status;
        /** The HR department's decision (PRCSSD_FLG), same values; nothing in the app sets it. */
        public int hrStatus;
        public String reason;
        /** Set by decide: who decided, when (yyyy-MM-dd) and his note; null before. */
        public String decidedBy;
        public String decisionDate;
        public String decisionNote;
        /** The type's own fields, as its area stores them. */
        public JsonObject fields;

        Request(int docSer, int docType, String empNo) {
            this.docSer = docSer;
            this.docType = docType;
            this.empNo = empNo;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private int lastDocSer;

    /** Loads the seed directory: the system property hrserver.seed, else stubs/server/seed. */
    public static Store load() throws IOException {
        return load(Paths.get(System.getProperty("hrserver.seed", "stubs/server/seed")));
    }

    public static Store load(Path dir) throws IOException {
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : stream) {
                files.add(file);
            }
        }
        files.sort((a, b) -> {
            boolean fa = a.getFileName().toString().equals("frame.json");
            boolean fb = b.getFileName().toString().equals("frame.json");
            if (fa != fb) {
                return fa ? -1 : 1;
            }
            return a.getFileName().toString().compareTo(b.getFileName().toString());
        });
        Store store = new Store();
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                if (!table.getValue().isJsonArray()) {
                    continue; // e.g. the "_comment" saying what the file is
                }
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.seedRow(table.getKey(), row.getAsJsonObject());
                }
            }
        }
        for (JsonObject row : store.tables.getOrDefault("requests", Collections.emptyList())) {
            store.requests.add(store.toRequest(row));
        }
        store.tables.remove("requests");
        for (Request request : store.requests) {
            store.lastDocSer = Math.max(store.lastDocSer, request.docSer);
        }
        return store;
    }

    private void seedRow(String table, JsonObject row) {
        List<JsonObject> rows = rows(table);
        String key = MERGE_KEYS.get(table);
        if (key != null && row.has(key)) {
            for (JsonObject old : rows) {
                if (old.has(key) && old.get(key).getAsString().equals(row.get(key).getAsString())) {
                    merge(old, row);
                    return;
                }
            }
        }
        rows.add(row.deepCopy());
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> member : from.entrySet()) {
            JsonElement old = into.get(member.getKey());
            if (old != null && old.isJsonObject() && member.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), member.getValue().getAsJsonObject());
            } else {
                into.add(member.getKey(), member.getValue().deepCopy());
            }
        }
    }

    private Request toRequest(JsonObject row) {
        Request request = new Request(row.get("docSer").getAsInt(), row.get("docType").getAsInt(),
                HrServer.str(row, "empNo"));
        request.docNo = row.has("docNo") ? row.get("docNo").getAsInt() : nextDocNo(request.docType);
        request.docDate = row.has("docDate") ? HrServer.str(row, "docDate") : today();
        request.approver = row.has("approver") ? HrServer.str(row, "approver") : managerOf(request.empNo);
        request.status = HrServer.num(row, "status");
        request.hrStatus = HrServer.num(row, "hrStatus");
        request.reason = HrServer.str(row, "reason");
        request.decidedBy = row.has("decidedBy") ? HrServer.str(row, "decidedBy") : null;
        request.decisionDate = row.has("decisionDate") ? HrServer.str(row, "decisionDate") : null;
        request.decisionNote = row.has("decisionNote") ? HrServer.str(row, "decisionNote") : null;
        if (request.status != NOT_APPROVED && request.decidedBy == null) {
            request.decidedBy = request.approver;
        }
        request.fields = row.has("fields") ? row.getAsJsonObject("fields").deepCopy() : new JsonObject();
        return request;
    }

    // ---------------------------------------------------------------- the request life cycle

    /**
     * Files a new request of docType for empNo, dated today, waiting for empNo's manager: a new
     * document serial, the next doc no of its type, status NOT_APPROVED.
     */
    public synchronized Request file(int docType, String empNo, String reason, JsonObject fields) {
        Request request = new Request(++lastDocSer, docType, empNo);
        request.docNo = nextDocNo(docType);
        request.docDate = today();
        request.approver = managerOf(empNo);
        request.status = NOT_APPROVED;
        request.hrStatus = NOT_APPROVED;
        request.reason = reason == null ? "" : reason;
        request.fields = fields == null ? new JsonObject() : fields.deepCopy();
        requests.add(request);
        return request;
    }

    /** The doc no the next request of docType gets (for the screens that show it before filing). */
    public synchronized int nextDocNo(int docType) {
        int max = 0;
        for (Request request : requests) {
            if (request.docType == docType) {
                max = Math.max(max, request.docNo);
            }
        }
        return max + 1;
    }

    /** The request with this document serial, or null. */
    public synchronized Request find(int docSer) {
        for (Request request : requests) {
            if (request.docSer == docSer) {
                return request;
            }
        }
        return null;
    }

    /** find for a serial as the app sends it (text); null when it is no number. */
    public synchronized Request find(String docSer) {
        try {
            return find(Integer.parseInt(docSer.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Merges fields into the request's own fields; null when there is no such request. */
    public synchronized Request update(int docSer, JsonObject fields) {
        Request request = find(docSer);
        if (request != null && fields != null) {
            merge(request.fields, fields);
        }
        return request;
    }

    /** Removes the request; false when there is none. */
    public synchronized boolean delete(int docSer) {
        Request request = find(docSer);
        return request != null && requests.remove(request);
    }

    /**
     * Records the direct manager's decision (NOT_APPROVED puts it back to pending): status, who,
     * today, his note. Null when there is no such request.
     */
    public synchronized Request decide(int docSer, int status, String approverEmp, String note) {
        Request request = find(docSer);
        if (request != null) {
            request.status = status;
            request.decidedBy = approverEmp;
            request.decisionDate = today();
            request.decisionNote = note;
        }
        return request;
    }

    /** Requests waiting for approver's decision; docType 0 = all types, status -1 = any status. */
    public synchronized List<Request> listForApprover(String approver, int docType, int status) {
        return requests(r -> approver.equals(r.approver) && (docType == 0 || r.docType == docType)
                && (status < 0 || r.status == status));
    }

    /** empNo's own requests; docType 0 = all types, status -1 = any status. */
    public synchronized List<Request> listOwn(String empNo, int docType, int status) {
        return requests(r -> empNo.equals(r.empNo) && (docType == 0 || r.docType == docType)
                && (status < 0 || r.status == status));
    }

    /** empNo's own requests not yet approved (status NOT_APPROVED); docType 0 = all. */
    public synchronized List<Request> listOwnPending(String empNo, int docType) {
        return listOwn(empNo, docType, NOT_APPROVED);
    }

    /** All requests that pass the filter, in filing order (document serial). */
    public synchronized List<Request> requests(Predicate<Request> filter) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (filter.test(request)) {
                list.add(request);
            }
        }
        list.sort((a, b) -> Integer.compare(a.docSer, b.docSer));
        return list;
    }

    /** The TRANSCOUNT object: the nine per-type counts of these requests. */
    public static JsonObject transCount(List<Request> list) {
        int[] counts = new int[DOC_TYPES.length];
        for (Request request : list) {
            for (int i = 0; i < DOC_TYPES.length; i++) {
                if (DOC_TYPES[i] == request.docType) {
                    counts[i]++;
                }
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("PermissionCount", counts[0]);
        count.addProperty("VacationCount", counts[1]);
        count.addProperty("FinTrustCount", counts[2]);
        count.addProperty("HldyReqCount", counts[3]);
        count.addProperty("LoanCount", counts[4]);
        count.addProperty("EmpDataCount", counts[5]);
        count.addProperty("MiscelleanousCount", counts[6]);
        count.addProperty("TaskAsgnCount", counts[7]);
        count.addProperty("TrustClearanceCount", counts[8]);
        return count;
    }

    // ---------------------------------------------------------------- employees

    /** The employees row, or null. */
    public synchronized JsonObject employee(String empNo) {
        return row("employees", "EMP_NO", empNo);
    }

    /** The employee's manager (EMP_MNGR), or null when he has none. */
    public synchronized String managerOf(String empNo) {
        JsonObject employee = employee(empNo);
        String manager = employee == null ? "" : HrServer.str(employee, "EMP_MNGR");
        return manager.isEmpty() ? null : manager;
    }

    /** The employees whose manager empNo is. */
    public synchronized List<JsonObject> staffOf(String empNo) {
        return rows("employees", "EMP_MNGR", empNo);
    }

    /** The employee's name in the app's language flag: "1" Arabic (EMP_L_NM), else Latin (EMP_F_NM). */
    public static String name(JsonObject employee, String lang) {
        if (employee == null) {
            return "";
        }
        return "1".equals(lang) ? HrServer.str(employee, "EMP_L_NM") : HrServer.str(employee, "EMP_F_NM");
    }

    // ---------------------------------------------------------------- plain tables

    /** The table's rows themselves (created empty when missing); change them under the store's lock. */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The rows whose key, as text, equals value. */
    public synchronized List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose key, as text, equals value, or null. */
    public synchronized JsonObject row(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String table, JsonObject row) {
        rows(table).add(row);
    }

    /** Removes the rows whose key equals value; returns how many went. */
    public synchronized int remove(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        rows(table).removeAll(found);
        return found.size();
    }

    /** One more than the greatest number in the table's key column (1 for an empty table). */
    public synchronized int nextNo(String table, String key) {
        int max = 0;
        for (JsonObject row : rows(table)) {
            if (row.has(key)) {
                try {
                    max = Math.max(max, Integer.parseInt(row.get(key).getAsString().trim()));
                } catch (NumberFormatException e) {
                    // not a number: no part of the numbering
                }
            }
        }
        return max + 1;
    }

    // ---------------------------------------------------------------- dates

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return LocalDate.now().toString();
    }

    /**
     * Text in the given pattern (e.g. "dd/MM/yyyy", "MM/dd/yyyy", "d/M/yyyy") as yyyy-MM-dd; text
     * after the date (a trailing space, a time) is ignored. Null when it doesn't parse.
     */
    public static String iso(String text, String pattern) {
        LocalDate date = parse(text, pattern);
        return date == null ? null : date.toString();
    }

    /** Like iso, as a LocalDate. */
    public static LocalDate parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        String date = text.trim();
        int end = date.indexOf(' ');
        if (end > 0) {
            date = date.substring(0, end);
        }
        if (pattern.startsWith("yyyy") && date.length() > 10) {
            date = date.substring(0, 10);
        }
        try {
            return LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A yyyy-MM-dd date in another pattern; the text itself when it doesn't parse. */
    public static String format(String isoDate, String pattern) {
        LocalDate date = parse(isoDate, "yyyy-MM-dd");
        return date == null ? isoDate : date.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** A JSON array of the given rows (copies). */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }
}
