package BelvoVik;

/** An operation: a() its name, a(pce) runs it in a context. */
interface nce {
    String a();

    void a(pce context) throws DriverException;
}
