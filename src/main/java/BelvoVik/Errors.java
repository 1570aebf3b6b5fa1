package BelvoVik;

import java.text.MessageFormat;

public final class Errors {
    private Errors() {
    }

    /**
     * An error from source whose message is a MessageFormat pattern filled with args.
     */
    public static DriverException create(String source, String message, Object[] args) {
        return new DriverException(source, args == null || args.length == 0 ? message : MessageFormat.format(message, args));
    }
}
