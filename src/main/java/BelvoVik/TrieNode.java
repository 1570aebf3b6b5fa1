package BelvoVik;

/** A CodeTrie node: child zero follows bit 0, child one bit 1; a leaf holds its symbol. */
class TrieNode {
    TrieNode parent;
    TrieNode zero;
    TrieNode one;
    char symbol;

    TrieNode(TrieNode parent, TrieNode zero, TrieNode one) {
        this.parent = parent;
        this.zero = zero;
        this.one = one;
    }
}
