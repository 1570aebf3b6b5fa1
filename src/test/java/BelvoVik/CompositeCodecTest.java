/*
 * Round-trips a CompositeCodec whose header, body and trailer together exceed 255 bytes. It then
 * decodes the encoding in two tries, checking that partial input leaves it incomplete and that a
 * later full pass completes it.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class CompositeCodecTest {
    @Test
    public void roundTripAndResumeWithLongLengths() throws Exception {
        CompositeCodec c = new CompositeCodec();
        c.headerCodec.contents = new byte[] {7};
        c.bodyCodec.contents = new byte[300];
        Arrays.fill(c.bodyCodec.contents, (byte) 9);
        c.trailerCodec.contents = new byte[] {3, 4};
        byte[] bytes = PayloadCodecTest.encode(c);
        // 0x30, long length 0x82 0x01 0x37 (3 + 304 + 4 = 311)
        assertArrayEquals(new byte[] {0x30, (byte) 0x82, 1, 0x37}, Arrays.copyOf(bytes, 4));

        CompositeCodec d = new CompositeCodec();
        // Half of the bytes stop in the middle of the body, so decode returns without setting
        // complete.
        d.decode(Arrays.copyOf(bytes, bytes.length / 2), 0);
        assertFalse(d.complete);
        // The second call gets the whole buffer again from offset 0 and reports that it consumed
        // all of it.
        assertEquals(bytes.length, d.decode(bytes, 0));
        assertTrue(d.complete);
        assertArrayEquals(c.headerCodec.contents, d.headerCodec.contents);
        assertArrayEquals(c.bodyCodec.contents, d.bodyCodec.contents);
        assertArrayEquals(c.trailerCodec.contents, d.trailerCodec.contents);
    }
}
