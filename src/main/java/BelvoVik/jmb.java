package BelvoVik;

/**
 * A parsed SELECT, as the engine's parser would hand it in. b() the select and g() its clauses
 * are this one holder: s() table, c() where, D() selected column names, m() row limit (0: none).
 */
class jmb {
    private final vmb table;
    private final blb where;
    private final gkb<String> select;
    private final int limit;

    jmb(vmb table, blb where, gkb<String> select, int limit) {
        this.table = table;
        this.where = where;
        this.select = select;
        this.limit = limit;
    }

    jmb b() { return this; }
    jmb g() { return this; }
    vmb s() { return table; }
    blb c() { return where; }
    gkb<String> D() { return select; }
    int m() { return limit; }
}
