package BelvoVik;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Proxy settings of the connection, and the table schema read from dcm-schema.txt. */
class ProviderHelper {
    /** by lower-case table name */
    static final Map<String, rnb> tables = new LinkedHashMap<>();
    static final Map<String, List<tgb>> columns = new LinkedHashMap<>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ProviderHelper.class.getResourceAsStream("/dcm-schema.txt"), StandardCharsets.UTF_8))) {
            List<tgb> cols = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                boolean column = line.startsWith("\t");
                String[] f = line.trim().split("\t");
                tgb rec = column ? new tgb() : new rnb();
                rec.name = f[0];
                for (int i = 1; i < f.length; i++) {
                    int eq = f[i].indexOf('=');
                    rec.setAttribute(f[i].substring(0, eq), f[i].substring(eq + 1));
                }
                if (column) cols.add(rec);
                else {
                    tables.put(rec.name.toLowerCase(), (rnb) rec);
                    columns.put(rec.name.toLowerCase(), cols = new ArrayList<>());
                }
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
    }

    /** The proxy of the connection's "proxyserver"/"proxyport" properties, or null for none. */
    static Proxy getProxySettings(QueryContext context) {
        ConnectionProperties conn = (ConnectionProperties) context.getObject("connection");
        String host = conn == null ? null : conn.getProperty("proxyserver");
        if (TextUtil.isNullOrEmpty(host)) return null;
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, TextUtil.toInt(conn.getProperty("proxyport"), 80)));
    }

    static zsb getTableSchema(QueryContext context, String table) throws DriverException {
        List<tgb> cols = table == null ? null : columns.get(table.toLowerCase());
        if (cols == null) throw new RecordNotFoundException("Unknown table [" + table + "].");
        return new zsb(cols.toArray(new tgb[0]));
    }
}
