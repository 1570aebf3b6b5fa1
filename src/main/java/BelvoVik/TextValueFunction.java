package BelvoVik;

/** A formula function applied to a text value, with text arguments. */
public abstract class TextValueFunction {
    public abstract String evaluate(String value, String[] args) throws DriverException;
}
