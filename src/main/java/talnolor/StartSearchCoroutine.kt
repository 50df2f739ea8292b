/*
 * Runs the controller's search as a suspend function; a null text is passed on as null.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

class StartSearchCoroutine(
    val controller: HomeModuleOneFieldSearchController,
    val text: CharSequence?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HomeModuleOneFieldSearchController.performSearch(controller, text?.toString())
    }
}
