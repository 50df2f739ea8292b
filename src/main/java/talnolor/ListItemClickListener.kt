/*
 * On any row click, opens the event details screen using the owner fragment's activity and
 * navigation, and passes the clicked view.
 */
package talnolor

import android.view.View
import de.talnolor.ui.view.CustomListView

internal class ListItemClickListener(private val owner: EventsListFragment) : CustomListView.ItemClickListener {

    override fun onItemClick(position: Int, view: View, listView: CustomListView) {
        EventDetailsFragment.openEventDetails(owner.requireActivity(), NavigationUtils.getNavigation(owner), view)
    }
}
