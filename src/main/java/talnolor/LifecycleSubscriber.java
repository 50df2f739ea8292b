/*
 * Channel wrapper that closes its delegate channel when the result it subscribes to completes:
 * with no cause on success, and with the failure's cause on failure.
 */
package talnolor;

public final class LifecycleSubscriber<E> extends DelegatingChannel<E> implements ResultSubscriber<E> {
    public LifecycleSubscriber(CoroutineContext2 parentContext, ChannelCore<E> channel) {
        super(parentContext, channel);
    }

    @Override
    public final void onFailure(Throwable cause, boolean handled) {
        // If close returns false and the failure was not already handled, the cause goes to
        // HciConverters.handleCoroutineException with this context.
        if (!this.delegate.close(cause) && !handled) {
            HciConverters.handleCoroutineException(this.context, cause);
        }
    }

    @Override
    public final void onSuccess(Object value) {
        this.delegate.close(null);
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }
}
