package BelvoVik;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;

/** DcmReportReader (area F) and DoubleClickCmQuery (area G) against the stand-in. */
public class DcmTest {
    static DcmReportingStub stub;
    static String api;
    static final String REPORT = "{\"type\":\"STANDARD\",\"format\":\"%s\",\"criteria\":{\"dateRange\":{\"relativeDateRange\":"
            + "\"LAST_30_DAYS\"},\"dimensions\":[{\"name\":\"advertiser\"}],\"metricNames\":[\"impressions\",\"clicks\"]}}";
    static final blb RANGE = new blb().a("DateRange", "=", "LAST_30_DAYS");

    @BeforeClass
    public static void start() throws Exception {
        stub = DcmReportingStub.start(0, "test-token", null);
        api = stub.baseUrl() + "/dfareporting/v4/userprofiles/7/reports";
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    static pce context(String token, String table, int limit, blb where, String... select) {
        gkb<String> cols = new gkb<>();
        cols.addAll(List.of(select));
        pce ctx = new pce();
        ctx.params.setValue("tablename", table);
        ctx.objects.put("query", new jmb(new vmb(null, null, table), where, cols, limit));
        ctx.objects.put("connection", new nqb().set("oauthaccesstoken", token).set("baseurl", stub.baseUrl()).set("profileid", "7"));
        return ctx;
    }

    static String create(String format) throws Exception {
        return new JSONObject(new DcmReportReader().fetchResponse(context("test-token", "", 0, null), "POST", api, String.format(REPORT, format))).getString("id");
    }

    static List<String> cells(DataRow r, String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) out.add(r.getValue(n));
        return out;
    }

    @Test
    public void readerCommitsTheReportFileRows() throws Exception {
        DcmReportReader reader = new DcmReportReader();
        QueryContext ctx = context("test-token", "StandardReport", 0, null);
        String id = create("CSV");
        assertEquals(id, new JSONObject(reader.fetchResponse(ctx, "GET", api + "/" + id, null)).getString("id"));
        String fid = new JSONObject(reader.fetchResponse(ctx, "POST", api + "/" + id + "/run", null)).getString("id");
        reader.fetchResponse(ctx, "GET", api + "/" + id + "/files/" + fid, null);
        String url = stub.baseUrl() + "/dfareporting/v4/reports/" + id + "/files/" + fid + "?alt=media";
        reader.submitRequest(ctx, "GET", url, null);
        String[] csv = reader.fetchResponse(ctx, "GET", url, null).split("\r?\n");
        reader.fetchResponse(ctx, "DELETE", api + "/" + id, null);
        int at = Arrays.asList(csv).indexOf("Advertiser,Impressions,Clicks");
        List<List<String>> expected = new ArrayList<>(), got = new ArrayList<>();
        for (int i = at + 1; !csv[i].startsWith("Grand Total:"); i++) expected.add(List.of(csv[i].split(",")));
        for (DataRow r : ctx.rows) got.add(cells(r, "Advertiser", "Impressions", "Clicks"));
        assertTrue(at > 0 && !expected.isEmpty());
        assertEquals(expected, got);
    }

