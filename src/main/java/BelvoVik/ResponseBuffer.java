/*
 * Collects response bytes and hands back decodable text, keeping a trailing partial UTF-8 sequence
 * buffered until later bytes complete it.
 */
package BelvoVik;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Bytes as they arrive; takeText keeps an incomplete UTF-8 character for the next chunk. */
class ResponseBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    void append(byte[] b) {
        bytes.write(b, 0, b.length);
    }

    String takeText() {
        byte[] b = bytes.toByteArray();
        int cut = b.length;
        // Looks back at most three bytes for a lead byte. For trailing bytes E2 82, the three-byte
        // lead E2 has one byte after it, so cut moves to E2 and both bytes wait.
        for (int i = b.length - 1; i >= 0 && i >= b.length - 3; i--) {
            int c = b[i] & 0xFF;
            if (c < 0x80) break;
            if (c >= 0xC0) {
                if (b.length - i < (c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : 2)) cut = i;
                break;
            }
        }
        bytes.reset();
        bytes.write(b, cut, b.length - cut);
        return new String(b, 0, cut, StandardCharsets.UTF_8);
    }
}
