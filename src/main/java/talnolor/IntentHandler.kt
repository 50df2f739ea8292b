package talnolor

import android.content.Intent

/**
 * Handles an intent that an activity received for one action.
 */
fun interface IntentHandler {
    fun handleIntent(intent: Intent)
}
