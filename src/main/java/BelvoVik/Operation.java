package BelvoVik;

/** An operation: its name, and run in a context. */
interface Operation {
    String getName();

    void run(OperationContext context) throws DriverException;
}
