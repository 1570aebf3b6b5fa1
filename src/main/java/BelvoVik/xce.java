package BelvoVik;

/** The engine's language service (context service "language.service"). */
interface xce {
}
