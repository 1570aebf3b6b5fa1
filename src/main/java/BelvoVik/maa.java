package BelvoVik;

class maa {
    static final byte[] w = new byte[0];
}
