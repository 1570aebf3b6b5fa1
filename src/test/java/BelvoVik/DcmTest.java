/*
 * Exercises DcmReportReader and DoubleClickCmQuery against one DcmReportingStub, shared by all
 * tests, with profile 7 and token "test-token". context places a SelectQuery and connection
 * properties in an OperationContext, and std narrows it to StandardReport. call issues one raw API
 * request and returns its body, and sums condenses result rows to advertiser impressions/clicks
 * for comparison with SUMS. Because the server is shared, queryReturnsTheReportRows expects no
 * report to be listed before it creates its own. So the other tests delete the reports they create
 * through call.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;

/** DcmReportReader and DoubleClickCmQuery against the stand-in. */
public class DcmTest {
    /**
     * Started once in start and stopped in stop, after every test has run.
     */
    static DcmReportingStub stub;
    static String api;
    /**
     * The %s slot takes the format, so the same report can be posted as CSV or as EXCEL to test
     * refusal.
     */
    static final String REPORT = "{\"type\":\"STANDARD\",\"format\":\"%s\",\"criteria\":{\"dateRange\":{\"relativeDateRange\":"
            + "\"LAST_30_DAYS\"},\"dimensions\":[{\"name\":\"advertiser\"}],\"metricNames\":[\"impressions\",\"clicks\"]}}";
    static final WhereClause RANGE = new WhereClause().add("DateRange", "=", "LAST_30_DAYS");
    /** stubs/dcm-data.csv by advertiser over days -30 .. -1: impressions/clicks */
    static final Map<String, String> SUMS = Map.of("Acme", "6000/185", "Globex", "2560/77", "Initech", "1970/39");

    @BeforeClass
    public static void start() throws Exception {
        stub = DcmReportingStub.start(0, "test-token", null);
        // api is the reports collection of profile 7 on the server's base URL; call and the tests
        // build full URLs from it.
        api = stub.baseUrl() + "/dfareporting/v4/userprofiles/7/reports";
    }

    @AfterClass
    public static void stop() { stub.stop(); }

    /**
     * The table goes into params as "tablename" and the query under "query". baseurl and profileid
     * are what ReportsOperation.url substitutes, with apiversion falling back to v4, so request
     * URLs line up with api.
     */
    static OperationContext context(String token, String table, int limit, WhereClause where, String... select) {
        OperationContext ctx = new OperationContext();
        ctx.params.setValue("tablename", table);
        ctx.objects.put("query", new SelectQuery(new TableName(null, null, table), where, List.of(select), limit));
        ctx.objects.put("connection", new ConnectionProperties().set("oauthaccesstoken", token).set("baseurl", stub.baseUrl()).set("profileid", "7"));
        return ctx;
    }

    static OperationContext std(int limit, WhereClause where, String... select) {
        return context("test-token", "StandardReport", limit, where, select);
    }

    static String call(String method, String url, String body) throws DriverException {
        // No query details are needed here; the token and base URL come from the connection that
        // context builds.
        return new DcmReportReader().fetchResponse(context("test-token", "", 0, null), method, url, body);
    }

    static Map<String, String> sums(List<? extends DataRow> rows) {
        Map<String, String> m = new HashMap<>();
        for (DataRow r : rows) m.put(r.getValue("Advertiser"), r.getValue("Impressions") + "/" + r.getValue("Clicks"));
        // Fails if two rows share an advertiser, since the map would then hold fewer entries than
        // there are rows.
        assertEquals(rows.size(), m.size());
        return m;
    }

    @Test
    public void readerCommitsTheReportFileRows() throws Exception {
        // Creates a CSV report, checks its stored criteria came back, runs it and reads the file's
        // metadata before the media is downloaded.
        String id = new JSONObject(call("POST", api, String.format(REPORT, "CSV"))).getString("id");
        assertTrue(call("GET", api + "/" + id, null).contains("\"LAST_30_DAYS\""));
        String fid = new JSONObject(call("POST", api + "/" + id + "/run", null)).getString("id");
        call("GET", api + "/" + id + "/files/" + fid, null);
        QueryContext ctx = std(0, null);
        // The media URL has no profile in it, matching the files path that ReportDataOperation
        // builds.
        new DcmReportReader().submitRequest(ctx, "GET", stub.baseUrl() + "/dfareporting/v4/files/" + fid + "?alt=media", null);
        // The report is deleted before the assertion, so a wrong sum does not leave it behind.
        call("DELETE", api + "/" + id, null);
        assertEquals(SUMS, sums(ctx.rows));
    }

