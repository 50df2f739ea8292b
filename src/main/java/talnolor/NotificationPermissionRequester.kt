package talnolor

import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Asks for the notification permission for [fragment] (after the push user agreement, see
 * TalnolorSubscriptionRequest.runIfUserHasAgreed); the answer, a map of permission to granted,
 * goes to the callback of the last [request]. It has to be created before [fragment] is created,
 * as its activity result launcher is registered then.
 */
class NotificationPermissionRequester(private val fragment: Fragment) {
    private var callback: ActivityResultCallback<Any?>? = null

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        callback?.onActivityResult(result)
    }

    /** Asks for the permission; [callback] gets the answer. */
    fun request(context: Context, callback: ActivityResultCallback<Any?>) {
        this.callback = callback
        TalnolorSubscriptionRequest.runIfUserHasAgreed(context, fragment, launcher)
    }
}
