package BelvoVik;

/** A table record of the schema: d() its name, a(attr) its attribute (tables and columns share one form). */
class rnb extends tgb {
    String d() {
        return getName();
    }
}
