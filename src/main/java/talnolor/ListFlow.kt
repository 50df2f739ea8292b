/*
 * Exposes an ArrayList as a cold Flow that emits every element in list order each time it is
 * collected.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListFlow<T>(list: ArrayList<T>) : Flow<T> {
    private val source: Iterable<T> = list

    override suspend fun collect(collector: FlowCollector<T>) {
        for (item in source) {
            collector.emit(item)
        }
    }
}
