package BelvoVik;

/** How ase takes a value: f raw JSON, g text. */
enum yre { f, g }
