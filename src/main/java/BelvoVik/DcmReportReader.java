/*
 * Sends authorized HTTP requests for reports and turns the responses into result rows or errors.
 * fetchResponse returns the whole body as a string. submitRequest streams the body through this
 * object's listener callbacks instead. In the streaming path, onStateChanged resets the CSV parser
 * and onBytes feeds it text. The parser calls addCell and endRow, and endRow skips everything up
 * to the "Report Fields" marker row, maps the header row to schema columns, and commits each data
 * row until the "Grand Total:" row. Errors raised inside callbacks are stored in pendingError and
 * thrown once the call returns.
 */
package BelvoVik;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class DcmReportReader implements CsvCellListener, TransferListener {

  // We will read "streamingly" as we receive data.  That data needs to be
  // parsed one line at a time.  CsvStreamParser simply reads data and sends out the
  // parsed csv data to us to handle one cell a time.

  private CsvStreamParser streamParser = null;
  /**
   * Cells of the row being parsed, filled by addCell and replaced with a new vector after each
   * endRow.
   */
  private Vector row = new Vector();
  private ResponseBuffer responseBuffer = null;
  /**
   * Becomes true once a row starting with "Report Fields" is seen, and stays true.
   */
  private boolean inReportBody = false;
  private boolean httpFailed = false;
  /**
   * Counts rows after the marker; row 1 is the header.
   */
  private int rowNumber = 0;
  /**
   * Holds the first error caught inside a callback, since callbacks cannot throw DriverException;
   * the request methods throw it once the call has finished.
   */
  private DriverException pendingError = null;
  private Vector<Hashtable> headerRows = new Vector<Hashtable>();
  /**
   * Maps a schema column name to its position in the report's header row.
   */
  protected HashMap<String, Integer> columnIndexes = new HashMap<String, Integer>();
  protected QueryContext context = null;
  private String tableName = "";
  /**
   * Set at the "Grand Total:" row, after which no more data rows are committed.
   */
  private boolean totalsReached = false;

  public DcmReportReader()
  {
    streamParser = new CsvStreamParser(this);
    responseBuffer = new ResponseBuffer();
  }

  /**
   * Performs a blocking request and returns the response body. A missing token fails before any
   * connection is made.
   */
  public String fetchResponse(QueryContext context,
                              String requestType,
                              String url,
                              String jsonPayload)
    throws DriverException
  {
    String token = ((ConnectionProperties)context.getObject("connection")).getProperty("oauthaccesstoken");
    tableName = context.getString("tablename");

    if (TextUtil.isNullOrEmpty(token))
      throw Errors.create("DoubleClick Campaign Manager Core", "An OAuth Access Token must be set to retrieve data from DoubleClick Campaign Manager.", new Object[0]);

    HttpRequest request = new HttpRequest(context.getSession(), ProviderHelper.getProxySettings(context));
    request.setUrl(url);
    request.setTransferMode(1);
    request.setAcceptEncoding("gzip");
    request.setAuthorization("Bearer " + token);
    request.setProperty("userAgent", "Acme (gzip)");
    request.setContentType("application/json");

    HttpCall call = new HttpCall(request);
    call.setBody(jsonPayload);

    HttpRequester httpClient = new HttpRequester();

    String result = null;

    try
    {
      // The method name must match "GET", "POST" or "DELETE" exactly, case included. The
      // unsupported-method exception is thrown inside the try, so it is caught below and goes
      // through the error-decoding path.
      if (requestType.equals("GET") )
      {
        result = httpClient.get(call);
      }
      else if (requestType.equals("POST"))
      {
        result = httpClient.post(call);
      }
      else if (requestType.equals("DELETE"))
      {
        result = httpClient.send(call, "DELETE");
      }
      else
      {
        throw new DriverException("DoubleClickCM", "HTTP method unsupported.");
      }
    }
    catch (DriverException httpEx)
    {
      // Transport failures are passed on unchanged.
      if (httpEx instanceof TransportException) throw httpEx;

      // If we've got one of the other error types, we attempt to decode it properly.
      try
      {
        // Each check below throws, and throwApiError always throws, so the inner catch always
        // runs. It keeps the record-not-found and authorization types and wraps every other error
        // with both messages joined.
        result = httpClient.getResponse();

        if (call.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN)
        {
          throw new DriverException("DoubleClick Campaign Manager Error", "Access Denied");
        }

        if (call.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND)
        {
          // A 404 is reported as a missing record.
          throw new RecordNotFoundException(TextUtil.errorMessage(httpEx));
        }

        if (call.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
        {
          throw new TokenExpiredException("401", "Access token expired.");
        }

        throwApiError(result, context);
      }
      catch (DriverException ex)
      {
        if (ex instanceof RecordNotFoundException)
        {
          throw new RecordNotFoundException(TextUtil.errorMessage(ex));
        }

        if (ex instanceof AuthorizationException)
        {
          throw new TokenExpiredException("401", TextUtil.errorMessage(ex));
        }

        throw new DriverException("DoubleClick Campaign Manager Error", httpEx.getMessage() + " " + ex.getMessage());
      }
    }
    finally
    {
      // Runs on success and on every error path, so the connection is closed before any result or
      // exception leaves the method.
      call.close();
    }

    // A callback error takes precedence over any result that was read.
    if (pendingError != null) throw pendingError;

    if (result == null) throw Errors.create("DoubleClick Campaign Manager Core", "The response from DoubleClick Campaign Manager is null or empty.", new Object[0]);

    return result;
  }


  /**
   * Streams the response into committed rows through the listener callbacks. Only GET and POST are
   * handled here.
   */
  public void submitRequest(QueryContext context,
                            String requestType,
                            String url,
                            String jsonPayload) throws DriverException
  {
    String token = ((ConnectionProperties)context.getObject("connection")).getProperty("oauthaccesstoken");
    tableName = context.getString("tablename");
    // endRow and mapColumnIndexes read the context of the running request.
    this.context = context;

    if (TextUtil.isNullOrEmpty(token))
      throw Errors.create("DoubleClick Campaign Manager Core", "An OAuth Access Token must be set to retrieve data from DoubleClick Campaign Manager.", new Object[0]);

    HttpRequest request = new HttpRequest(context.getSession(), ProviderHelper.getProxySettings(context));
    request.setUrl(url);
    request.setTransferMode(1);
    request.setAcceptEncoding("gzip");
    request.setAuthorization("Bearer " + token);
    request.setProperty("userAgent", "Acme (gzip)");

    HttpCall call = new HttpCall(request);
    call.setBody(jsonPayload);
    call.setListener(this);

    try {

      if (requestType.equals("GET") )
      {
        call.execGet();
      }
      else if (requestType.equals("POST"))
      {
        call.execPost();
      }
      else
      {
        throw new DriverException("DoubleClickCM", "HTTP method unsupported.");
      }

    } catch (DriverException httpEx) {

      try
      {

        if (call.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN)
        {
          throw new DriverException("DoubleClick Campaign Manager Error", "Access Denied");
        }

        // When the status is 400 or above, onBytes stops parsing and only accumulates, so the
        // buffer here holds the whole error body.
        throwApiError(responseBuffer.takeText(), context);
      }
      catch (DriverException ex)
      {
        throw new DriverException("DoubleClick Campaign Manager Error", httpEx.getMessage() + " " + ex.getMessage());
      }
    }
    finally
    {
      call.close();
    }

    if (pendingError != null) throw pendingError;

  }


  /**
   * Always throws. It uses the JSON value at /json/error/message as the message, or "Unknown
   * error." when that path yields no row.
   */
  public void throwApiError(String result, QueryContext context) throws DriverException
  {
    if (TextUtil.isNullOrEmpty(result)) throw Errors.create("DoubleClick Campaign Manager Core", "The response from DoubleClick Campaign Manager is null or empty.", new Object[0]);

    Hashtable nodePairs = new Hashtable();
    ArrayList nodeChain = new ArrayList();
    nodeChain.add("/");
    nodePairs.put("/json/error/message", "message");

    JsonRowParser parser = new JsonRowParser(context);
    parser.configure(nodePairs, nodeChain, false);
    parser.parse(result);
    ArrayList fields = parser.getRows();

    if (fields.size() < 1) {
      throw new DriverException("DoubleClickCM", "Unknown error.");
    }
    throw new DriverException("DoubleClickCM", ((DataRow)fields.get(0)).getValue("message"));

  }

  @Override
  public void addCell(String cell) {
    // Report placeholders become null. A "-" cell counts as a placeholder only when the table is
    // ReachReport, with the name compared ignoring case.
    if (cell.equals("(not set)") ||
        cell.equals("(unknown)") ||
        (TextUtil.equalsIgnoreCase(this.tableName, "ReachReport") && cell.equals("-"))) {
      row.add(null);
    } else {
      row.add(cell);
    }
  }

  @Override
  public void endRow() {
    if (inReportBody)
    {
      try
      {
        rowNumber++;

        // Check for the total row and skip further processing if it exists.
        if (rowNumber == 1 ||
            (row.size() > 0 && row.get(0) != null && row.get(0).equals("Grand Total:")))
        {
          if (rowNumber == 1)
          {
            // On the first row here, we map the column names to their indexes
            // from the result
            mapColumnIndexes();
          }
          else
          {
            // The grand total has been reached
            totalsReached = true;
          }
          // This early return skips the reset at the end of the method, so the row has to be
          // cleared here.
          row = new Vector();
          return;
        }

        // After we've reached the grand total row, we should no longer
        // process anything else
        if (!totalsReached)
        {
          DataRow toReturn = context.newRow();
          toReturn.setIndexed(true);
          toReturn.setColumnIndexes(columnIndexes);
          toReturn.setValues(row);
          context.commitRow();
        }
      }
      catch (DriverException ex)
      {
        // Saved rather than thrown, because endRow cannot throw and parsing goes on.
        pendingError = ex;
      }
    }
    else
    {
      if (row.size() > 0 && row.get(0) != null && row.get(0).equals("Report Fields"))
      {
        inReportBody = true;
      }
    }

    row = new Vector();
  }

  /**
   * For each schema column that has a display name found in the header row, records that name's
   * position; indexOf returns the first match. Example: for a header of ["Date","Clicks"], a
   * column displayed as "Clicks" maps to 1. Columns not in the header stay unmapped.
   */
  private void mapColumnIndexes() throws DriverException {
    QueryContext tableContext = context;

    for (ColumnInfo column : ProviderHelper.getTableSchema(tableContext, tableContext.getString("tablename")).getColumns()) {
      String columnName = column.getAttribute("other:displayname");
      if (TextUtil.isNullOrEmpty(columnName)) continue;

      if (row.contains(columnName)) {
        columnIndexes.put(column.getName(), row.indexOf(columnName));
      }
    }
  }

  @Override
  public void onStatus(int statusTypeID, String message) {

  }

  @Override
  public void onHeaderLine(String headerLine, int index, String column) {

  }

  @Override
  public void onServerError(int serverTypeID, String message) {
    // Only the first nonzero error is kept; later ones are ignored.
    if (this.pendingError == null && serverTypeID != 0) {
      this.pendingError = new DriverException(serverTypeID + "", message);
    }
  }

  @Override
  public void onProgress(int progressType, String message) {

  }

  @Override
  public void onMetadata(String attach, String origin) {

  }

  @Override
  public void onWarning(int warnTypeId, String message, String code) {

  }

  @Override
  public void onFlags(String fileName, boolean[] compressedAndEncrypted) {

  }

  @Override
  public void onBinary(byte[] data, String fileName, String contentid, String dataID, boolean[] compressedAndEncrypted) {

  }

  @Override
  public void onText(String message) {

  }

  @Override
  public void onEntry(String category, String from, String icon, String categoryID, String language, boolean encoded) {

  }

  @Override
  public void onTick(int progress) {

  }

  @Override
  public void onResponseHeader(String reason, int status, String location) {
    // Only status codes of 400 and above count as failures
    if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
      httpFailed = true;
    }
  }

  @Override
  public void onStateChanged(int stateId) {

    // State 1 is the one whose bytes onBytes parses, so the parser is reset before any of its data
    // arrives.
    if (stateId == 1)
    {
      try
      {
        streamParser.reset();
      }
      catch (Exception ex)
      {
        this.pendingError = new DriverException("DoubleClick Campaign Manager Error", TextUtil.errorMessage(ex));
      }
    }
  }

  @Override
  public void onBytes(int stateId, long offset, int length, byte[] content)
  {
    if (stateId == 1)
    {
      try
      {
        responseBuffer.append(content);

        // When we have http errors, we don't parse. We just
        // accumulate the whole response.
        if (!httpFailed)
        {
          // The text taken from the buffer is passed to the parser in full, and the parser reports
          // cells and row ends as it finds them.
          String response = responseBuffer.takeText();
          streamParser.parse(response.toCharArray(), 0, response.length());
        }
      }
      catch (Exception ex)
      {
        this.pendingError = new DriverException("DoubleClick Campaign Manager Error", TextUtil.errorMessage(ex));
      }
    }
  }
}
