/*
 * Base for SQL functions. A subclass passes its name, java.sql.Types result code and inclusive
 * argument bounds, implements evaluate, and can call checkArgs to reject a wrong argument count.
 * The shared Converter reads loosely typed argument values as numbers or text, with a caller-given
 * fallback.
 */
package BelvoVik;

import java.math.BigDecimal;

/** A SQL function: its name, the java.sql.Types code it returns and how many arguments it takes. */
public abstract class SqlFunction {
    /**
     * Converter has no fields, so one instance serves every function.
     */
    public static final Converter converter = new Converter();
    public final String name;
    public final int returnSqlType, minArgs, maxArgs;

    protected SqlFunction(String name, int returnSqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.returnSqlType = returnSqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(EvaluationContext ctx, Object[] args) throws Exception;

    protected void checkArgs(Object[] args) throws DriverException {
        int n = args == null ? 0 : args.length;
        // Both bounds are inclusive and a null args counts as zero. For example, with minArgs 1
        // and maxArgs 2, three arguments throw an error naming 1, 2 and 3.
        if (n < minArgs || n > maxArgs)
            throw Errors.create(name, "{0} takes {1} to {2} arguments, not {3}.", new Object[]{name, minArgs, maxArgs, n});
    }

    protected boolean isNull(Object o) {
        return o == null;
    }

    /** Converts argument values; null or a value that is not a number gives def. */
    public static final class Converter {
        /**
         * A Number passes through unchanged. Anything else is read from its trimmed toString as a
         * BigDecimal, so " 42 " gives 42 and "abc" gives null.
         */
        private static Number num(Object o) {
            if (o instanceof Number) return (Number) o;
            try {
                return o == null ? null : new BigDecimal(o.toString().trim());
            } catch (NumberFormatException ex) {
                return null;
            }
        }

        /**
         * Narrowing follows Number's conversions: asInt of "3.9" gives 3, and a value beyond int
         * range keeps only its low 32 bits.
         */
        public int asInt(Object o, int def) { Number n = num(o); return n == null ? def : n.intValue(); }
        public long asLong(Object o, long def) { Number n = num(o); return n == null ? def : n.longValue(); }
        public short asShort(Object o, short def) { Number n = num(o); return n == null ? def : n.shortValue(); }
        public float asFloat(Object o, float def) { Number n = num(o); return n == null ? def : n.floatValue(); }
        public double asDouble(Object o, double def) { Number n = num(o); return n == null ? def : n.doubleValue(); }
        public String asString(Object o, String def) { return o == null ? def : o.toString(); }
    }
}
