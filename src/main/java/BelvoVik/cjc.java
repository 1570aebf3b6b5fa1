package BelvoVik;

import java.sql.JDBCType;

final class cjc {
    /** The type name of a java.sql.Types code (as JDBCType names it); an unknown code is a qce. */
    static String c(int sqlType) throws qce {
        try {
            return JDBCType.valueOf(sqlType).getName();
        } catch (IllegalArgumentException ex) {
            throw new qce("cjc", "Unknown SQL type " + sqlType + ".");
        }
    }
}
