package BelvoVik;

/** A row of a NamedList. */
class NamedListRow {
}
