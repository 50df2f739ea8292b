/*
 * Exposes CoroutineBase's internal completion, select-registration and await methods through the
 * DeferredValue and SelectClause interfaces. Each method only forwards to its internal
 * counterpart.
 */
package talnolor;

public class CoroutineAdapter<T> extends CoroutineBase<T> implements DeferredValue<T>, SelectClause<T> {

    public CoroutineAdapter(CoroutineContext2 coroutineContext2, boolean active) {
        super(coroutineContext2, active);
    }

    @Override
    public T getCompletedValue() {
        // An unchecked cast: the stored value is assumed to be a T.
        return (T) getCompletedValueInternal();
    }

    @Override
    public <R> void registerSelect(final SelectTarget<? super R> select, final TwoArgFunction<? super T, ? super SuspendContinuation<? super R>, ? extends Object> block) {
        registerSelectInternal(select, block);
    }

    @Override
    public final Object awaitValue(SuspendContinuation<? super T> continuation) {
        return awaitValueInternal(continuation);
    }

}
