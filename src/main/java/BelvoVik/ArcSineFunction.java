package BelvoVik;

public class ArcSineFunction extends ahe implements tce {
    @Override
    public String a(String[] args) throws DriverException {
        if (args.length != 1) {
            throw Errors.create("ASIN", "You must set one parameter.", new Object[0]);
        }

        double[] d = new double[1];
        if (!xhc.a(args[0], d)) {
            xhc.c("ASIN", args[0]);
        }
        // Returns radians; Math.asin gives NaN outside [-1, 1]. Example: 1 gives
        // 1.5707963267948966.
        return Math.asin(d[0]) + "";
    }
}
