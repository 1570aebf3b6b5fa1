/*
 * Fetches report data through DcmReportReader. With "FileID" it streams that file's media at once.
 * Otherwise it runs an existing report, or first POSTs a new CSV report built from "Criteria" and
 * "reportType", then starts a run and polls the resulting file until it is available, and streams
 * its apiUrl. The fetchResponse calls return JSON text that is parsed here, while submitRequest
 * does the streaming. A report created here is deleted in finally, whether the run succeeds or
 * fails.
 */
package BelvoVik;

import org.json.JSONObject;

/**
 * Report data: streams the CSV of file "FileID"; else runs report "ReportId", or creates one of
 * "reportType" from "Criteria" (deleted afterwards), waits for its file and streams that.
 */
class ReportDataOperation implements Operation {
    public String getName() {
        return "ReportData";
    }

    public void run(OperationContext ctx) throws DriverException {
        String reports = ReportsOperation.url(ctx, null);
        if (!TextUtil.isNullOrEmpty(ctx.getString("FileID"))) {
            // Files sit under the API root rather than under a profile, so only the text before
            // "/userprofiles/" is kept: .../dfareporting/v4/userprofiles/7/reports becomes
            // .../dfareporting/v4/files/.
            String files = reports.substring(0, reports.indexOf("/userprofiles/")) + "/files/";
            new DcmReportReader().submitRequest(ctx, "GET", files + TextUtil.urlEncode(ctx.getString("FileID")) + "?alt=media", null);
            return;
        }
        DcmReportReader http = new DcmReportReader();
        String id = ctx.getString("ReportId");
        // create marks that this call owns the report, so the finally block deletes only a report
        // it made itself.
        boolean create = TextUtil.isNullOrEmpty(id);
        if (create) {
            // Type and format are set on top of the Criteria JSON, so format ends up CSV whatever
            // Criteria holds.
            JSONObject report = new JSONObject(ctx.getString("Criteria")).put("type", ctx.getString("reportType")).put("format", "CSV");
            id = new JSONObject(http.fetchResponse(ctx, "POST", reports, report.toString())).getString("id");
        }
        try {
            String report = reports + "/" + TextUtil.urlEncode(id);
            String fid = new JSONObject(http.fetchResponse(ctx, "POST", report + "/run", null)).getString("id");
            JSONObject file;
            // The sleep comes after each check and doubles up to a cap: 500, 1000, 2000, 4000,
            // 8000, then 10000 ms on every later round. The loop leaves only on REPORT_AVAILABLE
            // or by an exception.
            for (long wait = 500; ; wait = Math.min(2 * wait, 10000)) {
                file = new JSONObject(http.fetchResponse(ctx, "GET", report + "/files/" + fid, null));
                String status = file.optString("status");
                if (status.equals("REPORT_AVAILABLE")) break;
                // Any other status ends the wait with an error. A missing status counts too, since
                // optString then gives an empty string.
                if (!status.equals("PROCESSING") && !status.equals("QUEUED"))
                    throw new DriverException("DCM Error", "Report file [" + fid + "] ended as " + status + ".");
                Thread.sleep(wait);
            }
            // The file's address, on the base address in use.
            String media = file.getJSONObject("urls").getString("apiUrl");
            media = reports.substring(0, reports.indexOf("/dfareporting/")) + media.substring(media.indexOf("/dfareporting/"));
            new DcmReportReader().submitRequest(ctx, "GET", media, null);
        } catch (InterruptedException ex) {
            // The interruption comes from Thread.sleep during polling and is rethrown as a
            // DriverException.
            throw new DriverException("DCM Error", "Interrupted while waiting for the report file.");
        } finally {
            // This runs on success, error or interruption. An exception thrown by this DELETE
            // replaces any exception already propagating.
            if (create) http.fetchResponse(ctx, "DELETE", reports + "/" + id, null);
        }
    }
}
