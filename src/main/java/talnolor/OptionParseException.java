package talnolor;

/**
 * Thrown when an option UI definition can not be read.
 */
public class OptionParseException extends Exception {

    public OptionParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
