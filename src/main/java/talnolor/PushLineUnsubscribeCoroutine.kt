/*
 * Unsubscribes one push subscription by its token inside pushLine.runner.waitForPreviousThenRun,
 * then reports success or an error to the manager's callback.
 */
package talnolor

import de.talnolor.common.R

internal class PushLineUnsubscribeCoroutine(private val pushLine: PushAboManager, private val abonnementToken: String) {
    suspend operator fun invoke() {
        pushLine.runner.waitForPreviousThenRun {
            // TalnolorException shows its own errorMessage, and any other Exception shows the
            // generic unknown-error string.
            try {
                // The list is reloaded first; if that throws, unregistering is skipped and the
                // error handlers run instead.
                val tempList = pushLine.reloadPushLines()
                pushLine.pushLineList = tempList
                pushLine.unregisterAbos(this.abonnementToken)
                (pushLine.callback as LineWebViewScreen.PresenterCallback).setPushInactive(this.abonnementToken)
            } catch (e: TalnolorException) {
                (pushLine.callback as LineWebViewScreen.PresenterCallback).showError(e.errorMessage)
            } catch (e: Exception) {
                (pushLine.callback as LineWebViewScreen.PresenterCallback).showError(pushLine.context.getString(R.string.haf_error_unknown))
            }
        }
    }
}
