package talnolor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Simple collector implementation that collects one value and throws exception to cancel collection
 */
class FirstValueCollector(
    val resultRef: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {
    /**
     * Throwing after storing the value stops the flow after its first emission; the caller must
     * catch FlowAbortedException and then read resultRef.
     */
    override suspend fun emit(value: Any?) {
        resultRef.element = value // save the result
        throw FlowAbortedException(this)
    }
}
