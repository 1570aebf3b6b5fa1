package BelvoVik;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The Reports listing: one record per report (params "id": that report only; "Scope": MINE or
 * ALL), with the Reports table's fields and the "aggregateFields" kept as JSON text.
 */
class ReportsOperation implements Operation {
    static final String REPORTS = "https://www.googleapis.com/dfareporting/{api_version}/userprofiles/{profile_id}/reports";

    public String getName() {
        return "Reports";
    }

    public void run(OperationContext ctx) throws DriverException {
        String id = ctx.getString("id");
        String url = url(ctx, ctx.getString("url")) + (TextUtil.isNullOrEmpty(id) ? "?scope=" + TextUtil.orDefault(ctx.getString("Scope"), "MINE") : "/" + TextUtil.urlEncode(id));
        String body = new DcmReportReader().fetchResponse(ctx, "GET", url, null);
        String rows = TextUtil.isNullOrEmpty(id) ? "/json/items" : "/json";
        Hashtable<String, String> paths = new Hashtable<>();
        for (ColumnInfo col : ProviderHelper.getTableSchema(ctx, "Reports").getColumns())
            if (!TextUtil.toBoolean(col.getAttribute("IsPseudoColumn"), false)) paths.put(rows + "/" + col.getName(), col.getName());
        for (String f : TextUtil.split(TextUtil.orDefault(ctx.getString("aggregateFields"), ""), false, ",")) paths.put(rows + "/" + f, f);
        JsonRowParser parser = new JsonRowParser(ctx);
        parser.configure(paths, new ArrayList<>(List.of(rows)), true);
        parser.parse(body);
        for (Object row : parser.getRows()) {
            ctx.row = (DataRow) row;
            ctx.commitRow();
        }
    }

    /**
     * url (REPORTS when empty) with the connection's "baseurl" (scheme and host) when set, and
     * {api_version} and {profile_id} from the properties "apiversion" (v4 by default) and "profileid".
     */
    static String url(OperationContext ctx, String url) {
        ConnectionProperties conn = (ConnectionProperties) ctx.getObject("connection");
        url = TextUtil.orDefault(url, REPORTS);
        if (!TextUtil.isNullOrEmpty(conn.getProperty("baseurl"))) url = conn.getProperty("baseurl") + url.substring(url.indexOf('/', 8));
        return url.replace("{api_version}", TextUtil.orDefault(conn.getProperty("apiversion"), "v4")).replace("{profile_id}", TextUtil.orDefault(conn.getProperty("profileid"), ""));
    }
}
