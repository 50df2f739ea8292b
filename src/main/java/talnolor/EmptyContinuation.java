package talnolor;

import kotlin.coroutines.Continuation;

/**
 * Continuation that ignores the value it is resumed with.
 */
public final class EmptyContinuation implements Continuation<Object> {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext2 getContext() {
        return Dispatchers3.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) { }
}