    @Test
    public void readerDecodesErrors() throws Exception {
        DcmReportReader reader = new DcmReportReader();
        // No listener is expected on loopback port 1, so the request cannot connect.
        String closed = "http://127.0.0.1:1/x"; // a request there is a TransportException
        assertThrows(TransportException.class, () -> reader.fetchResponse(context("t", "", 0, null), "GET", closed, null));
        // The same unreachable URL gives a DriverException about the token instead of a
        // TransportException, so an empty token is refused before any connection attempt.
        DriverException ex = assertThrows(DriverException.class, () -> reader.fetchResponse(context("", "", 0, null), "GET", closed, null));
        assertTrue(ex.getMessage().contains("OAuth Access Token must be set"));
        // The server rejects an unknown token, and the reader turns that into
        // TokenExpiredException.
        assertThrows(TokenExpiredException.class, () -> reader.fetchResponse(context("wrong", "", 0, null), "GET", api, null));
        // An unknown report id comes back as RecordNotFoundException.
        assertThrows(RecordNotFoundException.class, () -> call("GET", api + "/99999", null));
        // An unknown metric name makes the server answer 400. The message starts with the status
        // and carries the server's text naming the bad field.
        ex = assertThrows(DriverException.class, () -> call("POST", api, String.format(REPORT, "CSV").replace("clicks", "nosuch")));
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("HTTP error 400") && ex.getMessage().contains("nosuch"));
        // submitRequest reports HTTP errors the same way as fetchResponse, here a 404 whose text
        // names the id.
        ex = assertThrows(DriverException.class, () -> reader.submitRequest(context("test-token", "", 0, null), "GET", api + "/99999", null));
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("HTTP error 404") && ex.getMessage().contains("99999"));
        // A body that is not JSON gives the generic message.
        assertEquals("Unknown error.", assertThrows(DriverException.class, () -> reader.throwApiError("<html>", null)).getMessage());
    }

    @Test
    public void readerTakesTheCsvInOneByteChunks() throws Exception {
        // The text copies the shape of a report file. A title line and the "Report Fields" line
        // come before the header row, one quoted cell holds a comma and doubled quotes, one line
        // ends with a bare LF, and a "Grand Total:" line follows the data. The expected cells show
        // two data rows, the total skipped, and "(not set)" read as null.
        byte[] csv = ("R,\"x\"\r\nReport Fields\r\nSite,Advertiser,Clicks\r\n\"a, \"\"b\"\"\",Caf\u00e9,3\r\n(not set),-,4\n"
                + "Grand Total:,,7\r\n").getBytes(StandardCharsets.UTF_8);
        DcmReportReader reader = new DcmReportReader();
        QueryContext ctx = context("t", "StandardReport", 0, null);
        reader.context = ctx; // as submitRequest sets it; then HttpCall's callbacks
        reader.onResponseHeader("OK", 200, null);
        reader.onStateChanged(1);
        // Sending one byte per call splits the two-byte UTF-8 form of é and every CRLF across
        // calls; the expected cells show both are reassembled.
        for (int i = 0; i < csv.length; i++) reader.onBytes(1, i, 1, new byte[]{csv[i]});
        List<String> cells = new ArrayList<>();
        for (DataRow r : ctx.rows) for (String n : new String[]{"Site", "Advertiser", "Clicks"}) cells.add(r.getValue(n));
        // "-" is a placeholder in ReachReport only.
        assertEquals(Arrays.asList("a, \"b\"", "Caf\u00e9", "3", null, "-", "4"), cells);
    }

    /**
     * DoubleClickCmQuery leaves its rows in results on the context, and that list is returned.
     */
    static List<DataRow> query(OperationContext ctx) throws DriverException { new DoubleClickCmQuery().run(ctx); return ctx.results; }

    @Test
    public void queryReturnsTheReportRows() throws Exception {
        // A StandardReport query over the date range gives the same sums as the report run by hand
        // above.
        assertEquals(SUMS, sums(query(std(0, RANGE, "Advertiser", "Impressions", "Clicks"))));
        OperationContext reports = context("test-token", "Reports", 0, new WhereClause().add("Scope", "=", "ALL"));
        reports.params.setValue("operation", "Reports");
        // An empty listing here requires that the query on the line above, and every earlier test,
        // left no report behind.
        assertEquals(0, query(reports).size());
        String id = new JSONObject(call("POST", api, String.format(REPORT, "CSV"))).getString("id");
        // With ReportID, the existing report is run instead of a new one being built from the
        // where clause.
        OperationContext ctx = std(0, new WhereClause().add("ReportID", "=", id));
        ctx.params.setValue("reportType", "STANDARD"); // with a ReportID the query takes it from the context
        assertEquals(SUMS, sums(query(ctx)));
        // The listing now holds just the report created above; this test leaves that report in
        // place.
        assertEquals(id, query(reports).get(0).getValue("id"));
        assertEquals(1, reports.results.size());
    }

    @Test
    public void queryRefusalsAndPaging() throws Exception {
        // Each case pairs a table and a selected column with text the error must contain:
        // StandardReport refuses "*", and a Reports query without an "operation" param reports a
        // missing report type.
        String[][] cases = {{"StandardReport", "*", "select all columns"}, {"Reports", "id", "Report Type not specified"}};
        for (String[] c : cases)
            assertTrue(assertThrows(DriverException.class, () -> query(context("test-token", c[0], 0, RANGE, c[1]))).getMessage().contains(c[2]));
        // An unknown ReportID surfaces as RecordNotFoundException through the query as well as
        // through the reader.
        assertThrows(RecordNotFoundException.class, () -> query(std(0, new WhereClause().add("ReportID", "=", "99999"))));
        assertEquals("401", assertThrows(TokenExpiredException.class, () -> query(context("x", "StandardReport", 0, RANGE, "Site", "Clicks"))).getCode());
        // Posts a report in EXCEL format, which the query must refuse when it is run by ID.
        String id = new JSONObject(call("POST", api, String.format(REPORT, "EXCEL"))).getString("id");
        DriverException ex = assertThrows(DriverException.class, () -> query(std(0, new WhereClause().add("ReportID", "=", id))));
        // Deleted before the assertion, so a failed check leaves no report behind.
        call("DELETE", api + "/" + id, null);
        assertTrue(ex.getMessage().contains("Only CSV reports are supported"));

        // A limit of 2 caps the rows, even though SUMS holds three advertisers.
        assertEquals(2, query(std(2, RANGE, "Advertiser", "Clicks")).size());
        // The count after "|" resumes: one more row reaches the limit of 2.
        OperationContext ctx = std(2, RANGE, "Advertiser", "Clicks");
        ctx.params.setValue("rows@next", "T|1");
        assertEquals(1, query(ctx).size());
    }
}
