/*
 * Child job continuation that treats a ChildCancelledException as already handled and reports
 * true. Any other cause goes to cancelImpl, which decides the result.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class RecoverableContinuation<T> extends ChildJobHandle<T> {
    public RecoverableContinuation(Continuation<? super T> continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final boolean obtainChildCancelledSignal(Throwable cause) {
        return cause instanceof ChildCancelledException ? true : cancelImpl(cause);
    }
}
