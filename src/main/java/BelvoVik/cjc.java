package BelvoVik;

import java.sql.JDBCType;

final class cjc {
    /** The type name of a java.sql.Types code (as JDBCType names it); an unknown code is a DriverException. */
    static String c(int sqlType) throws DriverException {
        try {
            return JDBCType.valueOf(sqlType).getName();
        } catch (IllegalArgumentException ex) {
            throw new DriverException("cjc", "Unknown SQL type " + sqlType + ".");
        }
    }
}
