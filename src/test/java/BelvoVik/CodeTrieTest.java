/*
 * Feeds a Huffman-coded byte sequence into CodeTrie one bit at a time and checks the decoded text
 * and the bits left over.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class CodeTrieTest {
    @Test
    public void decodesRfc7541ExampleBitByBit() {
        // RFC 7541 C.4.1: "www.example.com" Huffman-coded, padded with 1 bits
        int[] bytes = {0xf1, 0xe3, 0xc2, 0xe5, 0xf2, 0x3a, 0x6b, 0xa0, 0xab, 0x90, 0xf4, 0xff};
        CodeTrie trie = new CodeTrie();
        StringBuffer text = new StringBuffer();
        // code holds the bits of the code not yet finished, one byte per bit, highest bit of each
        // input byte first.
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        for (int b : bytes) {
            for (int k = 7; k >= 0; k--) {
                code.write(b >> k & 1);
                // Once the collected bits form a whole symbol, decodeInto appends it and returns
                // true, so code restarts empty for the next symbol.
                if (trie.decodeInto(code.toByteArray(), text)) code.reset();
            }
        }
        assertEquals("www.example.com", text.toString());
        // the padding left over is an interior code: false, text unchanged
        assertEquals(7, code.size());
        assertFalse(trie.decodeInto(code.toByteArray(), text));
        assertEquals("www.example.com", text.toString());
    }
}
