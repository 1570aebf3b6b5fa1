/*
 * A DriverException whose code is fixed as "RecordNotFound", carrying the caller's message.
 */
package BelvoVik;

public class RecordNotFoundException extends DriverException {
    public RecordNotFoundException(String message) {
        super("RecordNotFound", message);
    }
}
