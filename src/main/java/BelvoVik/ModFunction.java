package BelvoVik;

public class ModFunction extends lcb {
    public ModFunction() {
        super("MOD", -99, 2, 2);
    }

    @Override
    public Object a(hhb condition, Object[] params) throws Exception {
        a(params);
        // Returns null when either argument fails the a check.
        if (a(params[0]) || a(params[1])) return null;

        // The widest operand type wins: Double, then Float, Long, Short, else int. Java % keeps
        // the dividend's sign: 7.5 MOD 2 = 1.5, -7 MOD 3 = -1.
        if (params[0] instanceof Double || params[1] instanceof Double) {
            return a.a(params[0],0.0d) % a.a(params[1], 0.0d);
        } else if (params[0] instanceof Float || params[1] instanceof Float) {
            return a.a(params[0],0.0f) % a.a(params[1], 0.0f);
        } else if (params[0] instanceof Long || params[1] instanceof Long) {
            return a.a(params[0],0L) % a.a(params[1], 0L);
        } else if (params[0] instanceof Short || params[1] instanceof Short) {
            return a.a(params[0],(short) 0) % a.a(params[1], (short) 0);
        } else {
            return a.a(params[0],0) % a.a(params[1], 0);
        }
    }
}
