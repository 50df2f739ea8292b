package talnolor;

/**
 * An exception carrying an error code.
 */
public final class ErrorCodeException extends Exception {
    /**
     * Error code supplied by the thrower. The exception has no message.
     */
    public final int code;

    public ErrorCodeException(int errorCode) {
        this.code = errorCode;
    }
}
