/*
 * Exercises several SQL and date functions with normal input, edge values and the DriverException
 * each raises on bad arguments. Functions that take a String array are called directly, and the
 * others go through the sql helper.
 */
package BelvoVik;

import static org.junit.Assert.*;

import org.junit.Test;

public class FunctionsTest {
    /**
     * Calls evaluate with null as its first argument and the test values after it.
     */
    static Object sql(SqlFunction f, Object... args) throws Exception {
        return f.evaluate(null, args);
    }

    @Test
    public void asin() throws Exception {
        assertEquals("1.5707963267948966", new ArcSineFunction().evaluate(new String[]{"1"}));
    }

    @Test
    public void dateAdd() throws Exception {
        DateAddFunction f = new DateAddFunction();
        // One month after January 31 in 2024 lands on February 29, the last day of that leap-year
        // month; the call also succeeds with an empty third argument and the format fourth.
        assertEquals("2024-02-29", f.evaluate("2024-01-31", new String[]{"Month", "1", "", "yyyy-MM-dd"}));
        assertEquals("2024-01-29", f.evaluate("2024-01-31", new String[]{"day", "-2", "yyyy-MM-dd"}));
        assertEquals("2024-01-31 12:00:00", f.evaluate("2024-01-31 10:00:00", new String[]{"hour", "2"}));
        // the call of DoubleClickCmQuery
        assertEquals("2024-01-31", DateTimeValue.parse("2024-01-31", false, true).format("yyyy-MM-dd"));
    }

    @Test
    public void mod() throws Exception {
        assertEquals(1.5, sql(new ModFunction(), 7.5, 2));
        // The remainder takes the dividend's sign (-7 mod 3 gives -1) and its type follows the
        // arguments: Double for 7.5, Integer for ints, Long for a long dividend.
        assertEquals(-1, sql(new ModFunction(), -7, 3));
        assertEquals(3L, sql(new ModFunction(), 7L, 4));
    }

    @Test
    public void split() throws Exception {
        // Parts count from 1, a negative index counts back from the end so -1 picks "c", and index
        // 0 gives null.
        assertEquals("b", sql(new SplitFunction(), "a,b,c", ",", 2));
        assertEquals("c", sql(new SplitFunction(), "a,b,c", ",", -1));
        assertNull(sql(new SplitFunction(), "a,b,c", ",", 0));
    }

    @Test
    public void nchar() throws Exception {
        assertEquals("A", sql(new NcharFunction(), 65));
        // A null code yields the NUL character, and 70000, past the 16-bit char range, yields
        // null.
        assertEquals("\0", sql(new NcharFunction(), (Object) null));
        assertNull(sql(new NcharFunction(), 70000));
    }

    @Test
    public void startsWith() throws Exception {
        // The match ignores case, so "Hello" and "he" give 1; a null prefix gives 0 rather than an
        // error.
        assertEquals(1, sql(new StartsWithFunction(), "Hello", "he"));
        assertEquals(0, sql(new StartsWithFunction(), "Hello", null));
    }

    @Test
    public void errors() {
        assertThrows(DriverException.class, () -> new ArcSineFunction().evaluate(new String[]{"abc"}));
        // "week" is not an accepted interval name, and the exception's code names the function.
        DriverException e = assertThrows(DriverException.class, () -> new DateAddFunction().evaluate("2024-01-31", new String[]{"week", "1", "yyyy-MM-dd"}));
        assertEquals("DATEADD", e.getCode());
        assertEquals("Wrong interval specified.", e.getMessage());
        assertThrows(DriverException.class, () -> sql(new ModFunction(), 7));
        assertThrows(DriverException.class, () -> sql(new StartsWithFunction(), "a", "b", "c"));
    }
}
