/*
 * On any item click, opens event details using the overlay screen's activity and navigation and
 * the clicked view; the position and list view are unused.
 */
package talnolor

import android.view.View
import de.talnolor.ui.view.CustomListView

class FragmentListItemClickListener(private val fragment: EventOverlayScreen) : CustomListView.ItemClickListener  {


    override fun onItemClick(position: Int, view: View, listView: CustomListView) {
        fragment.let {
            val context = it.requireActivity()
            val navController = it.provideTalnolorViewNavigation()
            EventDetailsFragment.openEventDetails(context, navController, view)
        }
    }
}
