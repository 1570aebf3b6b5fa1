/*
 * Shifts a date given as text by a count of one time unit, then formats the result. Arguments are,
 * in order, the unit name (default Minute), the count (default 1), the output format and the input
 * format. Missing trailing arguments keep their defaults.
 */
package BelvoVik;

public class DateAddFunction extends TextValueFunction implements FormulaFunction {
    @Override
    public String evaluate(String value, String[] args) throws DriverException {
        try {
            String tf = "Minute";
            int interval = 1;
            String iFormat = null;
            String oFormat = null;

            if (args != null) {
                if (args.length > 0) {
                    tf = TextUtil.orDefault(args[0], "Minute");
                }
                if (args.length > 1) {
                    interval = TextUtil.toInt(args[1], 1);
                }

                if (args.length > 2) {
                    oFormat = args[2];
                }

                if (args.length > 3) {
                    iFormat = args[3];
                }

                // An empty output format falls back to the input format, so by default the result
                // is written in the format it was parsed with.
                if (TextUtil.isNullOrEmpty(oFormat)) {
                    oFormat = iFormat;
                }
            }

            // The value is parsed with the input format, and the current time is passed as the
            // fallback date.
            DateTimeValue date = TextUtil.toDateTime(value, DateTimeValue.now(), iFormat);
            // Unit names match without regard to case. For example, args {"DAY", "3"} add three
            // days, while an unknown unit such as "week" raises the wrong-interval error.
            String tfc = tf.toLowerCase();

            if (tfc.equals("year")) {
                date.addYears(interval);
            } else if (tfc.equals("month")) {
                date.addMonths(interval);
            } else if (tfc.equals("day")) {
                date.addDays(interval);
            } else if (tfc.equals("hour")) {
                date.addHours(interval);
            } else if (tfc.equals("minute")) {
                date.addMinutes(interval);
            } else if (tfc.equals("second")) {
                date.addSeconds(interval);
            } else if (tfc.equals("millisecond")) {
                date.addMilliseconds(interval);
            } else {
                throw new DriverException(TextUtil.functionName(this), "Wrong interval specified.");
            }

            return date.format(oFormat);

        } catch(Exception ex){
            // Every failure, including the unknown-unit error, is rewrapped in a DriverException carrying this
            // function's name.
            throw new DriverException(TextUtil.functionName(this), TextUtil.errorMessage(ex));
        }
    }
}
