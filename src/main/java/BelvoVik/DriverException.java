package BelvoVik;

public class DriverException extends qce {
    public DriverException(String code, String message) {
        super(code, message);
    }
}
