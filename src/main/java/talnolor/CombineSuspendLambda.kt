package talnolor

import kotlinx.coroutines.flow.FlowCollector

/** Applies [transform] to the first two combined values and emits the result. */
fun combinePair(transform: suspend (Any?, Any?) -> Any?): suspend FlowCollector<Any?>.(Array<Any?>) -> Unit = { values ->
	emit(transform(values[0], values[1]))
}
