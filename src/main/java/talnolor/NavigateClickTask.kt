package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * The work of a navigate button click: hands the click to [viewModel]. The second argument (the
 * coroutine's continuation) is not used.
 */
class NavigateClickTask(
    private val viewModel: NavigateViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onNavigateClick()
    }
}
