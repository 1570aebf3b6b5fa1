package BelvoVik;

/** A primitive header element, universal tag 2 (INTEGER): contents are the value's bytes. */
class HeaderElement extends BerElement {
    HeaderElement() {
        tag = 2;
    }
}
