package talnolor;

/**
 * Adds decorators to requests that pass isApplicable.
 */
public abstract class ViewDecorator extends StatusCallback {

    public ViewDecorator(int originId) {
        super(originId);
    }

    /**
     * Checks whether this decorator could be applied to the given request.
     */
    public abstract boolean isApplicable(ApiRequest request);

    /**
     * Returns the decorators for the given request.
     */
    public abstract Token[] getDecorators(ApiRequest request);

}
