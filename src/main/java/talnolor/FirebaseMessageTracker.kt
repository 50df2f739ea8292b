package talnolor

import android.content.Context

/**
 * Hands every received push message to the campaign (TRM) service, when one is set.
 */
class FirebaseMessageTracker private constructor() {

    fun onFirebaseMessageReceived(context: Context, data: Map<String, String>) {
        TrmServiceHolder.service?.onFirebaseMessageReceived(context, data)
    }

    companion object {
        @JvmStatic
        val instance = FirebaseMessageTracker()
    }
}
