/*
 * Holds one shared zero-length byte array for callers needing an empty value.
 */
package BelvoVik;

class ByteArrays {
    static final byte[] EMPTY = new byte[0];
}
