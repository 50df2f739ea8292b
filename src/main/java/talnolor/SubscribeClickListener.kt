package talnolor

import android.view.View

/**
 * Clicks on the subscription screen: id 0 saves the subscription (once the user agreement and the
 * notification permission are there, the permission result goes on to subscribe), any other id lets
 * the user pick the weekdays the subscription repeats on.
 */
class SubscribeClickListener(private val fragment: PushSubscribeFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (id == 0) {
            val launcher = fragment.requestLauncher ?: return
            TalnolorSubscriptionRequest.runIfUserHasAgreed(fragment.requireContext(), fragment, launcher)
        } else {
            PushAboViews.showWeekdayDialog(fragment.requireContext(), fragment.viewModel)
        }
    }
}
