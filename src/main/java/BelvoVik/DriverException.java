package BelvoVik;

/**
 * The engine's checked error: a code (often the source's name) and a message.
 */
public class DriverException extends Exception {
    private final String code;

    public DriverException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
