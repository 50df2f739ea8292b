package talnolor

import kotlin.coroutines.cancellation.CancellationException

object ErrorUtils {

    /**
     * Whether a request may report the failure as its result: exceptions may, a cancellation of
     * the coroutine and errors of the VM are passed on.
     */
    @JvmStatic
    fun isExpectedError(error: Throwable): Boolean =
        error is Exception && error !is CancellationException
}
