/*
 * Handles a click on the push subscription screen in one of two ways chosen by kind: deleting the
 * current subscription through PushSync, with a progress dialog whose cancellation aborts the
 * request, or opening the monitor flags screen under this fragment's scope name.
 */
package talnolor

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import de.talnolor.utils.TrackingUtils

class PushSubscribeButtonClickListener(private val fragment: PushSubscribeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 removes the current subscription. Any other kind opens the monitor flags screen.
        if (kind == 0) {
            TrackingUtils.trackPushEvent(4, fragment.viewModel.abo.value)

            val pushSync = PushSync(fragment.requireContext(), fragment)
            val progressDialog = ProgressDialog(fragment.context).apply {
                setOnCancelListener {
                    // Cancelling the dialog cancels whatever request PushSync is running, so the
                    // removal can be aborted.
                    pushSync.cancelActiveRequest()
                }
            }

            // Requires a current subscription: its id is read with !!, so a null abo value throws
            // here, after the tracking event was already sent.
            pushSync.removeAbo(fragment.viewModel.abo.value!!.id, RemoveAboCallback(fragment, progressDialog))
        } else {
            val scope = fragment.scopeName
            val monitorFlagsFragment = MonitorFlagsFragment()
            monitorFlagsFragment.arguments = Bundle().apply {
                putString("ScopedViewModels.scopeName", scope)
            }
            NavigationUtils.getNavigation(fragment).showViewAt(monitorFlagsFragment, 7)
        }
    }
}
