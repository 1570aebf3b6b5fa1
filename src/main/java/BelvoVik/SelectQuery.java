package BelvoVik;

import java.util.List;

/**
 * A parsed SELECT, as the engine's parser would hand it in: its table, where clause, selected
 * column names and row limit (0: none).
 */
class SelectQuery {
    private final TableName table;
    private final WhereClause where;
    private final List<String> select;
    private final int limit;

    SelectQuery(TableName table, WhereClause where, List<String> select, int limit) {
        this.table = table;
        this.where = where;
        this.select = select;
        this.limit = limit;
    }

    TableName getTable() { return table; }
    WhereClause getWhere() { return where; }
    List<String> getSelectedColumns() { return select; }
    int getLimit() { return limit; }
}
