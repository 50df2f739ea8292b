/*
 * Keeps the suspended state of firstOrNull2 and re-enters that function with itself as the
 * continuation when resumed.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class FirstOrNullContinuation2<T>(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var resultRef: Ref.ObjectRef<T>? = null
    var flow: CollectingFlow<T>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit of label while keeping its lower bits, then hands control back.
        this.label = this.label or kotlin.Int.MIN_VALUE
        return firstOrNull2(this, null, null)
    }
}
