package BelvoVik;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept by slot number. A slot value is a byte array: numbers as signed big-endian
 * bytes, booleans as the number 1 or 0; an unset slot reads as null.
 */
abstract class SettingsBase {
    private final Map<Integer, byte[]> slots = new HashMap<>();
    private int flags;

    byte[] getValue(int slot) {
        return slots.get(slot);
    }

    void setValue(byte[] value, int slot) {
        slots.put(slot, value);
    }

    boolean isSet(int slot) {
        return slots.containsKey(slot);
    }

    int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    static byte[] fromLong(long v) {
        return BigInteger.valueOf(v).toByteArray();
    }

    static byte[] fromInt(int v) {
        return fromLong(v);
    }

    static byte[] fromBoolean(boolean v) {
        return fromLong(v ? 1 : 0);
    }

    static byte[] fromBytes(byte[] v) {
        return v == null ? null : v.clone();
    }

    static long toLong(byte[] v, long def) {
        return v == null ? def : new BigInteger(v).longValue();
    }

    static int toInt(byte[] v) {
        return (int) toLong(v, 0L);
    }

    static boolean toBoolean(byte[] v, boolean def) {
        return v == null ? def : toLong(v, 0L) != 0;
    }

    /** The limit is kept in bytes: a count of kilobytes times 1024. */
    static long toUnits(long kilobytes) {
        return kilobytes * 1024;
    }
}
