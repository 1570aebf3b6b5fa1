package BelvoVik;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
}
