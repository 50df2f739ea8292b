/*
 * Callback that sets the booking date text from the order's dto date, or null when it is absent,
 * then updates the date view model.
 */
package talnolor

import android.widget.TextView

class DateTextUpdater(
    private val viewModel: RoutePreviewScreen,
    textDate: TextView
) : Function1<Order?, Unit> {
    private val textDate: TextView

    init {
        this.textDate = textDate
    }

    override fun invoke(input: Order?) {
        RoutePreviewScreen.setBookingDateText(viewModel, textDate, input?.dto?.date)
        viewModel.getDateViewModel().update(input)
    }
}
