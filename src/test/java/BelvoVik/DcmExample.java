/*
 * Sets up an OperationContext as the driver would, then prints the results. The context holds a
 * SelectQuery on StandardReport filtered to a relative date range, plus connection properties
 * aimed at a locally started DcmReportingStub with the same token and profile "1".
 * DoubleClickCmQuery fills context.results, which are printed afterwards.
 */
package BelvoVik;

/** Runs one StandardReport query through DoubleClickCmQuery against the stand-in and prints the rows. */
public class DcmExample {
    public static void main(String[] args) throws Exception {
        // The connection must send this same token; DcmTest shows that a different one is refused
        // with TokenExpiredException.
        DcmReportingStub stub = DcmReportingStub.start(0, "example-token", null);
        try {
            OperationContext context = new OperationContext();
            context.objects.put("query", new SelectQuery(new TableName(null, null, "StandardReport"),
                    new WhereClause().add("DateRange", "=", "LAST_30_DAYS"),
                    java.util.List.of("Advertiser", "Impressions", "Clicks"), 0));
            context.objects.put("connection", new ConnectionProperties().set("oauthaccesstoken", "example-token")
                    .set("baseurl", stub.baseUrl()).set("profileid", "1"));
            new DoubleClickCmQuery().run(context);
            System.out.println("Advertiser | Impressions | Clicks");
            for (DataRow row : context.results)
                System.out.println(row.getValue("Advertiser") + " | " + row.getValue("Impressions") + " | " + row.getValue("Clicks"));
        } finally {
            // Runs even when the query throws, so the server is always stopped.
            stub.stop();
        }
    }
}
