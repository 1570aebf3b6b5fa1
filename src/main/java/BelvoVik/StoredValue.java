package BelvoVik;

/** A value held by a ValueStore. */
class StoredValue {
}
