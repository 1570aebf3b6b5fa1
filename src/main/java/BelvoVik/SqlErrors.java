package BelvoVik;

import java.sql.SQLException;

/**
 * Turns engine errors into JDBC ones; a DriverException's code becomes the SQL state.
 */
final class SqlErrors {
    static SQLException fromException(Exception ex) {
        String state = ex instanceof DriverException ? ((DriverException) ex).getCode() : null;
        return new SQLException(TextUtil.errorMessage(ex), state, ex);
    }

    static SQLException create(String message) {
        return new SQLException(message);
    }
}
