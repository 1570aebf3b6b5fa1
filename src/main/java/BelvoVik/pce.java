package BelvoVik;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryContext under the engine's names. The caller fills objects ("query", "connection") and
 * params, runs a query, and reads {@code results}. An operation runs in a child context sharing
 * the objects; the rows it commits go to its listener, each becoming first the parent's current
 * output record, so b(name, value) and f() of the listener act on the record being handled.
 */
class pce extends QueryContext {
    private pce parent;
    private zce listener;
    private uce out;
    /** The records pushed by f(). */
    final List<uce> results = new ArrayList<>();

    pce() {
        params = new uce();
    }

    private pce(pce parent, uce params, zce listener) {
        this.parent = parent;
        this.objects = parent.objects;
        this.params = params;
        this.listener = listener;
    }

    String c(String name) { return getString(name); }
    Object d(String service) { return getObject(service); }
    Object e(String name) { return getObject(name); }
    uce a() { return new uce(); }

    /** Runs op with params, streaming its records to listener. */
    void a(nce op, uce params, zce listener) throws DriverException {
        op.a(new pce(this, params, listener));
    }

    /** Runs op with params and returns its records. */
    uce[] b(nce op, uce params) throws DriverException {
        pce child = new pce(this, params, null);
        op.a(child);
        return child.rows.toArray(new uce[0]);
    }

    void b(String name, String value) {
        out.a(name, value);
    }

    void f() {
        results.add(out);
    }

    @Override
    uce newRow() {
        return (uce) (row = new uce());
    }

    @Override
    void commitRow() throws DriverException {
        if (listener == null) {
            super.commitRow();
            return;
        }
        parent.out = (uce) row;
        listener.a((uce) row);
    }
}
