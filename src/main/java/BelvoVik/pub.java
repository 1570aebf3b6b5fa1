package BelvoVik;

import java.text.MessageFormat;

final class pub {
    static String a(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
