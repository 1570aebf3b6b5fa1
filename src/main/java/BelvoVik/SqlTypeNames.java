package BelvoVik;

import java.sql.JDBCType;

final class SqlTypeNames {
    /** The type name of a java.sql.Types code (as JDBCType names it); an unknown code is a DriverException. */
    static String nameOf(int sqlType) throws DriverException {
        try {
            return JDBCType.valueOf(sqlType).getName();
        } catch (IllegalArgumentException ex) {
            throw new DriverException("SqlTypeNames", "Unknown SQL type " + sqlType + ".");
        }
    }
}
