/*
 * Loads the table schema once, at class initialization, from the dcm-schema.txt classpath resource
 * into two maps keyed by lower-case table name. tables holds each table's record, and columns
 * holds its column records in file order. getTableSchema and getTableColumns read those maps.
 * getProxySettings builds an HTTP proxy from the connection properties, and getWhereValue pulls an
 * equality value from a where clause.
 */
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
    static final Map<String, ColumnInfo> tables = new LinkedHashMap<>();
    static final Map<String, List<ColumnInfo>> columns = new LinkedHashMap<>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ProviderHelper.class.getResourceAsStream("/dcm-schema.txt"), StandardCharsets.UTF_8))) {
            List<ColumnInfo> cols = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // A tab-indented line is a column of the most recent table line, so column lines
                // must follow a table line because cols stays null until the first one.
                boolean column = line.startsWith("\t");
                String[] f = line.trim().split("\t");
                ColumnInfo rec = new ColumnInfo();
                rec.name = f[0];
                for (int i = 1; i < f.length; i++) {
                    // Each later field is split at its first '=', e.g. "a=b=c" sets attribute a to
                    // "b=c"; every field must contain '='.
                    int eq = f[i].indexOf('=');
                    rec.setAttribute(f[i].substring(0, eq), f[i].substring(eq + 1));
                }
                if (column) cols.add(rec);
                else {
                    tables.put(rec.name.toLowerCase(), rec);
                    columns.put(rec.name.toLowerCase(), cols = new ArrayList<>());
                }
            }
        } catch (java.io.IOException ex) {
            // An unreadable resource surfaces as UncheckedIOException, so ProviderHelper's class
            // initialization fails.
            throw new java.io.UncheckedIOException(ex);
        }
    }

    /** The proxy of the connection's "proxyserver"/"proxyport" properties, or null for none. */
    static Proxy getProxySettings(QueryContext context) {
        ConnectionProperties conn = (ConnectionProperties) context.getObject("connection");
        String host = conn == null ? null : conn.getProperty("proxyserver");
        if (TextUtil.isNullOrEmpty(host)) return null;
        // An empty or missing proxyport passes 80 as the default to TextUtil.toInt.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, TextUtil.toInt(conn.getProperty("proxyport"), 80)));
    }

    /** The value of the condition "name = value" in the where (name ignoring case), or null. */
    static String getWhereValue(WhereClause where, String name) {
        // Each condition is {name, operator, value}; the first "=" match wins and other operators
        // are skipped.
        if (where != null)
            for (String[] c : where.conditions) if (c[0].equalsIgnoreCase(name) && c[1].equals("=")) return c[2];
        return null;
    }

    static ColumnInfo[] getTableColumns(ConnectionProperties connection, String catalog, String schema, String table) throws DriverException {
        // Catalog, schema and connection are ignored, and the lookup goes by table name alone.
        return getTableSchema(null, table).getColumns();
    }

    static TableSchema getTableSchema(QueryContext context, String table) throws DriverException {
        List<ColumnInfo> cols = table == null ? null : columns.get(table.toLowerCase());
        // Null or unknown table names raise RecordNotFoundException.
        if (cols == null) throw new RecordNotFoundException("Unknown table [" + table + "].");
        return new TableSchema(cols.toArray(new ColumnInfo[0]));
    }
}
