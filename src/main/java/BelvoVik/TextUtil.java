package BelvoVik;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String errorMessage(Exception ex) {
        String message = ex.getMessage();
        return isNullOrEmpty(message) ? ex.getClass().getName() : message;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** s as an int, or def when it is empty or not a number. */
    static int toInt(String s, int def) {
        try {
            return isNullOrEmpty(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** s as a boolean ("true"/"yes"/"1" or "false"/"no"/"0"), or def otherwise. */
    static boolean toBoolean(String s, boolean def) {
        if (isNullOrEmpty(s)) return def;
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1")) return true;
        if (v.equals("false") || v.equals("no") || v.equals("0")) return false;
        return def;
    }

    static String orDefault(String s, String def) {
        return isNullOrEmpty(s) ? def : s;
    }

    /** The name of a function object: its class name without "Function", in capitals. */
    static String functionName(Object fn) {
        return fn.getClass().getSimpleName().replaceFirst("Function$", "").toUpperCase();
    }

    /** Splits s at every sep, keeping empty parts. */
    static String[] split(String s, char sep) {
        return split(s, true, String.valueOf(sep));
    }

    /** Splits s at every occurrence of the text sep, keeping or dropping empty parts. */
    static String[] split(String s, boolean keepEmpty, String sep) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start)) {
            parts.add(s.substring(start, i));
            start = i + sep.length();
        }
        parts.add(s.substring(start));
        if (!keepEmpty) parts.removeIf(String::isEmpty);
        return parts.toArray(new String[0]);
    }

    /** value read in format (DateTimeValue's default when empty), or fallback when value is empty. */
    static DateTimeValue toDateTime(String value, DateTimeValue fallback, String format) {
        return isNullOrEmpty(value) ? fallback : DateTimeValue.parse(value, format);
    }

    /** Copies from's named values into to; existing ones only when overwrite. */
    static void copyValues(DataRow from, DataRow to, boolean overwrite) {
        from.named.forEach((k, v) -> {
            if (overwrite || !to.named.containsKey(k)) to.named.put(k, v);
        });
    }
}
