package BelvoVik;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/** A date-time value (local time, no zone) that the add methods change in place. */
final class DateTimeValue {
    /** Read and written when no format is given; the time part is optional when reading. */
    static final String DEFAULT = "uuuu-MM-dd[ HH:mm:ss]";
    private LocalDateTime value;

    private DateTimeValue(LocalDateTime value) {
        this.value = value;
    }

    static DateTimeValue now() {
        return new DateTimeValue(LocalDateTime.now());
    }

    /** Reads s in format (DEFAULT when empty); a date alone is its midnight. */
    static DateTimeValue parse(String s, String format) {
        return parse(s, formatter(format));
    }

    /**
     * Reads s in DEFAULT. lenient: out-of-range fields roll over (2024-02-30 is 2024-03-01)
     * instead of failing; dateOnly: the time is dropped.
     */
    static DateTimeValue parse(String s, boolean lenient, boolean dateOnly) {
        DateTimeValue d = parse(s, formatter(null).withResolverStyle(lenient ? ResolverStyle.LENIENT : ResolverStyle.STRICT));
        if (dateOnly) d.value = d.value.truncatedTo(ChronoUnit.DAYS);
        return d;
    }

    private static DateTimeValue parse(String s, DateTimeFormatter f) {
        TemporalAccessor t = f.parse(s.trim());
        return new DateTimeValue(t.isSupported(ChronoField.HOUR_OF_DAY) ? LocalDateTime.from(t) : LocalDate.from(t).atStartOfDay());
    }

    private static DateTimeFormatter formatter(String format) {
        return DateTimeFormatter.ofPattern(TextUtil.isNullOrEmpty(format) ? DEFAULT : format);
    }

    void addYears(int n) { value = value.plusYears(n); }
    void addMonths(int n) { value = value.plusMonths(n); }
    void addDays(int n) { value = value.plusDays(n); }
    void addHours(int n) { value = value.plusHours(n); }
    void addMinutes(int n) { value = value.plusMinutes(n); }
    void addSeconds(int n) { value = value.plusSeconds(n); }
    void addMilliseconds(int n) { value = value.plus(n, ChronoUnit.MILLIS); }

    /** The value in format (DEFAULT when empty). */
    String format(String format) {
        return formatter(format).format(value);
    }
}
