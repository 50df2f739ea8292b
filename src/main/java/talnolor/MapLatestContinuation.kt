package talnolor


import kotlinx.coroutines.flow.FlowCollector
// emits the transformed value of each collected element
internal fun <T, R> mapLatestContinuation(
    transform: suspend (value: T) -> R
): suspend FlowCollector<R>.(value: T) -> Unit = { value ->
    emit(transform(value))
}
