package talnolor

import android.view.View

/**
 * Clicks on the interval subscription screen: id 0 (the repeat button) lets the user pick the
 * weekdays, any other id the end time of the interval.
 */
class IntervalClickListener(private val fragment: PushIntervalFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (id == 0) {
            PushAboViews.showWeekdayDialog(fragment.requireContext(), fragment.viewModel)
        } else {
            PushAboViews.showTimeDialog(fragment.requireContext(), fragment.viewModel.intervalEndData)
        }
    }
}
