/*
 * Splits character chunks into CSV cells and rows, calling the listener's addCell for each cell
 * and endRow at each line end. Its flags carry state between parse calls, so a doubled quote, a
 * closing quote or a CR LF pair split across chunks is still handled. Call reset before starting a
 * new stream.
 */
package BelvoVik;

/** Quoted CSV fed in chunks; a quote or CR LF split across chunks is kept in the state. Empty lines give no row. */
class CsvStreamParser {
    private final CsvCellListener listener;
    private final StringBuilder cell = new StringBuilder();
    private boolean quoted, quoteSeen, skipLf, lineStarted;

    CsvStreamParser(CsvCellListener listener) {
        this.listener = listener;
    }

    void reset() {
        cell.setLength(0);
        quoted = quoteSeen = skipLf = lineStarted = false;
    }

    void parse(char[] buf, int off, int len) {
        for (int i = off; i < off + len; i++) {
            char ch = buf[i];
            // An LF directly after a CR is swallowed, so CR LF ends just one row; any other
            // character clears the pending flag.
            boolean lf = skipLf && ch == '\n';
            skipLf = false;
            if (lf) continue;
            if (quoted) {
                if (quoteSeen) {
                    quoteSeen = false;
                    if (ch == '"') { cell.append(ch); continue; }
                    quoted = false; // closing quote: ch is read as unquoted text
                } else {
                    if (ch == '"') quoteSeen = true; else cell.append(ch);
                    continue;
                }
            }
            if (ch == '"' && cell.length() == 0) { quoted = lineStarted = true; }
            else if (ch == ',') { listener.addCell(take()); lineStarted = true; }
            else if (ch == '\r' || ch == '\n') {
                skipLf = ch == '\r';
                // A line that only had separators still emits its empty last cell, e.g. "a,"
                // followed by a newline gives the cells a and an empty string.
                if (lineStarted || cell.length() > 0) { listener.addCell(take()); listener.endRow(); }
                lineStarted = false;
            } else { cell.append(ch); lineStarted = true; }
        }
    }

    private String take() {
        String s = cell.toString();
        cell.setLength(0);
        return s;
    }
}
