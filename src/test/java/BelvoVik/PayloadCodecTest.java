/*
 * Round-trips PayloadCodec through BER encoding. The codec helper fills the header, body and
 * optional flag coders, encode writes the element into an EncodeBuffer, and decode on a fresh
 * codec returns the bytes consumed and sets complete once it has finished.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PayloadCodecTest {
    static PayloadCodec codec(byte[] flags) {
        PayloadCodec c = new PayloadCodec();
        c.headerCoder.contents = new byte[] {1, 2};
        c.bodyCoder.contents = "abcdef".getBytes();
        c.flagCoder.contents = flags;
        // Flags count as present only when given, so null exercises the encoding with the optional
        // element left out.
        c.flagCoder.setPresent(flags != null);
        return c;
    }

    static byte[] encode(BerElement e) throws EncodeException {
        EncodeBuffer out = new EncodeBuffer();
        e.encode(out);
        return out.toByteArray();
    }

    @Test
    public void roundTripWithAndWithoutFlags() throws Exception {
        for (byte[] flags : new byte[][] {{5}, null}) {
            byte[] bytes = encode(codec(flags));
            // 0x30 is the BER tag of a SEQUENCE.
            assertEquals(0x30, bytes[0]);
            PayloadCodec d = new PayloadCodec();
            assertEquals(bytes.length, d.decode(bytes, 0));
            assertTrue(d.complete);
            assertArrayEquals(new byte[] {1, 2}, d.headerCoder.contents);
            assertEquals(flags != null, d.flagCoder.isPresent());
            assertArrayEquals(flags, d.flagCoder.contents);
            assertEquals("abcdef", new String(d.bodyCoder.contents));
        }
    }

    @Test
    public void decodeResumesWhenBytesArrive() throws Exception {
        byte[] bytes = encode(codec(new byte[] {5}));
        PayloadCodec d = new PayloadCodec();
        // Half the bytes leave the codec incomplete; decoding the full buffer again from offset 0
        // must then finish with the whole length and every field filled.
        d.decode(Arrays.copyOf(bytes, bytes.length / 2), 0);
        assertFalse(d.complete);
        assertEquals(bytes.length, d.decode(bytes, 0));
        assertTrue(d.complete);
        assertArrayEquals(new byte[] {5}, d.flagCoder.contents);
        assertEquals("abcdef", new String(d.bodyCoder.contents));
    }

    @Test(expected = EncodeException.class)
    public void elementWithoutContentsDoesNotEncode() throws Exception {
        PayloadCodec c = codec(null);
        // With no body contents, encoding must throw EncodeException.
        c.bodyCoder.contents = null;
        encode(c);
    }
}
