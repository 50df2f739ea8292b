/*
 * Unchecked exception that holds the missing Token. Its message is "Missing " followed by that
 * token's string form.
 */
package talnolor;

public final class MissingParameterException extends UnsupportedOperationException {
    public final Token missing;

    public MissingParameterException(final Token missing) {
        this.missing = missing;
    }

    @Override
    public final String getMessage() {
        return "Missing " + this.missing;
    }
}
