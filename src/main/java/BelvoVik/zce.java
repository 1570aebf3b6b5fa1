package BelvoVik;

/** Takes the records an operation streams. */
interface zce {
    void a(uce rec) throws DriverException;
}
