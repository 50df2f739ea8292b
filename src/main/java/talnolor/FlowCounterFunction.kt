/*
 * Used as a fold step over a coroutine context, it compares each element with the element under
 * the same key in the flow's f and counts matches. For the Job key it walks up through pq2 jobs
 * and throws IllegalStateException unless the walk reaches that same job.
 */
package talnolor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class FlowCounterFunction(private val flow: qp2<*>) : Function2<Int, CoroutineContext.Element, Int> {

    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectorJob = flow.f[key]
        if (key === Job) {
            val expectedJob = collectorJob as Job?
            var emissionParent: Job? = element as Job
            // Walk up through scoped coroutines until the collector's job or a non-scope job is reached
            while (emissionParent != null) {
                if (emissionParent === expectedJob || emissionParent !is pq2<*>) break
                emissionParent = emissionParent.w0()?.parent
            }
            check(emissionParent === expectedJob) {
                "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $emissionParent, expected child of $expectedJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            }
            // With no job stored under this key, the check only passes when the walk ran off the
            // chain, and the count stays unchanged.
            return if (expectedJob != null) count + 1 else count
        }
        // Other elements must be the identical instance; a mismatch returns Int.MIN_VALUE for this
        // step.
        return if (element !== collectorJob) Int.MIN_VALUE else count + 1
    }
}
