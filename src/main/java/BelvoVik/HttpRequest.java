package BelvoVik;

import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/** What an HttpCall sends: url, headers, the proxy (null: none) and the caller's session object. */
class HttpRequest {
    final Object session;
    final Proxy proxy;
    String url;
    /** The state id a streamed call reports its bytes under. */
    int transferMode;
    final Map<String, String> headers = new LinkedHashMap<>();

    HttpRequest(Object session, Proxy proxy) {
        this.session = session;
        this.proxy = proxy;
    }

    void setUrl(String url) { this.url = url; }

    void setTransferMode(int mode) { transferMode = mode; }

    void setAcceptEncoding(String v) { headers.put("Accept-Encoding", v); }

    void setAuthorization(String v) { headers.put("Authorization", v); }

    void setContentType(String v) { headers.put("Content-Type", v); }

    /** A header; "userAgent" is User-Agent. */
    void setProperty(String name, String v) { headers.put(name.equals("userAgent") ? "User-Agent" : name, v); }
}
