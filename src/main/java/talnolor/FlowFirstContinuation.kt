/*
 * Holds the suspended state of a call to first: a label, the saved result, the collector and the
 * result reference.
 */
package talnolor

import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation

class FlowFirstContinuation<T>(completion: Continuation<in FlowFirstContinuation<T>>?) : ContinuationImpl(completion) {
    var label = 0
    var savedResult: Any? = null
    var collector: FirstValueCollector<T>? = null
    var resultRef: Ref.ObjectRef<T>? = null

    override fun invokeSuspend(result: Any?): Any? {
        savedResult = result
        // Setting the top bit keeps label's lower bits while first is entered again with this
        // object.
        label = label or Int.MIN_VALUE
        return first(null, this)
    }
}
