/*
 * Resumes a continuation when a job completes, using the job's final state rather than the cause
 * it is handed. An exceptional state resumes with a failure of its cause, and any other state
 * resumes with the unboxed state.
 */
package talnolor;

/**
 * Resumes the given continuation with the final state of the job once the job completes.
 */
public final class CancelResumer<T> extends CompletionHandlerNode {

    public final ResumableContinuation<T> continuation;

    public CancelResumer(JobImpl.AwaitContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onCompletion(Throwable cause) {
        Object state = getJob().getState();
        if (state instanceof ExceptionalCompletion) {
            continuation.resumeWith(ResultHelper.createFailure(((ExceptionalCompletion) state).cause));
        } else {
            continuation.resumeWith(BuiltinSerializers.unboxState(state));
        }
    }

    @Override
    public Object invoke(Object o) {
        // The argument is cast to Throwable, so a non-null non-Throwable argument fails here; the
        // result is always UnitValue.INSTANCE.
        onCompletion((Throwable) o);
        return UnitValue.INSTANCE;
    }

}
