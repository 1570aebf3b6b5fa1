package BelvoVik;

import java.nio.ByteBuffer;

/** Reads what ByteWriter writes: big-endian 4-byte ints and raw bytes. */
class ByteReader {
    private final ByteBuffer in;

    ByteReader(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    int readInt() {
        return in.getInt();
    }

    byte[] readBytes(int n) {
        byte[] bytes = new byte[n];
        in.get(bytes);
        return bytes;
    }
}
