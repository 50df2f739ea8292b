/*
 * Continuation-based holder for a suspending block that keeps the block, the current value, the
 * continuation to resume and the last result. It starts with itself as continuation, and startWith
 * swaps in a caller's continuation. result stays COROUTINE_SUSPENDED until resumeWith stores the
 * outcome and clears the continuation. Its context is always empty.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendingContinuation<T, R>(
    private var block: Function3<SuspendingBase<*, *>, Any?, Continuation<Any?>, Any?>,
    value: Unit
) : SuspendingBase<T, R>(), Continuation<R> {
    private var result: Result<Any?>
    private var value: Any?
    private var continuation: Continuation<Any?>?

    init {
        this.continuation = this as Continuation<Any?>
        this.value = value
        this.result = Result.success(COROUTINE_SUSPENDED)
    }

    override fun startWith(value: Unit, continuation: Continuation<Any?>?) {
        this.continuation = continuation as Continuation<Any?>
        this.value = value
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<R>) {
        this.continuation = null
        this.result = result
    }
}
