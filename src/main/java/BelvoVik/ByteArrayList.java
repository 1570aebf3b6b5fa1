/*
 * Typed accessor over an ObjectList whose stored items are read back as byte arrays.
 */
package BelvoVik;

class ByteArrayList
        extends ObjectList
{
    public byte[] getBytes(int index)
    {
        return (byte[])this.items.get(index);
    }
}
