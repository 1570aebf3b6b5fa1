/*
 * Accumulates values into one JSONObject by path, creating intermediate objects and arrays as the
 * segments require; toString serializes the whole document.
 */
package BelvoVik;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Builds a JSON document from paths under "/json", e.g. "/json/criteria/dimensions[1]/name". */
class JsonBuilder {
    private final JSONObject root = new JSONObject();

    void set(String path, String value, JsonValueType type) {
        // JSON values are parsed, so numbers, objects and arrays keep their types; TEXT values
        // stay strings.
        Object v = type == JsonValueType.JSON ? new JSONTokener(value).nextValue() : value;
        // substring(6) drops "/json/", so "/json/a/b[1]" gives the segments a and b[1]; every path
        // must start with that prefix.
        String[] segs = path.substring(6).split("/");
        JSONObject node = root;
        for (int k = 0; k < segs.length; k++) {
            String seg = segs[k];
            boolean last = k == segs.length - 1;
            int br = seg.indexOf('[');
            if (br < 0) {
                if (last) node.put(seg, v);
                else node = node.has(seg) ? node.getJSONObject(seg) : put(node, seg, new JSONObject());
                continue;
            }
            String key = seg.substring(0, br);
            JSONArray arr = node.has(key) ? node.getJSONArray(key) : put(node, key, new JSONArray());
            int i = Integer.parseInt(seg.substring(br + 1, seg.length() - 1));
            // JSONArray.put at an index past the end pads the gap with JSON nulls, so setting
            // index 2 in an empty array yields [null, null, v].
            if (last) arr.put(i, v);
            else if (arr.optJSONObject(i) != null) node = arr.getJSONObject(i);
            else arr.put(i, node = new JSONObject());
        }
    }

    private static <T> T put(JSONObject o, String key, T v) {
        o.put(key, v);
        return v;
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
