/*
 * Callback that receives a slice of a byte array, given its offset and length.
 */
package BelvoVik;

public interface ByteSink {
  public void writeBytes(byte[] data, int offset, int length);
}
