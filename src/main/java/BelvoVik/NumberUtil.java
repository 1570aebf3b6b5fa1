package BelvoVik;

/** Number helpers of the formula functions. */
final class NumberUtil {
    /** Parses s into out[0]; false when s is not a number. */
    static boolean tryParse(String s, double[] out) {
        try {
            out[0] = Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    static void throwInvalidNumber(String fn, String arg) throws DriverException {
        throw Errors.create(fn, "Invalid number: \"{0}\".", new Object[]{arg});
    }
}
