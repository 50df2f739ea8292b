/*
 * Unchecked NullPointerException subtype with an optional message, so any handler for
 * NullPointerException also catches it.
 */
package talnolor;

public final class MissingValueException extends NullPointerException {
    public MissingValueException() {
    }

    public MissingValueException(String message) {
        super(message);
    }
}
