package BelvoVik;

/**
 * A statement's parameters, 0-based: getCount() count; getName; getType (java.sql.Types);
 * getPrecision; isNullable; getMode (4 OUT, 2 INOUT, else IN); getScale; getAttribute(i, attr)
 * an attribute or null.
 */
public interface ParameterSource {
    int getCount();
    String getName(int i) throws DriverException;
    int getType(int i) throws DriverException;
    int getPrecision(int i) throws DriverException;
    boolean isNullable(int i) throws DriverException;
    int getMode(int i) throws DriverException;
    int getScale(int i) throws DriverException;
    String getAttribute(int i, String attr) throws DriverException;
}
