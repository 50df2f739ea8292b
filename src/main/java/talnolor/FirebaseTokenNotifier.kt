package talnolor

import android.content.Context

/**
 * Tells the campaign (TRM) service, when one is set, about a new messaging token.
 */
object FirebaseTokenNotifier {
    @JvmStatic
    fun onNewFirebaseToken(context: Context, token: String) {
        TrmServiceHolder.service?.onNewFirebaseToken(context, token)
    }
}
