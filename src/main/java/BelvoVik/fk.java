package BelvoVik;

import java.nio.ByteBuffer;

/** Reads what tn writes: big-endian 4-byte ints and raw bytes. */
class fk {
    private final ByteBuffer in;

    fk(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    int m() {
        return in.getInt();
    }

    byte[] o(int n) {
        byte[] bytes = new byte[n];
        in.get(bytes);
        return bytes;
    }
}
