package BelvoVik;

/** A table computed on request; parent is handed on to the result. */
abstract class VirtualTableTask {
    protected final Object parent;
    protected final ColumnInfo[] columns;

    VirtualTableTask(Object parent, ColumnInfo[] columns) {
        this.parent = parent;
        this.columns = columns;
    }

    public abstract QueryResult execute() throws Exception;
}
