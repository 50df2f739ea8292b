/*
 * Collects the given flow into the collector, suspending until the flow completes.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun connections(collector: FlowCollector<ConnectionSearchResult>, variant: Flow<ConnectionSearchResult>) {
  variant.collect(collector)
}
