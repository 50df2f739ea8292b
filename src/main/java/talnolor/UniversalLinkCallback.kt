package talnolor

import androidx.appcompat.app.AlertDialog

/**
 * Gets the resolved request of a favorite connection page: closes the wait [dialog] and opens the
 * planner with the request, searching right away.
 */
class UniversalLinkCallback(
    private val page: FavoriteConnectionPageFragment,
    private val dialog: AlertDialog,
) {
    fun onResolved(request: ConnectionRequest) {
        dialog.dismiss()
        if (page.isAdded) {
            val builder = PlannerHost.Builder()
            builder.request = request
            builder.options.setSearchImmediately(true)
            builder.show(page.hostScreen)
        }
    }
}
