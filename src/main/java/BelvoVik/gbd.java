package BelvoVik;

/**
 * A statement's parameters, 0-based: b() count; f name; g type (java.sql.Types); h precision;
 * i nullable; j mode (4 OUT, 2 INOUT, else IN); l scale; a(i, attr) an attribute or null.
 */
public interface gbd {
    int b();
    String f(int i) throws qce;
    int g(int i) throws qce;
    int h(int i) throws qce;
    boolean i(int i) throws qce;
    int j(int i) throws qce;
    int l(int i) throws qce;
    String a(int i, String attr) throws qce;
}
