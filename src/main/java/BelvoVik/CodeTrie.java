package BelvoVik;

/**
 * A binary trie of bit codes. Byte value 1 follows child b, and any other value follows child a.
 */
class CodeTrie {	
    private dsa root;

    CodeTrie() {
        root = new dsa(null,null,null);
        buildTable();
    }
    
    private void buildTable() {
        for (int i=0; i<no.b(); i++) {
            insert(no.a(i),no.b(i));
        }
    }

    private void insert(byte[] code, char value) {
        dsa parent = root;
        dsa child = null;

        for (int i=0; i<code.length; i++) {
            if (code[i] == 1) {
                if (parent.b==null)  {
                    parent.b = new dsa(parent,null,null);
                }
                child = parent.b;
            } else {
                if (parent.a == null) {
                    parent.a = new dsa(parent,null,null);
                }

                child = parent.a;
            }

            parent = child;
        }

        // The value sits on the node reached by the last bit. A code that is a prefix of another
        // code never decodes, because its node is not a leaf.
        parent.d = value;
    }
    
    public boolean decodeInto(byte[] code, StringBuffer buf) {
        dsa parent = root;
        dsa child = null;

        // Precondition: the code must stay inside the trie, since a missing child makes parent
        // null.
        for (int i=0; i<code.length; i++) {
            if (code[i] == 1) {
                child = parent.b;
            } else {
                child = parent.a;
            }

            parent = child;
        }

        // Succeeds only on a leaf. An interior node returns false and leaves buf unchanged.
        if (parent.a==null && parent.b==null) {
            buf.append(parent.d);
            return true;
        } else {
            return false;
        }

    }
}
