/*
 * Checks that an Ed25519 private key of 32 bytes with a two-byte prefix reports 256 bits and
 * DER-encodes as curve OID, then key, then prefix.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class EdDsaPrivateKeyTest {
    @Test
    public void encodesCurveOidAndBytes() {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 0x11);
        EdDsaPrivateKey k = new EdDsaPrivateKey(key, new byte[] {0x22, 0x33}, "k", EdDsaCurve.ED25519);
        assertEquals(256, k.bitLength());
        // The outer length 43 is 5 for the OID element, 34 for the key element and 4 for the
        // prefix element, so der holds 45 bytes.
        byte[] der = k.getEncoded();
        // SEQUENCE { OID 1.3.101.112, OCTET STRING key, OCTET STRING prefix }
        assertArrayEquals(new byte[] {0x30, 43, 6, 3, 0x2b, 101, 112, 4, 32}, Arrays.copyOf(der, 9));
        assertArrayEquals(key, Arrays.copyOfRange(der, 9, 41));
        assertArrayEquals(new byte[] {4, 2, 0x22, 0x33}, Arrays.copyOfRange(der, 41, der.length));
    }
}
