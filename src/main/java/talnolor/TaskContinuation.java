/*
 * Continuation contract: try to resume with a value, an exception or a waiter and get a LoadState
 * back, cancel with a cause, register a cancellation callback, or resume on a dispatcher.
 */
package talnolor;

public interface TaskContinuation<T> extends Resumable<T> {
	LoadState tryResumeWithException(Throwable exception);

	LoadState tryResumeWithValue(Object value, Object idempotent);

	void invokeOnCancellation(UnaryCallback<? super Throwable, EmptyResult> onCancellation);

	boolean cancel(Throwable cause);

	LoadState tryResume(Object value, LockQueue.Waiter waiter, UnaryCallback onCancellation);

	void resumeOn(TaskDispatcher dispatcher, EmptyResult value);

	void initialize();
}
