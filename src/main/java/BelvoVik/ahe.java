package BelvoVik;

/** A formula function over its text arguments. */
public abstract class ahe {
    public abstract String a(String[] args) throws DriverException;
}
