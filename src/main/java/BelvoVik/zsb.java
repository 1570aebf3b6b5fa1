package BelvoVik;

/** A table's columns. */
class zsb {
    private final tgb[] cols;

    zsb(tgb[] cols) {
        this.cols = cols;
    }

    tgb[] getColumns() {
        return cols;
    }
}
