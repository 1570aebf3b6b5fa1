package BelvoVik;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/** A date-time value (local time, no zone) that the add methods change in place. */
final class bpe {
    /** Read and written when no format is given; the time part is optional when reading. */
    static final String DEFAULT = "uuuu-MM-dd[ HH:mm:ss]";
    private LocalDateTime v;

    private bpe(LocalDateTime v) {
        this.v = v;
    }

    static bpe b() {
        return new bpe(LocalDateTime.now());
    }

    /** Reads s in format (DEFAULT when empty); a date alone is its midnight. */
    static bpe a(String s, String format) {
        return a(s, f(format));
    }

    /**
     * Reads s in DEFAULT. lenient: out-of-range fields roll over (2024-02-30 is 2024-03-01)
     * instead of failing; dateOnly: the time is dropped.
     */
    static bpe a(String s, boolean lenient, boolean dateOnly) {
        bpe d = a(s, f(null).withResolverStyle(lenient ? ResolverStyle.LENIENT : ResolverStyle.STRICT));
        if (dateOnly) d.v = d.v.truncatedTo(ChronoUnit.DAYS);
        return d;
    }

    private static bpe a(String s, DateTimeFormatter f) {
        TemporalAccessor t = f.parse(s.trim());
        return new bpe(t.isSupported(ChronoField.HOUR_OF_DAY) ? LocalDateTime.from(t) : LocalDate.from(t).atStartOfDay());
    }

    private static DateTimeFormatter f(String format) {
        return DateTimeFormatter.ofPattern(TextUtil.isNullOrEmpty(format) ? DEFAULT : format);
    }

    void h(int n) { v = v.plusYears(n); }
    void f(int n) { v = v.plusMonths(n); }
    void b(int n) { v = v.plusDays(n); }
    void c(int n) { v = v.plusHours(n); }
    void e(int n) { v = v.plusMinutes(n); }
    void g(int n) { v = v.plusSeconds(n); }
    void d(int n) { v = v.plus(n, ChronoUnit.MILLIS); }

    /** The value in format (DEFAULT when empty). */
    String c(String format) {
        return f(format).format(v);
    }
}
