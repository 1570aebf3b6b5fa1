/*
 * Implements SQL MOD for exactly two arguments, choosing the arithmetic type from the operands.
 */
package BelvoVik;

public class ModFunction extends SqlFunction {
    public ModFunction() {
        super("MOD", -99, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext condition, Object[] params) throws Exception {
        checkArgs(params);
        // Returns null when either argument fails the isNull check.
        if (isNull(params[0]) || isNull(params[1])) return null;

        // Types are checked widest first: Double, then Float, Long and Short, with int for
        // everything else. For example, Integer 7 and Long 3 take the long branch and give 1L. A
        // zero divisor throws ArithmeticException in the integer branches and gives NaN in the
        // floating ones.
        if (params[0] instanceof Double || params[1] instanceof Double) {
            return converter.asDouble(params[0],0.0d) % converter.asDouble(params[1], 0.0d);
        } else if (params[0] instanceof Float || params[1] instanceof Float) {
            return converter.asFloat(params[0],0.0f) % converter.asFloat(params[1], 0.0f);
        } else if (params[0] instanceof Long || params[1] instanceof Long) {
            return converter.asLong(params[0],0L) % converter.asLong(params[1], 0L);
        } else if (params[0] instanceof Short || params[1] instanceof Short) {
            return converter.asShort(params[0],(short) 0) % converter.asShort(params[1], (short) 0);
        } else {
            return converter.asInt(params[0],0) % converter.asInt(params[1], 0);
        }
    }
}
