/*
 * Base for screens that resolve a connection request through a CurrentLocationResolver, showing a
 * busy state through the subclass's setBusy. Only one request is tracked, in pendingRequest.
 * Cancelling it, or any result reported to RequestValidatorCallback, clears both the busy state
 * and the field. On success the callback either reports at once when data is frozen, or first
 * loads connection-group configurations in the activity's lifecycle scope and turns a failed load
 * into an error for the caller's Callback.
 */
package talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.utils.ErrorMessageFormatter
import androidx.fragment.app.FragmentActivity as BaseActivity

abstract class ChangeTimeScreen(
    activity: BaseActivity,
    viewNavigation: FragmentPagerState
) {

    val activity: ComponentActivity = activity
    val viewNavigation: FragmentPagerState = viewNavigation

    val debounceMillis = 300L
    val handler = Handler(Looper.getMainLooper())
    val appContext: Context = activity.applicationContext

    /**
     * The request whose resolution is awaited; null when none is running.
     */
    var pendingRequest: CurrentLocationResolver? = null

    /**
     * Manually cancel request
     */
    fun cancelRequest() {
        // Does nothing when no request is pending, so setBusy(false) only runs for a real cancel.
        pendingRequest?.run {
            cancelled = true
            pendingRequest = null
            setBusy(false)
        }
    }

    /**
     * Forwards changed permission states to the position resolver of the pending request
     */
    fun onPermissionsResult(result: Map<String, Boolean>) {
        // Ignored when no request is pending or when it has no position resolver.
        pendingRequest?.positionResolver?.onPermissionStateChange(result)
    }

    abstract fun setBusy(busy: Boolean)

    interface Callback {
        fun onSuccess(request: ConnectionRequest, freezeData: Boolean)
        fun onError(request: ConnectionRequest, errorMsg: String?)
    }

    inner class RequestValidatorCallback(
        val context: Context,
        val freezeData: Boolean,
        val callback: Callback
    ) : CurrentLocationResolver.ResolveListener {
        /**
         * Clears busy before reporting, and hands the caller a message built from the error and
         * the failing location.
         */
        override fun onError(
            request: RequestParams,
            error: SearchError,
            source: Location?
        ) {
            setBusy(false)
            callback.onError(
                request as ConnectionRequest, ErrorMessageFormatter.formatErrorForOutput(
                    context, error, source
                )
            )
            pendingRequest = null
        }

        override fun onFinished(request: RequestParams) {
            if (freezeData) {
                setBusy(false)
                callback.onSuccess(request as ConnectionRequest, freezeData)
            } else {
                // The coroutine runs after this method returns, so pendingRequest is already null
                // while busy stays shown until the configuration load ends.
                activity.lifecycleScope.launchWhenCreated {
                    val result = OnlineAppConfiguration.ensureConGroupConfigurations(context)

                    setBusy(false)

                    // A null exception means the load succeeded; otherwise its message, possibly
                    // null, becomes the error text.
                    with(result.exceptionOrNull()) {
                        if (this == null) callback.onSuccess(
                            request as ConnectionRequest, freezeData
                        )
                        else callback.onError(request as ConnectionRequest, message)
                    }
                }
            }
            pendingRequest = null
        }
    }
}
