package BelvoVik;

/** A connection: a(name) a property. */
interface lhb {
    String a(String name);
}
