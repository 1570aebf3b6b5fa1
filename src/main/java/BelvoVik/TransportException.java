package BelvoVik;

/**
 * No connection could be made, or it broke before a response arrived.
 */
public class TransportException extends DriverException {
    public TransportException(String code, String message) {
        super(code, message);
    }
}
