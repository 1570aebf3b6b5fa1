package BelvoVik;

import java.util.HashMap;

/** DataRow under the engine's names. */
class uce extends DataRow {
    String a(String name) {
        return getValue(name);
    }

    void a(String name, String value) {
        setValue(name, value);
    }

    boolean b() {
        return indexed;
    }

    HashMap<String, Integer> c() {
        return columnIndexes;
    }
}