    @Test
    public void readerDecodesErrors() throws Exception {
        DcmReportReader reader = new DcmReportReader();
        // A request to this address would end in a TransportException.
        String closed = "http://127.0.0.1:1/x";
        qce ex = assertThrows(qce.class, () -> reader.fetchResponse(context("", "", 0, null), "GET", closed, null));
        assertTrue(ex.getMessage().contains("OAuth Access Token must be set"));
        assertThrows(TransportException.class, () -> reader.fetchResponse(context("t", "", 0, null), "GET", closed, null));
        assertThrows(TokenExpiredException.class, () -> reader.fetchResponse(context("wrong", "", 0, null), "GET", api, null));
        assertThrows(RecordNotFoundException.class, () -> reader.fetchResponse(context("test-token", "", 0, null), "GET", api + "/99999", null));
        ex = assertThrows(qce.class, () -> reader.fetchResponse(context("test-token", "", 0, null), "POST", api, String.format(REPORT, "CSV").replace("clicks", "nosuch")));
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("HTTP error 400") && ex.getMessage().contains("nosuch"));
        ex = assertThrows(qce.class, () -> reader.submitRequest(context("test-token", "StandardReport", 0, null), "GET", api + "/99999", null));
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("HTTP error 404"));
        ex = assertThrows(qce.class, () -> reader.throwApiError("<html>", null));
        assertEquals("Unknown error.", ex.getMessage());
    }

    @Test
    public void readerTakesTheCsvInOneByteChunks() throws Exception {
        byte[] csv = ("R,\"x\"\r\nReport Fields\r\nSite,Advertiser,Clicks\r\n\"a, \"\"b\"\"\",Caf\u00e9,3\r\n(not set),-,4\n"
                + "Grand Total:,,7\r\n").getBytes(StandardCharsets.UTF_8);
        DcmReportReader reader = new DcmReportReader();
        QueryContext ctx = context("t", "StandardReport", 0, null);
        reader.context = ctx; // as submitRequest sets it; then HttpCall's callbacks
        reader.onResponseHeader("OK", 200, null);
        reader.onStateChanged(1);
        for (int i = 0; i < csv.length; i++) reader.onBytes(1, i, 1, new byte[]{csv[i]});
        assertEquals(2, ctx.rows.size());
        assertEquals(List.of("a, \"b\"", "Caf\u00e9", "3"), cells(ctx.rows.get(0), "Site", "Advertiser", "Clicks"));
        // "-" is a placeholder in ReachReport only.
        assertEquals(Arrays.asList(null, "-", "4"), cells(ctx.rows.get(1), "Site", "Advertiser", "Clicks"));
    }

    static Map<String, String> query(pce ctx) throws qce {
        new DoubleClickCmQuery().a(ctx);
        Map<String, String> m = new TreeMap<>();
        for (uce r : ctx.results) m.put(r.a("Advertiser"), r.a("Impressions") + "/" + r.a("Clicks"));
        return m;
    }

    static List<uce> reports() throws qce {
        pce ctx = context("test-token", "Reports", 0, new blb().a("Scope", "=", "ALL"));
        ctx.params.setValue("operation", "Reports");
        new DoubleClickCmQuery().a(ctx);
        return ctx.results;
    }

    @Test
    public void queryReturnsTheReportRows() throws Exception {
        // stubs/dcm-data.csv summed over days -30 .. -1
        Map<String, String> expected = Map.of("Acme", "6000/185", "Globex", "2560/77", "Initech", "1970/39");
        assertEquals(expected, query(context("test-token", "StandardReport", 0, RANGE, "Advertiser", "Impressions", "Clicks")));
        assertEquals(0, reports().size());
        String id = create("CSV");
        pce ctx = context("test-token", "StandardReport", 0, new blb().a("ReportID", "=", id));
        ctx.params.setValue("reportType", "STANDARD"); // the query takes it from the context here
        assertEquals(expected, query(ctx));
        List<String> ids = new ArrayList<>();
        for (uce r : reports()) ids.add(r.a("id"));
        assertEquals(List.of(id), ids);
    }

    @Test
    public void queryRefusals() throws Exception {
        String[][] cases = {{"StandardReport", "*", "select all columns"}, {"Reports", "id", "Report Type not specified"}};
        for (String[] c : cases)
            assertTrue(assertThrows(qce.class, () -> query(context("test-token", c[0], 0, RANGE, c[1]))).getMessage().contains(c[2]));
        assertThrows(RecordNotFoundException.class, () -> query(context("test-token", "StandardReport", 0, new blb().a("ReportID", "=", "99999"))));
        assertEquals("401", assertThrows(TokenExpiredException.class, () -> query(context("x", "StandardReport", 0, RANGE, "Site", "Clicks"))).getCode());
        String id = create("EXCEL");
        qce ex = assertThrows(qce.class, () -> query(context("test-token", "StandardReport", 0, new blb().a("ReportID", "=", id))));
        new DcmReportReader().fetchResponse(context("test-token", "", 0, null), "DELETE", api + "/" + id, null);
        assertTrue(ex.getMessage().contains("Only CSV reports are supported"));
    }

    @Test
    public void limitAndPageToken() throws Exception {
        assertEquals(2, query(context("test-token", "StandardReport", 2, RANGE, "Advertiser", "Clicks")).size());
        // The count after "|" resumes: one more row reaches the limit of 2.
        pce ctx = context("test-token", "StandardReport", 2, RANGE, "Advertiser", "Clicks");
        ctx.params.setValue("rows@next", "T|1");
        assertEquals(1, query(ctx).size());
    }
}
