package BelvoVik;

import java.io.ByteArrayOutputStream;

/** Collects BER-encoded bytes. */
class EncodeBuffer extends ByteArrayOutputStream {
    @Override
    public void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    /** Writes one element: tag, length (short form below 128, else long form), contents. */
    void write(int tag, byte[] contents) {
        write(tag);
        int n = contents.length;
        if (n < 0x80) {
            write(n);
        } else {
            int k = (39 - Integer.numberOfLeadingZeros(n)) / 8;
            write(0x80 | k);
            for (int i = k - 1; i >= 0; i--) write(n >>> 8 * i);
        }
        write(contents);
    }

    /** Wraps everything written so far in one element with this tag. */
    void wrap(int tag) {
        byte[] inner = toByteArray();
        reset();
        write(tag, inner);
    }
}
