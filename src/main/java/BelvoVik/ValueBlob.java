package BelvoVik;

class ValueBlob {
    public int tag = 0;
    public byte[] data = maa.w;

    ValueBlob(fk reader) {
        this.tag = reader.m();
        // Reads in the order serialize writes: tag, then length, then bytes.
        this.data = reader.o(reader.m());
    }

    public ValueBlob() {
        this.tag = 0;
    }

    public ValueBlob(int tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    public byte[] serialize() {
        tn writer = new tn();
        writer.j(this.tag);
        // Null data is written as length 0 with no bytes following.
        int i = this.data == null ? 0 : this.data.length;
        writer.j(i);
        if (i > 0) {
            writer.b(this.data);
        }
        return writer.g();
    }
}
