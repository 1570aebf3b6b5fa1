/*
 * Builds a binary trie from every entry of HuffmanTable and decodes one complete code at a time.
 * Each code is a sequence of bit bytes: a 1 follows the one branch and any other value follows the
 * zero branch. Decoding walks those bits from the root and appends the symbol of the node it ends
 * on.
 */
package BelvoVik;

class CodeTrie {	
    private TrieNode root;

    CodeTrie() {
        root = new TrieNode(null,null,null);
        buildTable();
    }
    
    private void buildTable() {
        for (int i=0; i<HuffmanTable.size(); i++) {
            insert(HuffmanTable.code(i),HuffmanTable.symbol(i));
        }
    }

    private void insert(byte[] code, char value) {
        TrieNode parent = root;
        TrieNode child = null;

        for (int i=0; i<code.length; i++) {
            if (code[i] == 1) {
                if (parent.one==null)  {
                    parent.one = new TrieNode(parent,null,null);
                }
                child = parent.one;
            } else {
                if (parent.zero == null) {
                    parent.zero = new TrieNode(parent,null,null);
                }

                child = parent.zero;
            }

            parent = child;
        }

        parent.symbol = value;
    }
    
    public boolean decodeInto(byte[] code, StringBuffer buf) {
        TrieNode parent = root;
        TrieNode child = null;

        for (int i=0; i<code.length; i++) {
            if (code[i] == 1) {
                child = parent.one;
            } else {
                child = parent.zero;
            }

            parent = child;
        }

        // Only a leaf ends a full code. An internal node means the bits are a prefix of a longer
        // code, so nothing is appended and false is returned.
        if (parent.zero==null && parent.one==null) {
            buf.append(parent.symbol);
            return true;
        } else {
            return false;
        }

    }
}
