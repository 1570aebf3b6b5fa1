/*
 * Computes the arc sine of a single numeric text argument and returns it as text; any other
 * argument count, or a value that does not parse, raises an error.
 */
package BelvoVik;

public class ArcSineFunction extends TextArgsFunction implements FormulaFunction {
    @Override
    public String evaluate(String[] args) throws DriverException {
        if (args.length != 1) {
            throw Errors.create("ASIN", "You must set one parameter.", new Object[0]);
        }

        double[] d = new double[1];
        if (!NumberUtil.tryParse(args[0], d)) {
            NumberUtil.throwInvalidNumber("ASIN", args[0]);
        }
        return Math.asin(d[0]) + "";
    }
}
