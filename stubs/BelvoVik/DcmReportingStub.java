// Stands in for the DoubleClick CM reporting API on localhost (not the real service); data: stubs/dcm-data.csv.
package BelvoVik;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.GZIPOutputStream;
import org.json.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DcmReportingStub {
  static final List<String> COLS = List.of("date", "advertiser", "campaign", "site", "impressions", "clicks", "totalConversions");
  static final int DIMS = 4; // dimensions first, then metrics

  private final HttpServer server;
  private final String token;
  private final LocalDate today;
  private final List<String[]> data = new ArrayList<>();
  private final Map<String, JSONObject> reports = new LinkedHashMap<>(), files = new HashMap<>();
  private final Map<String, String> csvs = new HashMap<>();
  private int lastId = 100;

  /** An error answer: HTTP status and message. */
  static class Fail extends RuntimeException {
    final int code;

    Fail(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private DcmReportingStub(int port, String token, LocalDate today) {
    this.token = token;
    this.today = today;
    try { // run from the project root
      Files.readString(Path.of("stubs/dcm-data.csv")).lines().skip(1).forEach(l -> data.add(Arrays.stream(l.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1))
          .map(c -> c.isEmpty() ? "(not set)" : c.replaceAll("^\"|\"$", "").replace("\"\"", "\"")).toArray(String[]::new)));
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts it on port (0 = a free one), accepting Bearer token; today null = the real date. */
  public static DcmReportingStub start(int port, String token, LocalDate today) {
    return new DcmReportingStub(port, token, today);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port();
  }

  public void stop() {
    server.stop(0);
  }

  /** Args: port (8089), token ("test-token"); runs until killed. */
  public static void main(String[] args) {
    System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "test-token", null).baseUrl());
  }

  private LocalDate today() {
    return today != null ? today : LocalDate.now();
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    int code = 200;
    Object out;
    try {
      // Only the exact Bearer token passed to start is accepted, whereas the real service checks
      // OAuth tokens and their scopes.
      if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) throw new Fail(401, "Unauthorized");
      out = route(ex);
    } catch (RuntimeException e) { // others: bad input (JSON, dates, ...)
      code = e instanceof Fail f ? f.code : 400;
      out = new JSONObject().put("error", new JSONObject().put("code", code).put("message", e.getMessage()));
    }
    if (out == null) ex.sendResponseHeaders(204, -1);
    else {
      boolean gzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
      if (gzip) ex.getResponseHeaders().set("Content-Encoding", "gzip");
      ex.getResponseHeaders().set("Content-Type", out instanceof String ? "text/csv" : "application/json");
      ex.sendResponseHeaders(code, 0); // chunked
      try (OutputStream o = gzip ? new GZIPOutputStream(ex.getResponseBody()) : ex.getResponseBody()) {
        o.write(out.toString().getBytes(UTF_8));
      }
    }
    ex.close();
  }

  /** Answers one request: a JSONObject, a CSV String, or null (204). */
  private Object route(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath(), q = "&" + ex.getRequestURI().getQuery() + "&";
    String k = ex.getRequestMethod() + " " + path.replaceFirst("^/dfareporting/[^/]+/", "");
    String[] s = k.split("[ /]");
    boolean media = q.contains("&alt=media&");
    if (is(k, "GET userprofiles/*/reports")) {
      JSONArray items = new JSONArray();
      for (JSONObject r : reports.values()) if (q.contains("&scope=ALL&") || r.getString("ownerProfileId").equals(s[2])) items.put(r);
      // All matching reports come back in one list with no nextPageToken, unlike the real reports
      // list, which pages its results and honours maxResults.
      return new JSONObject().put("kind", "dfareporting#reportList").put("items", items);
    }
    if (is(k, "POST userprofiles/*/reports")) {
      JSONObject r = new JSONObject(new String(ex.getRequestBody().readAllBytes(), UTF_8));
      String id = String.valueOf(++lastId);
      r.put("id", id).put("ownerProfileId", s[2]).put("kind", "dfareporting#report").put("format", r.optString("format", "CSV"))
          .put("name", r.optString("name", "Report " + id));
      csv(r, new JSONObject()); // checks criteria, names and dates
      reports.put(id, r);
      return r;
    }
    if (is(k, "GET userprofiles/*/reports/*")) return report(s[4]);
    if (is(k, "DELETE userprofiles/*/reports/*")) {
      reports.remove(report(s[4]).getString("id"));
      return null;
    }
    if (is(k, "POST userprofiles/*/reports/*/run")) return run(report(s[4]), path.split("/")[2]);
    if (is(k, "GET (userprofiles/*/)?reports/*/files/*")) return file(s[s.length - 3], s[s.length - 1], media);
    if (is(k, "GET files/*")) return file(null, s[2], media);
    throw new Fail(404, "Not found: " + k);
  }

  private static boolean is(String k, String pattern) {
    return k.matches(pattern.replace("*", "[^/]+"));
  }

  private JSONObject report(String id) {
    return Optional.ofNullable(reports.get(id)).orElseThrow(() -> new Fail(404, "Report " + id + " not found"));
  }

  private JSONObject run(JSONObject r, String version) {
    String fid = String.valueOf(++lastId), rid = r.getString("id");
    JSONObject range = new JSONObject();
    csvs.put(fid, csv(r, range));
    JSONObject f = new JSONObject().put("kind", "dfareporting#file").put("id", fid).put("reportId", rid).put("status", "PROCESSING")
        .put("format", "CSV").put("dateRange", range)
        .put("urls", new JSONObject().put("apiUrl", baseUrl() + "/dfareporting/" + version + "/reports/" + rid + "/files/" + fid + "?alt=media"));
    files.put(fid, f);
    return f;
  }

  /** The file resource (REPORT_AVAILABLE once asked for), or its CSV. */
  private Object file(String rid, String fid, boolean media) {
    JSONObject f = files.get(fid);
    if (f == null || rid != null && !rid.equals(f.getString("reportId"))) throw new Fail(404, "File " + fid + " not found");
    // A file turns REPORT_AVAILABLE on its first lookup after run, while the real service can
    // report PROCESSING for some time before the file is ready.
    return media ? csvs.get(fid) : f.put("status", "REPORT_AVAILABLE");
  }

  /** Whichever of criteria, pathToConversionCriteria, reachCriteria, ... the report has. */
  private static JSONObject criteria(JSONObject r) {
    for (String k : r.keySet()) if (k.matches("(?i).*criteria")) return r.getJSONObject(k);
    throw new Fail(400, "No criteria");
  }

  private LocalDate[] range(JSONObject c) {
    JSONObject d = c.optJSONObject("dateRange");
    if (d == null) throw new Fail(400, "No dateRange");
    if (d.has("startDate")) return new LocalDate[] {LocalDate.parse(d.getString("startDate")), LocalDate.parse(d.getString("endDate"))};
    LocalDate t = today();
    String rel = d.optString("relativeDateRange");
    if (rel.equals("MONTH_TO_DATE")) return new LocalDate[] {t.withDayOfMonth(1), t};
    // Only TODAY, YESTERDAY, MONTH_TO_DATE and LAST_7/14/30/60/90_DAYS are understood; other
    // relative ranges the real service accepts, such as WEEK_TO_DATE or LAST_365_DAYS, get a 400
    // here.
    int from = rel.matches("LAST_(7|14|30|60|90)_DAYS") ? Integer.parseInt(rel.replaceAll("\\D", "")) : rel.equals("YESTERDAY") ? 1 : 0;
    if (from == 0 && !rel.equals("TODAY")) throw new Fail(400, "Unknown relativeDateRange: " + rel);
    return new LocalDate[] {t.minusDays(from), t.minusDays(Math.min(from, 1))}; // LAST_N_DAYS: today excluded
  }

  /** Column indexes in [from, to) of named dimensions ({"name": ..} or plain) or metrics. */
  private static int[] columns(JSONArray a, int from, int to) {
    return IntStream.range(0, a == null ? 0 : a.length())
        .map(i -> column(a.get(i) instanceof JSONObject o ? o.optString("name") : a.getString(i), from, to)).toArray();
  }

  private static int column(String name, int from, int to) {
    int i = COLS.indexOf(name);
    if (i < from || i >= to) throw new Fail(400, (from == 0 ? "Unknown dimension: " : "Unknown metric: ") + name);
    return i;
  }

  /** The report's CSV: metrics summed per dimension values over the rows in range and filters. */
  private String csv(JSONObject r, JSONObject range) {
    JSONObject c = criteria(r);
    LocalDate[] d = range(c);
    range.put("startDate", d[0].toString()).put("endDate", d[1].toString());
    int[] dims = columns(c.optJSONArray("dimensions"), 0, DIMS), mets = columns(c.optJSONArray("metricNames"), DIMS, COLS.size());
    Map<Integer, Set<String>> filters = new HashMap<>();
    for (Object o : c.optJSONArray("dimensionFilters", new JSONArray())) {
      JSONObject f = (JSONObject) o;
      filters.computeIfAbsent(column(f.getString("dimensionName"), 0, DIMS), k -> new HashSet<>()).add(f.getString("value"));
    }
    TreeMap<String, long[]> groups = new TreeMap<>(); // key: dimension values joined by \0, sorting value by value
    long[] total = new long[mets.length];
    for (String[] row : data) {
      String[] v = row.clone();
      LocalDate day = today().plusDays(Long.parseLong(v[0])); // data dates: day offsets
      v[0] = day.toString();
      if (day.isBefore(d[0]) || day.isAfter(d[1]) || filters.entrySet().stream().anyMatch(e -> !e.getValue().contains(v[e.getKey()]))) continue;
      long[] sum = groups.computeIfAbsent(Arrays.stream(dims).mapToObj(i -> v[i]).collect(Collectors.joining("\0")), k -> new long[mets.length]);
      for (long[] x : List.of(sum, total)) for (int i = 0; i < mets.length; i++) x[i] += Long.parseLong(v[mets[i]]);
    }
    StringBuilder out = new StringBuilder(line(Stream.of(r.getString("name"))))
        .append("Report Time:,").append(LocalDateTime.now().withNano(0))
        .append("\nDate Range:,").append(d[0]).append(" - ").append(d[1]).append("\n\nReport Fields\n")
        .append(line(IntStream.concat(Arrays.stream(dims), Arrays.stream(mets)).mapToObj(COLS::get) // display names
            .map(n -> Character.toUpperCase(n.charAt(0)) + n.substring(1).replaceAll("([A-Z])", " $1"))));
    groups.forEach((k, sum) -> out.append(line(Stream.of(k.split("\0", -1)).limit(dims.length), sum)));
    return out.append(line(Stream.concat(Stream.of("Grand Total:"), Stream.generate(() -> "")).limit(Math.max(dims.length, 1)), total)).toString();
  }

  /** A CSV line of the cells, then the metrics. */
  private static String line(Stream<String> cells, long... mets) {
    return Stream.concat(cells, Arrays.stream(mets).mapToObj(String::valueOf)).map(c -> c.matches("(?s).*[,\"\n].*") ? "\"" + c.replace("\"", "\"\"") + "\"" : c)
        .collect(Collectors.joining(",")) + "\n";
  }
}
