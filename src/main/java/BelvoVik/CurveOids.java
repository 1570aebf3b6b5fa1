package BelvoVik;

class CurveOids {
    /** The object identifier of an EdDSA curve (RFC 8410). */
    static String oidOf(String curve) {
        switch (curve) {
            case "Ed25519": return "1.3.101.112";
            case "Ed448": return "1.3.101.113";
            default: throw new IllegalArgumentException("unknown curve " + curve);
        }
    }
}
