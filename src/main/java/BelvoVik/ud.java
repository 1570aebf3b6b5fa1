package BelvoVik;

/** An EdDSA private key structure: curve OID a, key bytes b, prefix bytes c. */
class ud {
    String a;
    byte[] b;
    byte[] c;

    /** DER: SEQUENCE { OBJECT IDENTIFIER a, OCTET STRING b, OCTET STRING c }. */
    byte[] e() {
        EncodeBuffer out = new EncodeBuffer();
        out.write(6, oid(a));
        out.write(4, b);
        out.write(4, c);
        out.wrap(0x30);
        return out.toByteArray();
    }

    // First two arcs as 40 * x + y, then each arc base 128, high bit set on all but its last byte.
    private static byte[] oid(String dotted) {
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
