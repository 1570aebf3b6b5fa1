/*
 * An AuthorizationException subtype; DcmTest expects code "401" when a token is rejected.
 */
package BelvoVik;

public class TokenExpiredException extends AuthorizationException {
    public TokenExpiredException(String code, String message) {
        super(code, message);
    }
}
