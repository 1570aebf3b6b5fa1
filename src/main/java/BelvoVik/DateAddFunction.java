package BelvoVik;

public class DateAddFunction extends rde implements tce {
    @Override
    public String a(String value, String[] args) throws DriverException {
        try {
            String tf = "Minute";
            int interval = 1;
            String iFormat = null;
            String oFormat = null;

            // The defaults are unit Minute and interval 1. An empty output format falls back to
            // the input format.
            if (args != null) {
                if (args.length > 0) {
                    tf = wpe.h(args[0], "Minute");
                }
                if (args.length > 1) {
                    interval = wpe.a(args[1], 1);
                }

                if (args.length > 2) {
                    oFormat = args[2];
                }

                if (args.length > 3) {
                    iFormat = args[3];
                }

                if (wpe.F(oFormat)) {
                    oFormat = iFormat;
                }
            }

            bpe date = wpe.a(value, bpe.b(), iFormat);
            // Unit names are matched ignoring case; an unknown unit raises "Wrong interval
            // specified.".
            String tfc = tf.toLowerCase();

            if (tfc.equals("year")) {
                date.h(interval);
            } else if (tfc.equals("month")) {
                date.f(interval);
            } else if (tfc.equals("day")) {
                date.b(interval);
            } else if (tfc.equals("hour")) {
                date.c(interval);
            } else if (tfc.equals("minute")) {
                date.e(interval);
            } else if (tfc.equals("second")) {
                date.g(interval);
            } else if (tfc.equals("millisecond")) {
                date.d(interval);
            } else {
                throw new DriverException(wpe.d(this), "Wrong interval specified.");
            }

            return date.c(oFormat);

        } catch(Exception ex){
            // Every failure, including the unknown-unit error, is rewrapped in a DriverException carrying this
            // function's name.
            throw new DriverException(wpe.d(this), wpe.a(ex));
        }
    }
}
