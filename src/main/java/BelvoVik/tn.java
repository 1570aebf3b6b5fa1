package BelvoVik;

import java.io.ByteArrayOutputStream;

/** Writes big-endian 4-byte ints and raw bytes. */
class tn extends ByteArrayOutputStream {
    void j(int v) {
        for (int s = 24; s >= 0; s -= 8) write(v >>> s);
    }

    void b(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    byte[] g() {
        return toByteArray();
    }
}
