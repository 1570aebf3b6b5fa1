package BelvoVik;

import java.util.HashMap;
import java.util.LinkedHashSet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a report query against the DoubleClick CM service. Paging state is kept in pageIndex and
 * pageSize, and is carried between pages inside the "rows@next" token.
 */
public class DoubleClickCmQuery extends cde implements nce, zce {

    private jmb query;
    private nqb connection;
    private zsb columns;
    private int pageIndex = 0;
    private int pageSize = 0;
    private HashMap columnAliases;

    @Override
    public String a() {
        return "";
    }

    @Override
    public void a(pce context) throws DriverException {
        b(context);

        xce tService = (xce)b.d("language.service");

        query = (jmb) context.e("query");
        vmb table = query.b().s();
        connection = (nqb) context.e("connection");

        try {
            String operation = b.c("operation");
            c.a("pagetoken", b.c("rows@next"));
            c.a("tablename", table.c());

            if (TextUtil.isNullOrEmpty(operation)) {
                //Set connection details.
                c.a("connectionobject", connection.a("connectionobject"));
                // A pageSize of 0 means no row limit; a(uce) checks the limit only when pageSize >
                // 0.
                pageSize = TextUtil.toInt(query.g().m() + "", 0);

                //Retrieve the report schema.
                if (context.c("rows@next") != null) {
                    // The token has the form "<next>|<count>", and the part after "|" restores the
                    // running row count. Example: "T|200" resumes with pageIndex 200.
                    pageIndex = TextUtil.toInt(TextUtil.split(context.c("rows@next"), true, "|")[1], 0);
                }
                tgb[] rschemaColumns = nob.a((lhb) connection, table.a(), table.b(), table.c());
                columns = new zsb(rschemaColumns);

                //Retrieve the Report ID.
                String reportID;
                String reportType = "";
                String reportMetrics = "";
                String reportDimensions = "";
                if (context.c("ReportID") != null) {
                    reportID = context.c("ReportID");
                } else {
                    reportID = nob.a((blb) query.b().c(), "ReportID");
                }
                // With no report ID, the ID, type, metrics and dimensions come from the first
                // product table record whose name matches the table, ignoring case.
                if (TextUtil.isNullOrEmpty(reportID)) {
                    for (rnb productTableRecord : connection.b(null, null, null)) {
                        if (productTableRecord.d().equalsIgnoreCase(table.c())) {
                            reportID = productTableRecord.a("ReportId");
                            reportType = productTableRecord.a("ReportType");
                            reportMetrics = productTableRecord.a("Metrics");
                            reportDimensions = productTableRecord.a("Dimensions");
                            break;
                        }
                    }
                } else {
                    //Get the report definition from DCM
                    uce params = b.a();
                    TextUtil.copyValues(c, params, false);
                    params.a("tablename", "Reports");
                    params.a("aggregateFields", "criteria,pathToConversionCriteria,reachCriteria,crossDimensionReachCriteria,floodlightCriteria,schedule,delivery");
                    params.a("url", "https://www.googleapis.com/dfareporting/{api_version}/userprofiles/{profile_id}/reports");
                    params.a("id", reportID);
                    uce[] recs = context.b(new ode(), params);
                    // Exactly one report must match the ID; zero or several matches is an error.
                    if (recs.length != 1) {
                        throw new DriverException("DCM Error", "Unable to find a report for the given ID [" + reportID + "].");
                    }
                    uce currRec = recs[0];

                    String reportFormat = currRec.a("format");
                    // The format check ignores case, so "CSV" and "csv" both pass.
                    if (!reportFormat.toLowerCase().equals("csv")) {
                        throw new DriverException("DCM Error", "Only CSV reports are supported.  Unsupported format: [" + reportFormat + "].");
                    }
                    StringBuilder dimensions = new StringBuilder();
                    StringBuilder metrics = new StringBuilder();
                    a(currRec, dimensions, metrics);
                    reportDimensions = dimensions.toString();
                    reportMetrics = metrics.toString();
                }

                //Retrieve the Report Type.
                if (TextUtil.isNullOrEmpty(reportType)) {
                    reportType = b.c("reportType");
                }

                if (TextUtil.isNullOrEmpty(reportType)) {
                    throw Errors.create("GetDoubleClickCMReportData", "Report Type not specified.", new Object[]{});
                }
                c.a("reportType", reportType);

                // With a report ID, the existing report's metrics and dimensions are sent. Without
                // one, a criteria JSON is built from the selected columns.
                if (!TextUtil.isNullOrEmpty(reportID)) {
                    //Report exists
                    c.a("ReportId", reportID);
                    c.a("Metrics", reportMetrics);
                    c.a("Dimensions", reportDimensions);

                } else {
                    //Checking selected column.
                    gkb pseudoSelectedColumns = query.b().D();
                    // Selecting "*", or at least as many columns as the schema has, is rejected.
                    // The count includes pseudo columns.
                    if ((pseudoSelectedColumns.size() > 0 && ((String) pseudoSelectedColumns.get(0)).equals("*")) ||
                        (pseudoSelectedColumns.size() >= columns.b())) {
                        throw new DriverException("DoubleClickCM Error", "Queries that select all columns are not supported. Select a valid combination of fields for the report type.");
                    }

                    //Generate report file and fill its values
                    String tableUpper = table.c().toUpperCase();
                    ase report = new ase();
                    String tmpNode = "";
                    String criteriaTag;
                    // The table name, ignoring case, decides which criteria node the JSON values
                    // go under.
                    if (tableUpper.equals("STANDARDREPORT")) {
                        criteriaTag = "criteria";
                    } else if (tableUpper.equals("PATHTOCONVERSIONREPORT")) {
                        criteriaTag = "pathToConversionCriteria";
                    } else if (tableUpper.equals("REACHREPORT")) {
                        criteriaTag = "reachCriteria";
                    } else if (tableUpper.equals("CROSSDIMENSIONREACHREPORT")) {
                        criteriaTag = "crossDimensionReachCriteria";
                    } else if (tableUpper.equals("FLOODLIGHTREPORT")) {
                        criteriaTag = "floodlightCriteria";
                    } else {
                        throw new DriverException("DoubleClick CM", "Invalid report type.");
                    }

                    int numMetrics = 0;
                    int numDimensions = 0;
                    //Iterate selected columns
                    StringBuilder dimensions = new StringBuilder();
                    StringBuilder metrics = new StringBuilder();
                    String index;
                    // Running the outer loop over the selection keeps the user's column order. A
                    // selected name with no matching schema column is skipped without error.
                    for (String selectedColumn : (gkb<String>) pseudoSelectedColumns)  {
                        for (int i = 0; i < columns.b(); i++) {
                            if (TextUtil.toBoolean(columns.a(i, "IsPseudoColumn"), false)) {
                                //Ignore pseudo column
                                continue;
                            }
                            //Check if column is in the selected column list
                            String columnName = columns.f(i);
                            if (selectedColumn.toLowerCase().equals(columnName.toLowerCase())) {
                                index = "";
                                String xpath;
                                // The JSON value is the column name with its first letter lowered,
                                // e.g. "Impressions" becomes "impressions".
                                if (TextUtil.toBoolean(columns.a(i, "other:dimension"), false)) {
                                    // "[i]" is replaced by a separate running counter for
                                    // dimensions and for metrics, so the second dimension gets
                                    // "[1]".
                                    xpath = columns.a(i, "other:xpath").replace("[i]", "[" + numDimensions + "]");
                                    if (dimensions.length() > 0) {
                                        dimensions.append(",");
                                    }
                                    dimensions.append(columnName);
                                    numDimensions++;
                                } else {
                                    xpath = columns.a(i, "other:xpath").replace("[i]", "[" + numMetrics + "]");
                                    if (metrics.length() > 0) {
                                        metrics.append(",");
                                    }
                                    metrics.append(columnName);
                                    numMetrics++;
                                }
                                //Building JSON file
                                report.a("/json" + xpath,
                                        columnName.substring(0, 1).toLowerCase() + columnName.substring(1),
                                        yre.g);
                                // Only the first schema column with a matching name is used.
                                break;
                            }
                        }
                    }

                    this.a(query.g().c(), report, columns);

                    //Add floodlight configuration ID
                    if (!TextUtil.isNullOrEmpty(nob.a((blb)query.b().c(), "FloodlightConfigId"))) {
                        String floodlightConfigID = nob.a((blb)query.b().c(), "FloodlightConfigId");
                        String tmp = "{\r\n" +
                                "      \"kind\": \"dfareporting#dimensionValue\",\r\n" +
                                "      \"dimensionName\": \"floodlightConfigId\",\r\n" +
                                "      \"value\": \"" + floodlightConfigID + "\",\r\n" +
                                "      }";
                        tmpNode = "/json/" + criteriaTag + "/floodlightConfigId";
                        report.a(tmpNode, tmp, yre.f);
                    }

                    //Add date range.
                    String range = nob.a((blb)query.b().c(), "DateRange");
                    String fromDate = nob.a((blb)query.b().c(), "startDate");
                    String toDate = nob.a((blb)query.b().c(), "endDate");
                    String rangeVal;
                    // An explicit range needs both startDate and endDate, formatted yyyy-MM-dd.
                    // Otherwise DateRange is used as a relative range, and LAST_30_DAYS when that
                    // is empty.
                    if (TextUtil.isNullOrEmpty(fromDate) || TextUtil.isNullOrEmpty(toDate)) {
                        if (TextUtil.isNullOrEmpty(range)) {
                            rangeVal = "{\r\n" +
                                    "      \"relativeDateRange\": \"LAST_30_DAYS\"\r\n" +
                                    "    }\r\n";
                        } else {
                            rangeVal = "{\r\n" +
                                    "      \"relativeDateRange\": \"" + range + "\"\r\n" +
                                    "    }\r\n";
                        }
                    } else {
                        rangeVal = "{\r\n" +
                                "      \"startDate\": \"" + DateTimeValue.parse(fromDate, false, true).format("yyyy-MM-dd") + "\",\r\n" +
                                "      \"endDate\": \"" + DateTimeValue.parse(toDate, false, true).format("yyyy-MM-dd") + "\"\r\n" +
                                "    }\r\n";
                    }
                    tmpNode = "/json/" + criteriaTag + "/dateRange";
                    report.a(tmpNode, rangeVal, yre.f);

                    //Adding Metrics / Dimensions / Criteria to parameters
                    c.a("Metrics", metrics.toString());
                    c.a("Dimensions", dimensions.toString());
                    c.a("Criteria", report.toString());
                }

                //Generate report.
                c.a("FileID", nob.a((blb)query.b().c(), "FileID"));
                b.a(new nde(), c, this);

                // Alias entries keyed by xpath are also stored under the lowercased column name,
                // so a lookup by either key finds them.
                if (columnAliases != null) {
                    for (tgb col : nob.a(context, table.c()).a()) {
                        if (!TextUtil.isNullOrEmpty(col.a("other:xpath"))) {
                            if (columnAliases.containsKey(col.a("other:xpath"))) {
                                columnAliases.put(col.g().toLowerCase(), columnAliases.get(col.a("other:xpath")));
                            }
                        }
                    }
                }
            } else {
                // Other operations forward Scope only when it is non-empty.
                if (!TextUtil.isNullOrEmpty(nob.a((blb) query.b().c(), "Scope"))) {
                    c.a("Scope", nob.a((blb) query.b().c(), "Scope"));
                }
                b.a(a(operation), c, this);
            }
        } catch(Exception ex) {
            // RecordNotFoundException keeps its type, and AuthorizationException becomes
            // TokenExpiredException with "401". Every other exception is wrapped in DriverException.
            if (ex instanceof RecordNotFoundException) {
                throw new RecordNotFoundException(TextUtil.errorMessage(ex));
            }
            if (ex instanceof AuthorizationException) {
                throw new TokenExpiredException("401", TextUtil.errorMessage(ex));
            }
            throw new DriverException("DoubleClickCM", TextUtil.errorMessage(ex));
        }
    }

