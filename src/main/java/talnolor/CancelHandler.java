/*
 * Reacts to cancellation of the held ContinuationSource by resuming it with the recovered cancel
 * cause. The continuation is also cancelled if that resume does not leave it resumed. invoke
 * adapts the handler to a one-argument function call that returns Unit.
 */
package talnolor;

public final class CancelHandler extends CancelHandlerBase {
    public final ContinuationSource<?> job;

    public CancelHandler(ContinuationSource<?> src) {
        this.job = src;
    }

    @Override
    public final void handleCancellation(Throwable t) {
        ContinuationSource<?> dispatched = this.job;
        Throwable exception = dispatched.recoverException(getCancelCause());
        // Nothing happens only when the continuation is already resumed and its filter accepts the
        // exception; in every other case it is resumed with the exception.
        if (!dispatched.isResumed() || !((ExceptionFilter) dispatched.filter).accepts(exception)) {
            dispatched.resumeWithException(exception);
            if (!dispatched.isResumed()) {
                dispatched.cancel();
            }
        }
    }

    @Override
    public final Object invoke(Object value) {
        this.handleCancellation((Throwable) value);
        return Unit.INSTANCE;
    }
}
