package BelvoVik;

/** A formula function applied to a text value, with text arguments. */
public abstract class rde {
    public abstract String a(String value, String[] args) throws DriverException;
}
