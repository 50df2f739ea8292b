/*
 * A coroutine that is also a Channel. Every channel operation is forwarded unchanged to the
 * wrapped delegate channel. Cancellation is applied to both the delegate and the coroutine itself.
 * cancel checks the coroutine's state first, so cancelling again after cancellation has started
 * does nothing. cancelInternal cancels the delegate channel before the coroutine job.
 */
package talnolor;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.CompletedExceptionally;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.JobCancellationException;
import kotlinx.coroutines.selects.SelectClause1;

public class DelegatingChannel<E> extends AbstractCoroutine<Unit> implements Channel<E> {
    public final Channel<E> delegate;

    public DelegatingChannel(CoroutineContext coroutineContext, AbstractChannel abstractChannel) {
        super(coroutineContext, true);
        this.delegate = abstractChannel;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // The state is CompletedExceptionally once the coroutine has ended with a failure or a
        // cancellation. It is a Finishing state with isCancelling while a cancellation is in
        // progress.
        Object state = getState$kotlinx_coroutines_core();
        boolean cancelled = state instanceof CompletedExceptionally
                || (state instanceof JobSupport.Finishing && ((JobSupport.Finishing) state).isCancelling());
        // nothing to do once the coroutine and its channel are cancelled
        if (cancelled) {
            return;
        }
        // A null cause is replaced by a JobCancellationException that carries the default message
        // and this coroutine as its job.
        cancelInternal(cancellationException == null ? new JobCancellationException(cancellationExceptionMessage(), null, this) : cancellationException);
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        // The channel is cancelled first, so its waiting senders and receivers are released by the
        // same cause that then cancels the coroutine.
        this.delegate.cancel(cancellationException);
        cancelCoroutine(cancellationException);
    }

    /**
     * This method and every one below it hand the call to the delegate as it is. Suspension,
     * results and exceptions come from the delegate, not from this coroutine's state.
     */
    @Override
    public final Object receiveCatching(Continuation<? super ChannelResult<? extends E>> continuation) {
        return this.delegate.receiveCatching(continuation);
    }

    @Override
    public final Object trySend(E e) {
        return this.delegate.trySend(e);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public final boolean close(Throwable th) {
        return this.delegate.close(th);
    }

    @Override
    public final ChannelIterator<E> iterator() {
        return this.delegate.iterator();
    }

    @Override
    public final Object send(E e, Continuation<? super Unit> continuation) {
        return this.delegate.send(e, continuation);
    }

    @Override
    public final Object receive(Continuation<? super E> continuation) {
        return this.delegate.receive(continuation);
    }

    @Override
    public final SelectClause1<ChannelResult<E>> getOnReceiveCatching() {
        return this.delegate.getOnReceiveCatching();
    }

    @Override
    public final void invokeOnClose(Function1<? super Throwable, Unit> function1) {
        this.delegate.invokeOnClose(function1);
    }

    @Override
    public final Object tryReceive() {
        return this.delegate.tryReceive();
    }
}
