/*
 * Unchecked exception built from a message and a cause, with the cause passed first.
 */
package talnolor;

public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause, String message) {
        super(message, cause);
    }
}
