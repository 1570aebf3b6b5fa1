package BelvoVik;

/**
 * A statement's parameters, 0-based: b() count; f name; g type (java.sql.Types); h precision;
 * i nullable; j mode (4 OUT, 2 INOUT, else IN); l scale; a(i, attr) an attribute or null.
 */
public interface gbd {
    int b();
    String f(int i) throws DriverException;
    int g(int i) throws DriverException;
    int h(int i) throws DriverException;
    boolean i(int i) throws DriverException;
    int j(int i) throws DriverException;
    int l(int i) throws DriverException;
    String a(int i, String attr) throws DriverException;
}
