/*
 * Mutable holder for one column's description, with fixed fields for common properties and a
 * string map for any further named attributes, such as ReportId or other:xpath read by the query
 * classes.
 */
package BelvoVik;

import java.util.HashMap;
import java.util.Map;

class ColumnInfo {
    int index = -1;

    String name = null;

    String alias = null;

    String type = null;

    boolean nullable = false;

    String format = null;

    String description = null;

    boolean hidden = false;

    boolean readOnly = false;

    Map<String, String> attributes = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
