package BelvoVik;

import java.util.Arrays;

/**
 * A BER tag-length-value element. A plain element is primitive and holds contents bytes;
 * composite subclasses encode their parts themselves and override decodeContents.
 */
class BerElement {
    public int tag = 4; // OCTET STRING unless a context tag is set
    public boolean complete;
    public byte[] contents;
    private boolean present;
    private int length;

    /** Context-specific class, primitive: tag 0x80 | n. */
    void setContextTag(int n) {
        tag = 0x80 | n;
    }

    boolean isPresent() {
        return present;
    }

    void setPresent(boolean present) {
        this.present = present;
    }

    public void encode(EncodeBuffer out) throws EncodeException {
        if (contents == null) throw new EncodeException("no contents for tag " + tag);
        out.write(tag, contents);
    }

    /**
     * Decodes the element at offset and returns the offset after it. While bytes are missing it
     * returns early with complete false; call it again with the longer array from the same offset.
     */
    public int decode(byte[] data, int offset) {
        complete = false;
        length = readLength(data, offset);
        if (length < 0) return offset;
        int n = data[offset + 1] & 0xff;
        return decodeContents(data, offset + 2 + (n < 0x80 ? 0 : n & 0x7f));
    }

    protected int decodeContents(byte[] data, int offset) {
        if (offset + length > data.length) return offset;
        contents = Arrays.copyOfRange(data, offset, offset + length);
        return finishDecode(data, offset + length);
    }

    protected int finishDecode(byte[] data, int offset) {
        complete = true;
        return offset;
    }

    /** The contents length of the element at offset, or -1 while its length bytes are missing. */
    static int readLength(byte[] data, int offset) {
        if (offset + 1 >= data.length) return -1;
        int n = data[offset + 1] & 0xff;
        if (n < 0x80) return n;
        int end = offset + 2 + (n & 0x7f);
        if (end > data.length) return -1;
        n = 0;
        for (int i = offset + 2; i < end; i++) n = n << 8 | data[i] & 0xff;
        return n;
    }
}
