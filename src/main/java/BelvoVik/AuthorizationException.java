/*
 * A DriverException subtype that passes its code and message straight to the parent.
 */
package BelvoVik;

public class AuthorizationException extends DriverException {
    public AuthorizationException(String code, String message) {
        super(code, message);
    }
}
