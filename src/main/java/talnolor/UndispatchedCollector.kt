/*
 * A suspending function object that passes the given collector to the operator's j and returns
 * when that call returns.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

class UndispatchedCollector(val operator: ChannelFlowOperator<Any?, Any?>) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        operator.j(collector)
    }
}
