package BelvoVik;

import java.util.List;
import java.util.Map;

/** A result whose rows are a list of column-name to value maps. */
class ListResultSet implements QueryResult {
    final Object parent;
    private final List<Map<String, Object>> rows;
    private final ColumnInfo[] columns;

    ListResultSet(Object parent, List<Map<String, Object>> rows, ColumnInfo[] columns) {
        this.parent = parent;
        this.rows = rows;
        this.columns = columns;
    }

    List<Map<String, Object>> getRows() {
        return rows;
    }

    ColumnInfo[] getColumns() {
        return columns;
    }
}
