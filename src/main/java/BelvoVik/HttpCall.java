/*
 * Performs one HTTP request through HttpURLConnection and either buffers the response body as
 * UTF-8 text or streams it to a TransferListener. Configure it with setBody and setListener, then
 * call execGet, execPost or exec. The connection stays open until close disconnects it. The status
 * and body of the last exec stay in status and response for getStatusCode and HttpRequester.
 */
package BelvoVik;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/** One HTTP exchange on the JDK's HttpURLConnection. */
class HttpCall {
    private final HttpRequest request;
    private String body;
    private TransferListener listener;
    private HttpURLConnection conn;
    private int status;
    String response;

    HttpCall(HttpRequest request) {
        this.request = request;
    }

    void setBody(String body) { this.body = body; }

    void setListener(TransferListener listener) { this.listener = listener; }

    void execGet() throws DriverException { exec("GET"); }

    void execPost() throws DriverException { exec("POST"); }

    int getStatusCode() { return status; }

    void close() { if (conn != null) conn.disconnect(); }

    /** The body goes to the listener in chunks, or is returned; status >= HttpURLConnection.HTTP_BAD_REQUEST throws once it is read. */
    String exec(String method) throws DriverException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String reason;
        try {
            URI uri = URI.create(request.url);
            // A bad URL makes URI.create or toURL throw, and the catch below turns that into a
            // TransportException, the same as an I/O failure.
            conn = (HttpURLConnection) (request.proxy == null ? uri.toURL().openConnection() : uri.toURL().openConnection(request.proxy));
            conn.setRequestMethod(method);
            request.headers.forEach(conn::setRequestProperty);
            if (method.equals("POST")) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    if (body != null) out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
            reason = conn.getResponseMessage();
            if (listener != null) {
                listener.onResponseHeader(reason, status, conn.getHeaderField("Location"));
                listener.onStateChanged(request.transferMode);
            }
            // Statuses of 400 and up read the error stream, which may be null, so that body is
            // captured before the status check throws.
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            if (in != null && status != HttpURLConnection.HTTP_NO_CONTENT) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) in = new GZIPInputStream(in);
                byte[] buf = new byte[8192];
                long off = 0;
                // off counts the bytes already delivered, so each listener chunk carries its
                // position in the body; read returning -1 ends the loop.
                for (int n; (n = in.read(buf)) > 0; off += n) {
                    if (listener != null) listener.onBytes(request.transferMode, off, n, Arrays.copyOf(buf, n));
                    else all.write(buf, 0, n);
                }
                in.close();
            }
        } catch (IOException | IllegalArgumentException ex) {
            throw new TransportException("HTTP", "No response from " + request.url + ": " + TextUtil.errorMessage(ex));
        }
        // Streamed calls leave response null, since the body already went to the listener.
        response = listener == null ? all.toString(StandardCharsets.UTF_8) : null;
        if (status >= HttpURLConnection.HTTP_BAD_REQUEST) throw new DriverException("HTTP " + status, "HTTP error " + status + " " + reason + ".");
        return response;
    }
}
