package BelvoVik;

/** Takes the records an operation streams. */
interface RecordListener {
    void onRecord(DataRow rec) throws DriverException;
}
