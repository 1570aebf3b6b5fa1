/*
 * Tests AbstractParameterMetadata over a two-parameter ParameterSource. The wrapper exposes JDBC's
 * 1-based parameter indexes over the source's 0-based ones. It maps type codes to names and Java
 * class names, and turns bad indexes, unknown type codes and source errors into SQLExceptions.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.sql.Types;
import org.junit.Test;

public class AbstractParameterMetadataTest {
    /** id INTEGER(10) IN; label VARCHAR(20) INOUT, nullable, array; h throws err if set. */
    static class Src implements ParameterSource {
        DriverException err;
        int[] types = {Types.INTEGER, Types.VARCHAR};

        public int getCount() { return 2; }
        public String getName(int i) { return i == 0 ? "id" : "label"; }
        public int getType(int i) { return types[i]; }
        public int getPrecision(int i) throws DriverException {
            if (err != null) throw err;
            return 10 + 10 * i;
        }
        public boolean isNullable(int i) { return i == 1; }
        public int getMode(int i) { return i + 1; }
        public int getScale(int i) { return 0; }
        public String getAttribute(int i, String a) { return i == 1 && a.equals("IsArray") ? "true" : null; }
    }

    @Test
    public void answersAboutTwoParameters() throws Exception {
        // An empty anonymous subclass is enough to instantiate the abstract wrapper.
        var md = new AbstractParameterMetadata(new Src()) {};
        assertEquals(2, ((java.sql.ParameterMetaData) md).getParameterCount());
        assertEquals(1, md.getParameterMode(1));
        assertEquals(2, md.getParameterMode(2));
        assertEquals("id", md.getParameterName(1));
        assertEquals("label", md.getParameterName(2));
        // Types.INTEGER is 4 and Types.VARCHAR is 12, passed through unchanged from the source.
        assertEquals(4, md.getParameterType(1));
        assertEquals(12, md.getParameterType(2));
        assertEquals("INTEGER", md.getParameterTypeName(1));
        assertEquals("VARCHAR", md.getParameterTypeName(2));
        // These are JDBC's standard Java classes for INTEGER and VARCHAR.
        assertEquals("java.lang.Integer", md.getParameterClassName(1));
        assertEquals("java.lang.String", md.getParameterClassName(2));
        assertEquals(20, md.getPrecision(2));
        assertEquals(0, md.getScale(2));
        // The source's false and true come back as 0 and 1, the values of
        // ParameterMetaData.parameterNoNulls and parameterNullable.
        assertEquals(0, md.isNullable(1));
        assertEquals(1, md.isNullable(2));
        assertFalse(md.isArray(1));
        assertTrue(md.isArray(2));
        assertEquals(Types.VARCHAR, md.getOverriddenType(1));
        // After this override, getOverriddenType for index 1 reports the new code.
        md.setOverriddenType(1, Types.BIGINT);
        assertEquals(Types.BIGINT, md.getOverriddenType(1));
    }

    @Test
    public void refusesBadIndicesAndPassesErrorsOn() throws Exception {
        Src src = new Src();
        var md = new AbstractParameterMetadata(src) {};
        // Index 0 and index 3 fall just outside the valid range 1..2, one on each side.
        for (int bad : new int[] {0, 3})
            assertTrue(assertThrows(SQLException.class, () -> md.getScale(bad)).getMessage().contains("out of range"));
        // Changing the array changes what getType returns, which shows the wrapper asks the source
        // on each call.
        src.types[1] = 12345; // an unknown code
        assertTrue(assertThrows(SQLException.class, () -> md.getParameterTypeName(2)).getMessage().contains("12345"));
        // Once err is set, getPrecision rethrows it wrapped: its code becomes the SQL state and
        // the original is kept as the cause, as in SqlErrors.fromException.
        src.err = new DriverException("HY000", "down");
        SQLException ex = assertThrows(SQLException.class, () -> md.getPrecision(1));
        assertEquals("HY000", ex.getSQLState());
        assertSame(src.err, ex.getCause());
    }
}
