/*
 * Shows that getBytes casts the raw element of items to byte[]: the same array comes back, and a
 * String element throws ClassCastException.
 */
package BelvoVik;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteArrayListTest {
    @Test
    public void getBytesCastsTheElement() {
        ByteArrayList list = new ByteArrayList();
        byte[] b = {1};
        list.items.add(b);
        list.items.add("x");
        assertSame(b, list.getBytes(0));
        assertThrows(ClassCastException.class, () -> list.getBytes(1));
    }
}
