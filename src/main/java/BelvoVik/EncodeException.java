/*
 * A checked exception with only a message; BerElement.encode throws it when contents are null.
 */
package BelvoVik;

class EncodeException extends Exception {
    EncodeException(String message) {
        super(message);
    }
}
