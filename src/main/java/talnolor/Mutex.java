package talnolor;

/**
 * Interface pairing an emit call that takes a continuation with a value setter.
 */
public interface Mutex
{
    Object emitSuspend(Object interceptor, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    void setValue(Object value);
}
