package BelvoVik;

/** An EdDSA private key structure: curve OID, key bytes and prefix bytes. */
class EdDsaKeyStructure {
    String oid;
    byte[] key;
    byte[] prefix;

    /** DER: SEQUENCE { OBJECT IDENTIFIER oid, OCTET STRING key, OCTET STRING prefix }. */
    byte[] encode() {
        EncodeBuffer out = new EncodeBuffer();
        out.write(6, encodeOid(oid));
        out.write(4, key);
        out.write(4, prefix);
        out.wrap(0x30);
        return out.toByteArray();
    }

    // First two arcs as 40 * x + y, then each arc base 128, high bit set on all but its last byte.
    private static byte[] encodeOid(String dotted) {
        String[] arcs = dotted.split("\\.");
        EncodeBuffer out = new EncodeBuffer();
        for (int i = 1; i < arcs.length; i++) {
            long v = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            for (int s = (63 - Long.numberOfLeadingZeros(v | 1)) / 7 * 7; s > 0; s -= 7)
                out.write((int) (v >>> s) & 0x7f | 0x80);
            out.write((int) v & 0x7f);
        }
        return out.toByteArray();
    }
}
