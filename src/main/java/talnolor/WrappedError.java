/*
 * Error subclass that takes the cause first and passes both to Error(message, cause).
 */
package talnolor;

public final class WrappedError extends Error {
    public WrappedError(Throwable cause, String message) {
        super(message, cause);
    }
}
