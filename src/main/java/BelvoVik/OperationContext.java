package BelvoVik;

import java.util.ArrayList;
import java.util.List;

/**
 * A QueryContext that runs operations. The caller fills objects ("query", "connection") and
 * params, runs a query, and reads {@code results}. An operation runs in a child context sharing
 * the objects; the rows it commits go to its listener, each becoming first the parent's current
 * output record, so setOutput and emitOutput of the listener act on the record being handled.
 */
class OperationContext extends QueryContext {
    private OperationContext parent;
    private RecordListener listener;
    private DataRow out;
    /** The records pushed by emitOutput(). */
    final List<DataRow> results = new ArrayList<>();

    OperationContext() {
    }

    private OperationContext(OperationContext parent, DataRow params, RecordListener listener) {
        this.parent = parent;
        this.objects = parent.objects;
        this.params = params;
        this.listener = listener;
    }

    DataRow newParams() { return new DataRow(); }

    /** Runs op with params, streaming its records to listener. */
    void stream(Operation op, DataRow params, RecordListener listener) throws DriverException {
        op.run(new OperationContext(this, params, listener));
    }

    /** Runs op with params and returns its records. */
    DataRow[] run(Operation op, DataRow params) throws DriverException {
        OperationContext child = new OperationContext(this, params, null);
        op.run(child);
        return child.rows.toArray(new DataRow[0]);
    }

    void setOutput(String name, String value) {
        out.setValue(name, value);
    }

    void emitOutput() {
        results.add(out);
    }

    @Override
    void commitRow() throws DriverException {
        if (listener == null) {
            super.commitRow();
            return;
        }
        parent.out = row;
        listener.onRecord(row);
    }
}
