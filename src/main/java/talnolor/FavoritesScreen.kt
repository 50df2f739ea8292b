/*
 * Shows the favourite locations as a list that follows the location history. On each change of the
 * history's live items, the items are filtered to the favourites and handed to the adapter. A tap
 * opens the editor of the tapped location's stored entry.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.history.History

/**
 * The favourites: the locations of the location history that are marked as favourite; a tap on one
 * opens its editor.
 */
open class FavoritesScreen : BaseFragment() {
    init {
        setTitle(de.talnolor.spf.R.string.haf_nav_title_favorites)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = LocationListAdapter { location ->
            SmartLocationUi.showEditor(History.getSmartLocation(location), requireContext())
        }
        list.adapter = adapter
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        History.getLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            adapter.locations = items.filter { it.isFavorite }.map { it.data }
        }
        return list
    }
}
