package BelvoVik;

/** A formula function over its text arguments. */
public abstract class TextArgsFunction {
    public abstract String evaluate(String[] args) throws DriverException;
}
