/*
 * An immutable three-part table name. Any part may be null; the tests pass a null catalog and
 * schema with only a table name.
 */
package BelvoVik;

/** A table name: catalog, schema and table. */
class TableName {
    private final String catalog, schema, table;

    TableName(String catalog, String schema, String table) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
    }

    String getCatalog() { return catalog; }
    String getSchema() { return schema; }
    String getName() { return table; }
}
