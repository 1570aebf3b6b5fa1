package BelvoVik;

import java.io.ByteArrayOutputStream;

/** Writes big-endian 4-byte ints and raw bytes. */
class ByteWriter extends ByteArrayOutputStream {
    void writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) write(v >>> s);
    }
}
