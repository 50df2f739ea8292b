package talnolor;

public interface Mutex
{
    Object emitSuspend(Object interceptor, SuspendContinuation<? super UnitResult> continuation);

    void setValue(Object value);
}
