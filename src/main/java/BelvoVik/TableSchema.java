package BelvoVik;

/** A table's columns: their count, and each one's name and attributes. */
class TableSchema {
    private final ColumnInfo[] cols;

    TableSchema(ColumnInfo[] cols) {
        this.cols = cols;
    }

    ColumnInfo[] getColumns() {
        return cols;
    }

    int getColumnCount() {
        return cols.length;
    }

    String getColumnName(int i) {
        return cols[i].getName();
    }

    String getColumnAttribute(int i, String attr) {
        return cols[i].getAttribute(attr);
    }
}
