package BelvoVik;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a running query sees: objects by name ("connection", "session", ...), its text
 * parameters, and the rows it commits; committed rows go to the list {@code rows}.
 */
class QueryContext {
    Map<String, Object> objects = new HashMap<>();
    DataRow params = new DataRow();
    List<DataRow> rows = new ArrayList<>();
    DataRow row;

    Object getObject(String name) {
        return objects.get(name);
    }

    String getString(String name) {
        return params.getValue(name);
    }

    Object getSession() {
        return objects.get("session");
    }

    DataRow newRow() {
        return row = new DataRow();
    }

    /** Hands on the row of the last newRow. */
    void commitRow() throws DriverException {
        rows.add(row);
    }
}
