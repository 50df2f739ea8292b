/*
 * Deferred-style result built on JobSupport. complete moves the job toward completion with a
 * value, and close does so with a wrapped exception. await, collectTo and value read that outcome
 * through the job's internals. The constructor links this result to a parent job.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.selects.SelectInstance;

public final class MutableStateChannel<T> extends JobSupport implements CompletableResult<T>, SelectableResult<T> {
    public MutableStateChannel(Job job) {
        super(true);
        initParentJob(job);
    }

    @Override
    public final Object await(Continuation<? super T> continuation) {
        return awaitInternal((Continuation) continuation);
    }

    @Override
    public final boolean complete(T obj) {
        return makeCompleting(obj);
    }

    @Override
    public final boolean close(Throwable th) {
        // The false flag records the exception as not yet handled.
        return makeCompleting(new CompletedExceptionally(th, false));
    }

    @Override
    public final <R> void collectTo(SelectInstance<? super R> selectInstance, Function2<? super T, ? super Continuation<? super R>, ? extends Object> function2) {
        registerSelectClause1Internal(selectInstance, function2);
    }

    @Override
    public final T value() {
        return (T) getCompletedInternal();
    }
}
