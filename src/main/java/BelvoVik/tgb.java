package BelvoVik;

/** A schema column: a(attr) its attribute, g() its name. */
class tgb extends ColumnInfo {
    String a(String attr) {
        return getAttribute(attr);
    }

    String g() {
        return getName();
    }
}
