package BelvoVik;

class ByteArrayList
        extends qta
{
    public byte[] getBytes(int index)
    {
        // Throws ClassCastException if the element at index is not a byte[].
        return (byte[])this.a.get(index);
    }
}
