package BelvoVik;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Rows (from context.newRow()) out of JSON. Paths run from the root "/json" ("/json/items[0]/id");
 * a row path gives a row per array element ("/": the root), paths under it are read from each.
 */
class JsonRowParser {
    private final QueryContext context;
    private Hashtable paths;
    private ArrayList rowPaths;
    private boolean nested;
    private final ArrayList rows = new ArrayList();

    JsonRowParser(QueryContext context) {
        this.context = context;
    }

    /** paths: path -> column; nested: objects and arrays kept as JSON text, else skipped. */
    void configure(Hashtable paths, ArrayList rowPaths, boolean nested) {
        this.paths = paths;
        this.rowPaths = rowPaths;
        this.nested = nested;
    }

    void parse(String text) {
        Object doc;
        try {
            doc = new JSONTokener(text).nextValue();
        } catch (JSONException ex) {
            return;
        }
        for (Object rp : rowPaths) {
            String prefix = rp.equals("/") ? "/json" : (String) rp;
            Object node = find(doc, prefix.substring(5));
            if (node instanceof JSONArray) for (Object o : (JSONArray) node) addRow(o, prefix);
            else if (node != null) addRow(node, prefix);
        }
    }

    ArrayList getRows() {
        return rows;
    }

    private void addRow(Object node, String prefix) {
        DataRow row = null;
        for (Object o : paths.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String p = (String) e.getKey();
            if (!p.startsWith(prefix + "/")) continue;
            Object v = find(node, p.substring(prefix.length()));
            if (v == null || v == JSONObject.NULL || !nested && (v instanceof JSONObject || v instanceof JSONArray)) continue;
            if (row == null) row = context.newRow();
            row.setValue((String) e.getValue(), v.toString());
        }
        if (row != null) rows.add(row);
    }

    /** The node at path ("/a/b[0]/c") under node, or null. */
    static Object find(Object node, String path) {
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            int br = seg.indexOf('[');
            node = node instanceof JSONObject ? ((JSONObject) node).opt(br < 0 ? seg : seg.substring(0, br)) : null;
            if (br >= 0) node = node instanceof JSONArray
                    ? ((JSONArray) node).opt(Integer.parseInt(seg.substring(br + 1, seg.length() - 1))) : null;
        }
        return node;
    }
}
