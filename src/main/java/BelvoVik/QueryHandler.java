package BelvoVik;

/** Base of a query handler: the bound context, and the params handed to its operations. */
abstract class QueryHandler {
    protected OperationContext boundContext;
    protected DataRow operationParams;

    void bind(OperationContext context) {
        boundContext = context;
        operationParams = context.newParams();
    }

    /** The operation of that name (ignoring case). */
    Operation findOperation(String name) throws DriverException {
        for (Operation op : new Operation[]{new ReportsOperation(), new ReportDataOperation()}) if (op.getName().equalsIgnoreCase(name)) return op;
        throw new DriverException("DoubleClickCM", "Unknown operation [" + name + "].");
    }
}
