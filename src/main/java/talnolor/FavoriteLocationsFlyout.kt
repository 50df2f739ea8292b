/*
 * Builds the map flyout that lists the stored locations: a fixed header with the favourites title
 * and, each time the view is created, one text row per location then held in the provider's live
 * data. A tap on a row makes the map view model select that location and zoom to it.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutProvider

/**
 * Lists the user's stored locations ([FavoriteLocationsProvider]); a tap selects the location on
 * the map. [markerLayer] is the marker layer of the map screen showing the flyout.
 */
class FavoriteLocationsFlyout(
    context: Context,
    private val viewModel: MapViewModel,
    val markerLayer: MapMarkerLayer,
    private val favorites: FavoriteLocationsProvider
) : FlyoutProvider(context) {

    private val headerView: View = View.inflate(context, R.layout.haf_flyout_simple_header, null).apply {
        findViewById<TextView>(R.id.text_title)?.setText(R.string.haf_map_flyout_favorites)
    }

    override fun getHeaderView(): View = headerView

    override fun createView(inflater: ViewGroup): View {
        val list = LinearLayout(context2)
        list.orientation = LinearLayout.VERTICAL
        // The list is read once, when the view is built, so a later change shows only in a newly
        // created view; no value yet gives an empty list.
        favorites.source.value.orEmpty().forEach { favorite ->
            val item = TextView(context2)
            item.text = favorite.alias ?: favorite.location.name
            item.setOnClickListener { viewModel.select(favorite.location, zoom = true) }
            list.addView(item)
        }
        return list
    }

    override fun getFlyoutType(): FlyoutType = FlyoutType.LIST
}
