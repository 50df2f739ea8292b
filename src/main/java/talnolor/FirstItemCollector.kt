/*
 * Captures the first flow value the predicate accepts: it stores that value in the shared
 * reference, then throws to abort collecting.
 */
package talnolor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstItemCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val result: Ref.ObjectRef<Any?>
) : SuspendAction<Any?> {
    @Throws(AbortFlowException::class)
    override suspend fun run(obj: Any?) {
        if (predicate(obj)) {
            result.element = obj
            throw AbortFlowException(this)
        }
    }
}
