/*
 * Receives parsed CSV output: each cell in order, then an end-of-row signal.
 */
package BelvoVik;

interface CsvCellListener {
    void addCell(String cell);
    void endRow();
}
