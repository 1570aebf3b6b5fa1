/*
 * Tagged byte payload, serialized as the tag, then a length, then the bytes; the reader
 * constructor reads that same layout back.
 */
package BelvoVik;

class ValueBlob {
    public int tag = 0;
    public byte[] data = ByteArrays.EMPTY;

    ValueBlob(ByteReader reader) {
        this.tag = reader.readInt();
        this.data = reader.readBytes(reader.readInt());
    }

    public ValueBlob() {
        this.tag = 0;
    }

    public ValueBlob(int tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    public byte[] serialize() {
        ByteWriter writer = new ByteWriter();
        writer.writeInt(this.tag);
        // A null payload is written as length 0 with no bytes following.
        int length = this.data == null ? 0 : this.data.length;
        writer.writeInt(length);
        if (length > 0) {
            writer.writeBytes(this.data);
        }
        return writer.toByteArray();
    }
}
