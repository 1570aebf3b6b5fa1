/*
 * A mutable holder for one String, which stays null until setValue is called.
 */
package BelvoVik;

class StringHolder {
    private String value;

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}
