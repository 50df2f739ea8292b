package talnolor

/**
 * Follows the loaded order of an eMobil booking screen: once an order is there, the usage of the
 * booking (status and operations) is polled, unless polling runs already.
 */
class BookingUpdater(private val fragment: EmobilBookingDetailsFragment) : (Any?) -> Unit {
    override fun invoke(order: Any?) {
        val viewModel = fragment.viewModel
        if (order != null && viewModel.refreshJob == null) {
            viewModel.launchRefresh()
        }
    }
}
