package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shows [hint] on [screen]; launched in the screen's lifecycle scope.
 */
class ShowHintJob(
    private val hint: HintState.Visible,
    private val screen: HintScreen,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.showHint(hint)
    }
}
