/*
 * Shows a cancelable wait dialog, makes sure the connection group configurations are loaded, and
 * on success opens the connection overview for the holder's stored request parameters. A failure
 * only shows a toast. In both cases the dialog is dismissed afterwards and the holder's reference
 * is cleared.
 */
package talnolor

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import talnolor.Navigation as ViewNavigator

internal suspend fun getSotContinuation(holder: PushAboActions, activity: ComponentActivity, abo: IntervalPushAbo, nav: ViewNavigator) = coroutineScope<Unit> {
    val message = activity.getString(de.talnolor.spf.R.string.haf_universallink_wait)
    // Closes any dialog left open by an earlier call before the holder takes the new one.
    holder.dialog?.dismiss()
    holder.dialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(true)
            .setOnCancelListener {
                // Cancels the scope of this function, which is the scope the configuration loading
                // runs in.
                cancel()
            }
            .show()

    val result = OnlineAppConfiguration.ensureConGroupConfigurations(activity)
    result
            .onFailure {
                UiUtils.showToast(activity, it.message, Toast.LENGTH_LONG)
            }
            .onSuccess {
                val params = holder.requestParams
                if (params != null) {
                    holder.cancelPendingRequest()
                    // Stays off unless the app config sets it.
                    val useSot = AppConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false)
                    val pickerParameter = ConnectionOverviewFragment.OverviewArguments.createArguments(params, false, false, abo, false, useSot)

                    ConnectionOverviewFragment().let {
                        it.arguments = pickerParameter
                        nav.showView(it, Push, 7)
                    }
                }
            }
    holder.dialog?.dismiss()
    holder.dialog = null
}
