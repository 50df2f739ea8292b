package talnolor

import android.os.CancellationSignal

/**
 * Cancels both the cancellation signal and the given task when invoked.
 *
 * @property cancellationSignal the signal to cancel
 * @property continuation the task to cancel
 */
class CancellationHandler(
    val cancellationSignal: CancellationSignal,
    continuation: CancellableTask,
) : (Throwable?) -> Unit {
    val continuation: CancellableTask = continuation

    /**
     * Cancels the signal first, then the task, with no cause passed on.
     */
    override fun invoke(cause: Throwable?) {
        cancellationSignal.cancel()
        continuation.cancel()
    }
}
