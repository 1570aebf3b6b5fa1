package BelvoVik;

/** A table name: a() catalog, b() schema, c() table. */
class vmb {
    private final String catalog, schema, table;

    vmb(String catalog, String schema, String table) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
    }

    String a() { return catalog; }
    String b() { return schema; }
    String c() { return table; }
}
