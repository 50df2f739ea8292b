/*
 * Adds cancel, a non-suspending offer and buffer-state access to the combined transformer and
 * suspend-action contracts, with emit suspending.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public abstract interface MessageChannel<T> extends ResultTransformer<T>, SuspendAction<T> {
    @Override
    Object emit(T t, Continuation<? super Unit> continuation);
    void cancel();
    boolean offer(T t);
    BufferState getBufferState();
    
}
