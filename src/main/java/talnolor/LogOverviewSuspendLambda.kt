package talnolor

import kotlinx.coroutines.CoroutineScope

// Coroutine block that hands a batch of log lines to the adapter.
internal fun addLinesBlock(adapter: LogOverviewAdapter, lines: Array<String>): suspend CoroutineScope.() -> Unit = {
    adapter.addLines(lines)
}
