/*
 * Round-trips ValueBlob through serialize and a ByteReader, checking that tag and data survive and
 * that null data reads back as an empty array.
 */
package BelvoVik;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValueBlobTest {
    @Test
    public void serializeReadsBack() {
        ValueBlob v = new ValueBlob(new ByteReader(new ValueBlob(7, new byte[] {1, 2, 3}).serialize()));
        assertEquals(7, v.tag);
        assertArrayEquals(new byte[] {1, 2, 3}, v.data);

        v = new ValueBlob(new ByteReader(new ValueBlob(2, null).serialize()));
        assertEquals(2, v.tag);
        assertArrayEquals(new byte[0], v.data);
    }
}
