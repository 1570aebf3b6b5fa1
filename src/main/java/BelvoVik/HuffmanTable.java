package BelvoVik;

/**
 * The HPACK Huffman code of RFC 7541, appendix B: symbols 0-255 and 256 (EOS).
 */
class HuffmanTable {
    // Code length of each symbol in bits, 'a' = 5 ... 'z' = 30. The code is canonical: taken in
    // order of (length, symbol), each code is the previous one plus 1, shifted left when the
    // length grows, starting from 0.
    private static final String LENGTHS =
        "isxxxxxxxtzxxzxxxxxxxxzxxxxxxxxxbffhibdgffdgdbbbaaabbbbbbbcdkbhf" +
        "ibccccccccccccccccccccccdcdioijbkabababbbaccbbbabcbaabccccckgjix" +
        "prpprrrsrssssststtrstssssqrsrsstrqprrssqsrrtqrssqqrqsrssprrrsrrs" +
        "vvporsruvvvwwvtuoqvwwvwtqqvvxwwwptpqrqqsrruuttvsvwvvwwwwwxwwwwwv" +
        "z";
    private static final int[] CODES = new int[LENGTHS.length()];

    static {
        int code = 0, prev = 5;
        for (int n = 5; n <= 30; n++) {
            for (int s = 0; s < size(); s++) {
                if (LENGTHS.charAt(s) - 'a' + 5 != n) continue;
                code <<= n - prev;
                prev = n;
                CODES[s] = code++;
            }
        }
    }

    static int size() {
        return LENGTHS.length();
    }

    /** The code of symbol i, one byte (0 or 1) per bit, first bit first. */
    static byte[] code(int i) {
        byte[] bits = new byte[LENGTHS.charAt(i) - 'a' + 5];
        for (int k = 0; k < bits.length; k++) bits[k] = (byte) (CODES[i] >>> (bits.length - 1 - k) & 1);
        return bits;
    }

    static char symbol(int i) {
        return (char) i;
    }
}
