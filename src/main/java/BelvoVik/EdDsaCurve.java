/*
 * Lists the two EdDSA curves with the names getName returns.
 */
package BelvoVik;

/** An EdDSA curve. */
enum EdDsaCurve {
    ED25519("Ed25519"), ED448("Ed448");

    private final String name;

    EdDsaCurve(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
