/*
 * Re-emits upstream values, skipping any value equal to the one emitted just before it, so runs of
 * consecutive duplicates collapse to one.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DistinctFlow<T>(
    private val upstream: Flow<T>,
) : Flow<T> {
    private val keySelector: (T) -> Any? = { it }
    private val comparator: (Any?, Any?) -> Boolean = { a, b -> a == b }

    override suspend fun collect(collector: FlowCollector<T>) {
        // NotSet marks that no value has been emitted yet
        var previousKey: Any? = NotSet
        upstream.collect { value ->
            val key = keySelector(value)
            // The first value always passes; for example 1,1,2,1 emits 1,2,1, because only the
            // previous key is compared.
            if (previousKey == NotSet || !comparator(previousKey, key)) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}

private object NotSet