    @Override
    public void a(uce rec) throws DriverException {
        // Aliases are taken once, from the first record where rec.b() is true.
        if (rec.b() && columnAliases == null) {
            columnAliases = rec.c();
        }

        // Once the row limit is reached, later records are dropped without being emitted.
        if (pageSize > 0) {
            if (pageIndex >= pageSize) {
                //Done with paging.
                return;
            }
        }

        pageIndex++;

        // Reaching the limit clears the token so no further page is asked for. Otherwise the count
        // is appended, e.g. "T" at row 5 becomes "T|5".
        if (pageSize > 0 && pageIndex >= pageSize) {
            b.b("rows@next", null);
        }
        else if (!TextUtil.isNullOrEmpty(rec.a("rows@next")))
            b.b("rows@next", rec.a("rows@next") + "|" + pageIndex);
        b.f();
    }

    /** A report record's dimension and metric names in its order, as column names where the table has them. */
    private void a(uce report, StringBuilder dimensions, StringBuilder metrics) {
        // the criteria arrays of the table's columns, e.g. "criteria/dimensions"
        LinkedHashSet<String> arrays = new LinkedHashSet<>();
        for (int i = 0; i < columns.b(); i++)
            if (!TextUtil.toBoolean(columns.a(i, "IsPseudoColumn"), false)) arrays.add(columns.a(i, "other:xpath").split("\\[")[0].substring(1));
        for (String array : arrays) {
            String[] p = array.split("/");
            JSONArray names = TextUtil.isNullOrEmpty(report.a(p[0])) ? null : new JSONObject(report.a(p[0])).optJSONArray(p[1]);
            if (names == null) continue;
            StringBuilder to = p[1].equals("metricNames") ? metrics : dimensions;
            for (Object o : names) {
                String name = o instanceof JSONObject ? ((JSONObject) o).optString("name") : o.toString();
                for (int i = 0; i < columns.b(); i++)
                    if (String.valueOf(columns.a(i, "other:xpath")).startsWith("/" + array + "[") && name.equals(api(columns.f(i)))) name = columns.f(i);
                to.append(to.length() > 0 ? "," : "").append(name);
            }
        }
    }

    /** Conditions "column = value" on dimension columns become the criteria's dimensionFilters. */
    private void a(blb criteria, ase report, zsb columns) {
        int n = 0;
        for (String[] cond : criteria == null ? new java.util.ArrayList<String[]>() : criteria.conditions) {
            for (int i = 0; cond[1].equals("=") && i < columns.b(); i++) {
                if (!TextUtil.toBoolean(columns.a(i, "other:dimension"), false) || !columns.f(i).equalsIgnoreCase(cond[0])) continue;
                String node = "/json/" + columns.a(i, "other:xpath").split("/")[1] + "/dimensionFilters[" + n++ + "]/";
                report.a(node + "dimensionName", api(columns.f(i)), yre.g);
                report.a(node + "value", cond[2], yre.g);
                break;
            }
        }
    }

    private static String api(String column) {
        return column.substring(0, 1).toLowerCase() + column.substring(1);
    }
}
