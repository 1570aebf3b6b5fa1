package BelvoVik;

/** A table's columns: b() count, f(i) name, a(i, attr) attribute, a() all. */
class zsb {
    private final tgb[] cols;

    zsb(tgb[] cols) {
        this.cols = cols;
    }

    tgb[] getColumns() {
        return cols;
    }

    tgb[] a() {
        return cols;
    }

    int b() {
        return cols.length;
    }

    String f(int i) {
        return cols[i].g();
    }

    String a(int i, String attr) {
        return cols[i].a(attr);
    }
}
