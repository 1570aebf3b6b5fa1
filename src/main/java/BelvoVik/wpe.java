package BelvoVik;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers of the engine.
 */
final class wpe {
    static boolean F(String s) {
        return TextUtil.isNullOrEmpty(s);
    }

    /** s as an int, or def when it is empty or not a number. */
    static int a(String s, int def) {
        try {
            return F(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** s as a boolean ("true"/"yes"/"1" or "false"/"no"/"0"), or def otherwise. */
    static boolean c(String s, boolean def) {
        if (F(s)) return def;
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1")) return true;
        if (v.equals("false") || v.equals("no") || v.equals("0")) return false;
        return def;
    }

    static String h(String s, String def) {
        return F(s) ? def : s;
    }

    static String a(Exception ex) {
        return TextUtil.errorMessage(ex);
    }

    /** The name of a function object: its class name without "Function", in capitals. */
    static String d(Object fn) {
        return fn.getClass().getSimpleName().replaceFirst("Function$", "").toUpperCase();
    }

    /** Splits s at every sep, keeping empty parts. */
    static String[] a(String s, char sep) {
        return a(s, true, String.valueOf(sep));
    }

    /** Splits s at every occurrence of the text sep, keeping or dropping empty parts. */
    static String[] a(String s, boolean keepEmpty, String sep) {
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

    /** value read in format (bpe's default when empty), or fallback when value is empty. */
    static bpe a(String value, bpe fallback, String format) {
        return F(value) ? fallback : bpe.a(value, format);
    }

    /** Copies from's named values into to; existing ones only when overwrite. */
    static void a(uce from, uce to, boolean overwrite) {
        from.named.forEach((k, v) -> {
            if (overwrite || !to.named.containsKey(k)) to.named.put(k, v);
        });
    }
}
