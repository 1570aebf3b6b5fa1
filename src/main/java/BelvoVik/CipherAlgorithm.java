package BelvoVik;

/** A cipher algorithm, by name. */
class CipherAlgorithm {
    final String name;

    CipherAlgorithm(String name) {
        this.name = name;
    }
}
