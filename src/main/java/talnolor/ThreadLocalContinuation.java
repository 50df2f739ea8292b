/*
 * Continuation wrapper that resumes its delegate with a result while the delegate's thread-context
 * elements are installed, then puts the previous thread state back. The constructor may save a
 * context and its prior state in a ThreadLocal. dispatchResult restores and clears that saved pair
 * first, and clearThreadContext lets the finally block learn whether a pair was still pending.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public final class ThreadLocalContinuation<T> extends ChildJobHandle<T> {
    public ThreadLocal<KeyValue<CoroutineContext2, Object>> threadContext;

    public ThreadLocalContinuation(Continuation<? super T> continuation, CoroutineContext2 coroutineContext) {
        // Adds the DispatcherKey.key element only when the given context lacks it.
        super(continuation, coroutineContext.get(DispatcherKey.key) == null ? coroutineContext.plus(DispatcherKey.key) : coroutineContext);
        this.threadContext = new ThreadLocal<>();
        if (continuation.getContext().get(ContextElement.TransactionElement.key) instanceof CoroutineDispatcher) {
            return;
        }
        // Remember the thread context so it can be restored when the result is dispatched
        Object updateThreadContext = ThreadContexts.updateThreadContext(coroutineContext, null);
        ThreadContexts.restoreThreadContext(coroutineContext, updateThreadContext);
        this.threadContext.set(new KeyValue<>(coroutineContext, updateThreadContext));
    }

    /**
     * Returns true, clearing the slot, only when a pair was saved on the calling thread, since
     * ThreadLocal values are per thread.
     */
    public final boolean clearThreadContext() {
        if (this.threadContext.get() == null) {
            return false;
        }
        this.threadContext.set(null);
        return true;
    }

    @Override
    public final void dispatchResult(Object obj) {
        KeyValue<CoroutineContext2, Object> keyValue = this.threadContext.get();
        if (keyValue != null) {
            ThreadContexts.restoreThreadContext((CoroutineContext2) keyValue.key, keyValue.value);
            this.threadContext.set(null);
        }
        Object state = CoroutineScopeKt.toState(obj);
        Continuation<T> continuation = this.delegate;
        CoroutineContext2 context = continuation.getContext();
        Object updateThreadContext = ThreadContexts.updateThreadContext(context, null);
        ThreadLocalContinuation update = updateThreadContext != ThreadContexts.NO_THREAD_ELEMENTS ? UndispatchedCoroutines.update(continuation, context, updateThreadContext) : null;
        try {
            this.delegate.resumeWith(state);
            Unit unit = Unit.INSTANCE;
        } finally {
            // Restores when no update object was produced, or when one was and still held a saved
            // pair; otherwise nothing is restored here.
            if (update == null || update.clearThreadContext()) {
                ThreadContexts.restoreThreadContext(context, updateThreadContext);
            }
        }
    }
}
