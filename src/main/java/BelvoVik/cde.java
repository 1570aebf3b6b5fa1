package BelvoVik;

/** Base of a query handler: b the bound context, c the params handed to its operations. */
abstract class cde {
    protected pce b;
    protected uce c;

    void b(pce context) {
        b = context;
        c = context.a();
    }

    /** The operation of that name (ignoring case). */
    nce a(String name) throws DriverException {
        for (nce op : new nce[]{new ode(), new nde()}) if (op.a().equalsIgnoreCase(name)) return op;
        throw new DriverException("DoubleClickCM", "Unknown operation [" + name + "].");
    }
}
