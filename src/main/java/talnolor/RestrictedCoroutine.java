/*
 * Base for coroutines that must run without any context, which always report EmptyContext.INSTANCE
 * as their own.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public abstract class RestrictedCoroutine extends ContinuationBase {

    public RestrictedCoroutine(Continuation<Object> continuation) {
        super(continuation);
        // A null continuation is accepted; a non-null one whose context is not that same instance
        // throws IllegalArgumentException.
        if (continuation != null) {
            if (continuation.getContext() != EmptyContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
            }
        }
    }

    @Override
    public final CoroutineContext2 getContext() {
        return EmptyContext.INSTANCE;
    }
}
