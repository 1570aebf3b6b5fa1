package BelvoVik;

/** Runs one StandardReport query through DoubleClickCmQuery against the stand-in and prints the rows. */
public class DcmExample {
    public static void main(String[] args) throws Exception {
        DcmReportingStub stub = DcmReportingStub.start(0, "example-token", null);
        try {
            gkb<String> select = new gkb<>();
            select.addAll(java.util.List.of("Advertiser", "Impressions", "Clicks"));
            pce context = new pce();
            context.objects.put("query", new jmb(new vmb(null, null, "StandardReport"),
                    new blb().a("DateRange", "=", "LAST_30_DAYS"), select, 0));
            context.objects.put("connection", new nqb().set("oauthaccesstoken", "example-token")
                    .set("baseurl", stub.baseUrl()).set("profileid", "1"));
            new DoubleClickCmQuery().a(context);
            System.out.println("Advertiser | Impressions | Clicks");
            for (uce row : context.results)
                System.out.println(row.a("Advertiser") + " | " + row.a("Impressions") + " | " + row.a("Clicks"));
        } finally {
            stub.stop();
        }
    }
}
