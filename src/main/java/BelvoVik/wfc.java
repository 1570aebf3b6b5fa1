package BelvoVik;

import java.sql.SQLException;

/**
 * Turns engine errors into JDBC ones; a qce's code becomes the SQL state.
 */
final class wfc {
    static SQLException a(Exception ex) {
        String state = ex instanceof qce ? ((qce) ex).getCode() : null;
        return new SQLException(TextUtil.errorMessage(ex), state, ex);
    }

    static SQLException b(String message) {
        return new SQLException(message);
    }
}
