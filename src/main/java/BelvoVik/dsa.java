package BelvoVik;

/** A CodeTrie node: child a follows bit 0, child b bit 1; a leaf holds symbol d. */
class dsa {
    dsa parent;
    dsa a;
    dsa b;
    char d;

    dsa(dsa parent, dsa a, dsa b) {
        this.parent = parent;
        this.a = a;
        this.b = b;
    }
}
