/*
 * Maps a java.sql.Types code to the fully qualified name of the Java class JDBC uses for it,
 * falling back to java.lang.Object for codes it does not list.
 */
package BelvoVik;

import static java.sql.Types.*;

import java.math.BigDecimal;
import java.sql.*;
import java.time.*;

final class JavaTypes {
    /** The Java class name of a java.sql.Types code (JDBC's standard mapping), else Object's. */
    static String className(int sqlType) {
        // The switch picks a Class object and getName turns it into a name, so the byte[] case
        // yields "[B", the JVM array name.
        return (switch (sqlType) {
            case CHAR, VARCHAR, LONGVARCHAR, NCHAR, NVARCHAR, LONGNVARCHAR -> String.class;
            case NUMERIC, DECIMAL -> BigDecimal.class;
            case BIT, BOOLEAN -> Boolean.class;
            case TINYINT, SMALLINT, INTEGER -> Integer.class;
            case BIGINT -> Long.class; case REAL -> Float.class;
            case FLOAT, DOUBLE -> Double.class;
            case BINARY, VARBINARY, LONGVARBINARY -> byte[].class;
            // Date here is java.sql.Date from the java.sql wildcard import, since java.time has no
            // Date class.
            case DATE -> Date.class; case TIME -> Time.class; case TIMESTAMP -> Timestamp.class;
            case TIME_WITH_TIMEZONE -> OffsetTime.class;
            case TIMESTAMP_WITH_TIMEZONE -> OffsetDateTime.class;
            case CLOB -> Clob.class; case NCLOB -> NClob.class; case BLOB -> Blob.class;
            case ARRAY -> Array.class; case STRUCT -> Struct.class; case REF -> Ref.class;
            case ROWID -> RowId.class; case SQLXML -> SQLXML.class;
            case DATALINK -> java.net.URL.class; case REF_CURSOR -> ResultSet.class;
            default -> Object.class;
        }).getName();
    }
}
