/*
 * Runs a query against a DoubleClick Campaign Manager reporting table and streams its rows back,
 * emitting one output per record through onRecord. With no named operation, it looks for a report
 * ID in the context or the WHERE clause and reads that report's dimensions and metrics from its
 * definition. Failing that, it takes the ID and fields from the table's own entry. If there is
 * still no ID, it builds new criteria JSON from the selected columns, dimension filters,
 * floodlight ID and date range. It then streams ReportDataOperation into this listener, which
 * pages rows with pageIndex and pageSize and writes a rows@next token; a named operation is
 * streamed directly instead.
 */
package BelvoVik;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class DoubleClickCmQuery extends QueryHandler implements Operation, RecordListener {

    private SelectQuery query;
    private ConnectionProperties connection;
    private TableSchema columns;
    /**
     * Count of records emitted so far, resumed from the number after the '|' in an incoming
     * rows@next token.
     */
    private int pageIndex = 0;
    private int pageSize = 0;
    /**
     * Map taken from the first indexed record, later extended so lowercase column names map to the
     * same entry as their xpath.
     */
    private HashMap<String, Integer> columnAliases;

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void run(OperationContext context) throws DriverException {
        bind(context);

        query = (SelectQuery) context.getObject("query");
        TableName table = query.getTable();
        connection = (ConnectionProperties) context.getObject("connection");

        try {
            String operation = boundContext.getString("operation");
            // The incoming page token is passed on as it is, including any '|count' suffix that
            // onRecord appended.
            operationParams.setValue("pagetoken", boundContext.getString("rows@next"));
            operationParams.setValue("tablename", table.getName());

            // An empty operation selects the report-data path; any other value names an operation
            // that is streamed directly in the else branch.
            if (TextUtil.isNullOrEmpty(operation)) {
                //Set connection details.
                operationParams.setValue("connectionobject", connection.getProperty("connectionobject"));
                // A pageSize of 0 means no row limit; onRecord checks the limit only when
                // pageSize > 0.
                pageSize = query.getLimit();

                //Retrieve the report schema.
                if (context.getString("rows@next") != null) {
                    // A token such as "abc|40" resumes the count at 40, so the pageSize limit
                    // applies to all pages together rather than to each one.
                    pageIndex = TextUtil.toInt(TextUtil.split(context.getString("rows@next"), true, "|")[1], 0);
                }
                // This column schema drives both the reading of an existing report's fields and
                // the building of new criteria.
                ColumnInfo[] rschemaColumns = ProviderHelper.getTableColumns(connection, table.getCatalog(), table.getSchema(), table.getName());
                columns = new TableSchema(rschemaColumns);

                //Retrieve the Report ID.
                String reportID;
                String reportType = "";
                String reportMetrics = "";
                String reportDimensions = "";
                // A ReportID set in the context takes precedence over one given in the WHERE
                // clause.
                if (context.getString("ReportID") != null) {
                    reportID = context.getString("ReportID");
                } else {
                    reportID = ProviderHelper.getWhereValue(query.getWhere(), "ReportID");
                }
                // Without an ID, the table's entry in the connection's table list may carry a
                // preset report ID, type, metrics and dimensions; the first entry whose name
                // matches, ignoring case, is used.
                if (TextUtil.isNullOrEmpty(reportID)) {
                    for (ColumnInfo productTableRecord : connection.getTables(null, null, null)) {
                        if (productTableRecord.getName().equalsIgnoreCase(table.getName())) {
                            reportID = productTableRecord.getAttribute("ReportId");
                            reportType = productTableRecord.getAttribute("ReportType");
                            reportMetrics = productTableRecord.getAttribute("Metrics");
                            reportDimensions = productTableRecord.getAttribute("Dimensions");
                            break;
                        }
                    }
                } else {
                    //Get the report definition from DCM
                    DataRow params = boundContext.newParams();
                    // The lookup reuses the current operation parameters but points them at the
                    // Reports table and at the single report with this ID.
                    TextUtil.copyValues(operationParams, params, false);
                    params.setValue("tablename", "Reports");
                    params.setValue("aggregateFields", "criteria,pathToConversionCriteria,reachCriteria,crossDimensionReachCriteria,floodlightCriteria,schedule,delivery");
                    params.setValue("url", "https://www.googleapis.com/dfareporting/{api_version}/userprofiles/{profile_id}/reports");
                    params.setValue("id", reportID);
                    DataRow[] recs = context.run(new ReportsOperation(), params);
                    // Exactly one report must come back; zero or several results raise an error.
                    if (recs.length != 1) {
                        throw new DriverException("DCM Error", "Unable to find a report for the given ID [" + reportID + "].");
                    }
                    DataRow currRec = recs[0];

                    String reportFormat = currRec.getValue("format");
                    if (!reportFormat.toLowerCase().equals("csv")) {
                        throw new DriverException("DCM Error", "Only CSV reports are supported.  Unsupported format: [" + reportFormat + "].");
                    }
                    StringBuilder dimensions = new StringBuilder();
                    StringBuilder metrics = new StringBuilder();
                    // Dimensions and metrics are filled from the report definition, in the order
                    // the definition lists them.
                    readReportColumns(currRec, dimensions, metrics);
                    reportDimensions = dimensions.toString();
                    reportMetrics = metrics.toString();
                }

                //Retrieve the Report Type.
                if (TextUtil.isNullOrEmpty(reportType)) {
                    // A report type from the table entry takes precedence; otherwise the bound
                    // context's reportType is used, and one of the two is required.
                    reportType = boundContext.getString("reportType");
                }

                if (TextUtil.isNullOrEmpty(reportType)) {
                    throw Errors.create("GetDoubleClickCMReportData", "Report Type not specified.", new Object[]{});
                }
                operationParams.setValue("reportType", reportType);

                // With an ID, the existing report is run as it is. With no ID, new criteria are
                // built from the query itself.
                if (!TextUtil.isNullOrEmpty(reportID)) {
                    //Report exists
                    operationParams.setValue("ReportId", reportID);
                    operationParams.setValue("Metrics", reportMetrics);
                    operationParams.setValue("Dimensions", reportDimensions);

                } else {
                    //Checking selected column.
                    List<String> pseudoSelectedColumns = query.getSelectedColumns();
                    // Selecting * is refused, as is selecting at least as many columns as the
                    // schema holds.
                    if ((pseudoSelectedColumns.size() > 0 && pseudoSelectedColumns.get(0).equals("*")) ||
                        (pseudoSelectedColumns.size() >= columns.getColumnCount())) {
                        throw new DriverException("DoubleClickCM Error", "Queries that select all columns are not supported. Select a valid combination of fields for the report type.");
                    }

                    //Generate report file and fill its values
                    String tableUpper = table.getName().toUpperCase();
                    JsonBuilder report = new JsonBuilder();
                    String tmpNode = "";
                    String criteriaTag;
                    // The table name picks the JSON object that holds the criteria; for example,
                    // REACHREPORT writes under reachCriteria.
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
                    // Each selected column is matched, ignoring case, to the first non-pseudo
                    // schema column with that name; unmatched names are skipped. The xpath's [i]
                    // is replaced by a running count kept separately for dimensions and for
                    // metrics, so the second dimension goes to [1].
                    for (String selectedColumn : pseudoSelectedColumns)  {
                        for (int i = 0; i < columns.getColumnCount(); i++) {
                            if (TextUtil.toBoolean(columns.getColumnAttribute(i, "IsPseudoColumn"), false)) {
                                //Ignore pseudo column
                                continue;
                            }
                            //Check if column is in the selected column list
                            String columnName = columns.getColumnName(i);
                            if (selectedColumn.toLowerCase().equals(columnName.toLowerCase())) {
                                String xpath;
                                if (TextUtil.toBoolean(columns.getColumnAttribute(i, "other:dimension"), false)) {
                                    xpath = columns.getColumnAttribute(i, "other:xpath").replace("[i]", "[" + numDimensions + "]");
                                    if (dimensions.length() > 0) {
                                        dimensions.append(",");
                                    }
                                    dimensions.append(columnName);
                                    numDimensions++;
                                } else {
                                    xpath = columns.getColumnAttribute(i, "other:xpath").replace("[i]", "[" + numMetrics + "]");
                                    if (metrics.length() > 0) {
                                        metrics.append(",");
                                    }
                                    metrics.append(columnName);
                                    numMetrics++;
                                }
                                //Building JSON file
                                report.set("/json" + xpath,
                                        columnName.substring(0, 1).toLowerCase() + columnName.substring(1),
                                        JsonValueType.TEXT);
                                break;
                            }
                        }
                    }

                    // Equality conditions on dimension columns become dimensionFilters under the
                    // same criteria object.
                    this.addDimensionFilters(query.getWhere(), report, columns);

                    //Add floodlight configuration ID
                    if (!TextUtil.isNullOrEmpty(ProviderHelper.getWhereValue(query.getWhere(), "FloodlightConfigId"))) {
                        String floodlightConfigID = ProviderHelper.getWhereValue(query.getWhere(), "FloodlightConfigId");
                        String tmp = "{\r\n" +
                                "      \"kind\": \"dfareporting#dimensionValue\",\r\n" +
                                "      \"dimensionName\": \"floodlightConfigId\",\r\n" +
                                "      \"value\": \"" + floodlightConfigID + "\",\r\n" +
                                "      }";
                        tmpNode = "/json/" + criteriaTag + "/floodlightConfigId";
                        report.set(tmpNode, tmp, JsonValueType.JSON);
                    }

                    //Add date range.
                    String range = ProviderHelper.getWhereValue(query.getWhere(), "DateRange");
                    String fromDate = ProviderHelper.getWhereValue(query.getWhere(), "startDate");
                    String toDate = ProviderHelper.getWhereValue(query.getWhere(), "endDate");
                    String rangeVal;
                    // An absolute range needs both startDate and endDate, each written as
                    // yyyy-MM-dd. Otherwise the DateRange value becomes a relative range, or
                    // LAST_30_DAYS when no DateRange is given.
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
                    report.set(tmpNode, rangeVal, JsonValueType.JSON);

                    //Adding Metrics / Dimensions / Criteria to parameters
                    operationParams.setValue("Metrics", metrics.toString());
                    operationParams.setValue("Dimensions", dimensions.toString());
                    operationParams.setValue("Criteria", report.toString());
                }

                //Generate report.
                operationParams.setValue("FileID", ProviderHelper.getWhereValue(query.getWhere(), "FileID"));
                boundContext.stream(new ReportDataOperation(), operationParams, this);

                // After streaming, each entry keyed by a column's xpath is also stored under that
                // column's lowercase name.
                if (columnAliases != null) {
                    for (ColumnInfo col : ProviderHelper.getTableSchema(context, table.getName()).getColumns()) {
                        if (!TextUtil.isNullOrEmpty(col.getAttribute("other:xpath"))) {
                            if (columnAliases.containsKey(col.getAttribute("other:xpath"))) {
                                columnAliases.put(col.getName().toLowerCase(), columnAliases.get(col.getAttribute("other:xpath")));
                            }
                        }
                    }
                }
            } else {
                // A named operation gets only an optional Scope from the WHERE clause before it is
                // streamed.
                if (!TextUtil.isNullOrEmpty(ProviderHelper.getWhereValue(query.getWhere(), "Scope"))) {
                    operationParams.setValue("Scope", ProviderHelper.getWhereValue(query.getWhere(), "Scope"));
                }
                boundContext.stream(findOperation(operation), operationParams, this);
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
    public void onRecord(DataRow rec) throws DriverException {
        // Aliases are taken once, from the first record where rec.isIndexed() is true.
        if (rec.isIndexed() && columnAliases == null) {
            columnAliases = rec.getColumnIndexes();
        }

        // With a limit set, records past it are dropped without output. For example, with pageSize
        // 10, records stop being emitted once pageIndex reaches 10.
        if (pageSize > 0) {
            if (pageIndex >= pageSize) {
                //Done with paging.
                return;
            }
        }

        pageIndex++;

        // The record that reaches the limit clears the token so no further page is requested.
        // Otherwise, each record carrying a token outputs it with '|' and the running count, such
        // as "tok|25", which run parses on the next call.
        if (pageSize > 0 && pageIndex >= pageSize) {
            boundContext.setOutput("rows@next", null);
        }
        else if (!TextUtil.isNullOrEmpty(rec.getValue("rows@next")))
            boundContext.setOutput("rows@next", rec.getValue("rows@next") + "|" + pageIndex);
        // Every record that passes the limit check is emitted, whether or not it carries a token.
        boundContext.emitOutput();
    }

    /** A report record's dimension and metric names in its order, as column names where the table has them. */
    private void readReportColumns(DataRow report, StringBuilder dimensions, StringBuilder metrics) {
        // the criteria arrays of the table's columns, e.g. "criteria/dimensions"
        LinkedHashSet<String> arrays = new LinkedHashSet<>();
        // For each non-pseudo column, the xpath text before its first '[', minus the leading
        // slash, gives the array path; the set keeps each path once, in column order.
        for (int i = 0; i < columns.getColumnCount(); i++)
            if (!TextUtil.toBoolean(columns.getColumnAttribute(i, "IsPseudoColumn"), false)) arrays.add(columns.getColumnAttribute(i, "other:xpath").split("\\[")[0].substring(1));
        for (String array : arrays) {
            // The first path segment names a JSON field of the report record and the second names
            // the array inside it; a missing field or array is skipped.
            String[] p = array.split("/");
            JSONArray names = TextUtil.isNullOrEmpty(report.getValue(p[0])) ? null : new JSONObject(report.getValue(p[0])).optJSONArray(p[1]);
            if (names == null) continue;
            // Only an array named metricNames feeds metrics; every other array is counted as
            // dimensions.
            StringBuilder to = p[1].equals("metricNames") ? metrics : dimensions;
            for (Object o : names) {
                // Entries may be objects with a name or plain strings. A name equal to the API
                // form of a column under the same array is replaced by that column's name, so
                // advertiser becomes Advertiser.
                String name = o instanceof JSONObject ? ((JSONObject) o).optString("name") : o.toString();
                for (int i = 0; i < columns.getColumnCount(); i++)
                    if (String.valueOf(columns.getColumnAttribute(i, "other:xpath")).startsWith("/" + array + "[") && name.equals(api(columns.getColumnName(i)))) name = columns.getColumnName(i);
                to.append(to.length() > 0 ? "," : "").append(name);
            }
        }
    }

    /** Conditions "column = value" on dimension columns become the criteria's dimensionFilters. */
    private void addDimensionFilters(WhereClause criteria, JsonBuilder report, TableSchema columns) {
        int n = 0;
        // A null WHERE clause adds no filters. Each condition is read as column, operator and
        // value, and only '=' on a dimension column counts.
        for (String[] cond : criteria == null ? new java.util.ArrayList<String[]>() : criteria.conditions) {
            for (int i = 0; cond[1].equals("=") && i < columns.getColumnCount(); i++) {
                if (!TextUtil.toBoolean(columns.getColumnAttribute(i, "other:dimension"), false) || !columns.getColumnName(i).equalsIgnoreCase(cond[0])) continue;
                // The filter goes under the criteria object named by the xpath's first segment and
                // is numbered by n across all matches, so the second filter becomes
                // dimensionFilters[1].
                String node = "/json/" + columns.getColumnAttribute(i, "other:xpath").split("/")[1] + "/dimensionFilters[" + n++ + "]/";
                report.set(node + "dimensionName", api(columns.getColumnName(i)), JsonValueType.TEXT);
                report.set(node + "value", cond[2], JsonValueType.TEXT);
                break;
            }
        }
    }

    /**
     * Turns a column name into its API field name by lowercasing only the first letter.
     */
    private static String api(String column) {
        return column.substring(0, 1).toLowerCase() + column.substring(1);
    }
}
