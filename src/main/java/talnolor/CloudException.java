package talnolor;

/**
 * A cloud session operation that can't be done, e.g. before the session was initialised; {@code code} tells why
 * (0 when none is given).
 */
public class CloudException extends Exception {
    public final int code;

    public CloudException() {
        this(0);
    }

    public CloudException(int code) {
        super("cloud session error " + code);
        this.code = code;
    }
}
