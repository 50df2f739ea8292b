/*
 * PriorityRequest with priority fixed at 0, always passing true as the parent's second constructor
 * argument.
 */
package talnolor;

public final class FixedPriorityRequest extends PriorityRequest {
    @Override
    public final int getPriority() {
        return 0;
    }

    public FixedPriorityRequest(ConnectionSection section, boolean flexibility, UrlHandler urlHandler) {
        super(section, true, flexibility, urlHandler);
    }
}
