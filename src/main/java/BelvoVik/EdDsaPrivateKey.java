/*
 * Holds an EdDSA private key as raw key bytes, prefix bytes, a label and its curve. It implements
 * PrivateKey so the key can pass through the standard Java security interfaces, and getEncoded
 * builds a fresh key structure on each call.
 */
package BelvoVik;

import java.security.PrivateKey;

class EdDsaPrivateKey
        implements PrivateKey
{
    private byte[] keyBytes;
    private byte[] prefixBytes;
    private String label;
    private EdDsaCurve curve;

    public EdDsaPrivateKey(byte[] keyBytes, byte[] prefixBytes, String label, EdDsaCurve curve) {
        this.curve = curve;
        this.keyBytes = keyBytes;
        this.prefixBytes = prefixBytes;
        this.label = label;
    }

    @Override
    public String getAlgorithm() {
        return "EdDSA";
    }

    @Override
    public String getFormat() {
        return "";
    }

    /**
     * Size in bits is eight per key byte, so 32 bytes give 256; a null key reports 0.
     */
    public int bitLength() {
        return keyBytes == null ? 0 : keyBytes.length * 8;
    }

    @Override
    public byte[] getEncoded() {
        // The encoding holds the curve identifier from CurveOids together with the key bytes and prefix
        // bytes.
        EdDsaKeyStructure keyStructure = new EdDsaKeyStructure();
        keyStructure.oid = CurveOids.oidOf(curve.getName());
        keyStructure.key = keyBytes;
        keyStructure.prefix = prefixBytes;
        return keyStructure.encode();
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public EdDsaCurve getCurve() {
        return curve;
    }
}
