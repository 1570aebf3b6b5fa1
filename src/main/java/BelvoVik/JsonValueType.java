package BelvoVik;

/** How JsonBuilder takes a value: JSON raw JSON, TEXT text. */
enum JsonValueType { JSON, TEXT }
