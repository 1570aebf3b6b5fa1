package BelvoVik;

/** Marks a formula function (one that works on text). */
public interface FormulaFunction {
}
