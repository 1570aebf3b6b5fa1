package BelvoVik;

/** An EdDSA curve. */
enum hfa {
    ED25519("Ed25519"), ED448("Ed448");

    private final String name;

    hfa(String name) {
        this.name = name;
    }

    String a() {
        return name;
    }
}
