package talnolor

import android.view.View

/**
 * Actions on the interval subscription screen: id 0 lets the user pick the begin time of the
 * interval (MultiCallback keeps the end within the interval limits); any other id saves the
 * subscription (once the user agreement and the notification permission are there, the
 * permission result goes on to subscribe).
 */
class IntervalActionListener(private val fragment: PushIntervalFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (id == 0) {
            PushAboViews.showTimeDialog(fragment.requireContext(), fragment.viewModel.intervalBeginData, MultiCallback(16, fragment))
        } else {
            val launcher = fragment.permissionLauncher ?: return
            TalnolorSubscriptionRequest.runIfUserHasAgreed(fragment.requireContext(), fragment, launcher)
        }
    }
}
