/*
 * A marker type with no members; VirtualTableTask.execute returns it.
 */
package BelvoVik;

interface QueryResult {
}
