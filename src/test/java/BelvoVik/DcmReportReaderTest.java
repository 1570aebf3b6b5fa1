package BelvoVik;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DcmReportReaderTest {
    static DcmReportingStub stub;
    static String api;

    @BeforeClass
    public static void start() throws Exception {
        stub = DcmReportingStub.start(0, "test-token", null);
        api = stub.baseUrl() + "/dfareporting/v4/userprofiles/7/reports";
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    static QueryContext context(String token, String table) {
        QueryContext ctx = new QueryContext();
        ctx.objects.put("connection", new ConnectionProperties().set("oauthaccesstoken", token));
        ctx.params.setValue("tablename", table);
        return ctx;
    }

    static List<String> cells(DataRow r, String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) out.add(r.getValue(n));
        return out;
    }

    @Test
    public void submitRequestCommitsTheReportRows() throws Exception {
        DcmReportReader reader = new DcmReportReader();
        QueryContext ctx = context("test-token", "StandardReport");
        String created = reader.fetchResponse(ctx, "POST", api, "{\"type\":\"STANDARD\",\"criteria\":{"
                + "\"dateRange\":{\"relativeDateRange\":\"LAST_30_DAYS\"},\"dimensions\":[{\"name\":\"advertiser\"}],"
                + "\"metricNames\":[\"impressions\",\"clicks\"]}}");
        String id = new JSONObject(created).getString("id");
        assertEquals(id, new JSONObject(reader.fetchResponse(ctx, "GET", api + "/" + id, null)).getString("id"));
        String fid = new JSONObject(reader.fetchResponse(ctx, "POST", api + "/" + id + "/run", null)).getString("id");
        JSONObject file;
        do file = new JSONObject(reader.fetchResponse(ctx, "GET", api + "/" + id + "/files/" + fid, null));
        while (!file.getString("status").equals("REPORT_AVAILABLE"));
        String url = file.getJSONObject("urls").getString("apiUrl");

        reader.submitRequest(ctx, "GET", url, null);
        String csv = reader.fetchResponse(ctx, "GET", url, null);
        reader.fetchResponse(ctx, "DELETE", api + "/" + id, null);

        String[] lines = csv.split("\r?\n");
        int header = java.util.Arrays.asList(lines).indexOf("Report Fields") + 1;
        assertEquals("Advertiser,Impressions,Clicks", lines[header]);
        List<List<String>> expected = new ArrayList<>();
        for (int i = header + 1; !lines[i].startsWith("Grand Total:"); i++) expected.add(List.of(lines[i].split(",")));
        assertFalse(expected.isEmpty());
        List<List<String>> got = new ArrayList<>();
        for (DataRow r : ctx.rows) got.add(cells(r, "Advertiser", "Impressions", "Clicks"));
        assertEquals(expected, got);
    }

    @Test
    public void errorsAreDecoded() throws Exception {
        DcmReportReader reader = new DcmReportReader();
        // No request is made: the address would refuse a connection with a TransportException.
        try {
            reader.fetchResponse(context("", "Reports"), "GET", "http://127.0.0.1:1/x", null);
            fail();
        } catch (DriverException ex) {
            assertTrue(ex.getMessage().contains("OAuth Access Token must be set"));
        }
        assertThrows(TransportException.class, () -> reader.fetchResponse(context("t", "Reports"), "GET", "http://127.0.0.1:1/x", null));
        assertThrows(TokenExpiredException.class, () -> reader.fetchResponse(context("wrong", "Reports"), "GET", api, null));
        assertThrows(RecordNotFoundException.class, () -> reader.fetchResponse(context("test-token", "Reports"), "GET", api + "/999999", null));
        String bad = "{\"type\":\"STANDARD\",\"criteria\":{\"dimensions\":[{\"name\":\"nosuch\"}],\"metricNames\":[\"clicks\"]}}";
        DriverException ex = assertThrows(DriverException.class, () -> reader.fetchResponse(context("test-token", "Reports"), "POST", api, bad));
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("HTTP error 400") && ex.getMessage().contains("nosuch"));
        ex = assertThrows(DriverException.class, () -> new DcmReportReader().submitRequest(context("test-token", "StandardReport"), "GET", api + "/999999", null));
        assertTrue(ex.getMessage(), ex.getMessage().contains("404"));
        ex = assertThrows(DriverException.class, () -> reader.throwApiError("<html>", null));
        assertEquals("Unknown error.", ex.getMessage());
    }

    @Test
    public void csvArrivingInSmallChunksGivesTheSameRows() throws Exception {
        String csv = "R,\"x\"\r\nReport Fields\r\nSite,Advertiser,Clicks\r\n"
                + "\"a, \"\"b\"\"\",Caf\u00e9,3\r\n(not set),-,4\nGrand Total:,,7\r\n";
        byte[] bytes = csv.getBytes(StandardCharsets.UTF_8);
        DcmReportReader reader = new DcmReportReader();
        QueryContext ctx = context("t", "StandardReport");
        reader.context = ctx; // as submitRequest sets it; HttpCall's callbacks follow, one byte a chunk
        reader.onResponseHeader("OK", 200, null);
        reader.onStateChanged(1);
        for (int i = 0; i < bytes.length; i++) reader.onBytes(1, i, 1, new byte[]{bytes[i]});
        assertEquals(2, ctx.rows.size());
        assertEquals(List.of("a, \"b\"", "Caf\u00e9", "3"), cells(ctx.rows.get(0), "Site", "Advertiser", "Clicks"));
        // "-" is a placeholder in ReachReport only.
        assertEquals(java.util.Arrays.asList(null, "-", "4"), cells(ctx.rows.get(1), "Site", "Advertiser", "Clicks"));
    }
}
