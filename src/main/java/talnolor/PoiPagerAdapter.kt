package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView

/**
 * The pages of the nearby POI home module: the found locations in pages of
 * HOME_MODULE_POIS_NEARBY_PAGE_SIZE rows (default 3). Each row is a [LocationView] tagged with its
 * location, showing the distance from [position]; a click on a row goes to the click listener.
 */
class PoiPagerAdapter : RecyclerView.Adapter<PoiPagerAdapter.PageHolder>() {
    var position: GeoPoint? = null

    /** The view models of the rows, in the order of the locations; null until the row was shown. */
    var viewModels: MutableList<NearbyPoiViewModel?> = ArrayList()
        private set
    private var locations: List<Location> = emptyList()
    private var clickListener: View.OnClickListener? = null
    private val pageSize = AppSettings.instance.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3)

    fun setLocations(locations: List<Location>, clickListener: View.OnClickListener?) {
        this.locations = locations
        this.clickListener = clickListener
        viewModels = MutableList(locations.size) { null }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = (locations.size + pageSize - 1) / pageSize

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = LinearLayout(parent.context)
        page.orientation = LinearLayout.VERTICAL
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, page: Int) {
        val container = holder.page
        container.removeAllViews()
        val start = page * pageSize
        for (index in start until minOf(start + pageSize, locations.size)) {
            val location = locations[index]
            val viewModel = viewModels[index] ?: NearbyPoiViewModel(container.context, location).also { viewModels[index] = it }
            viewModel.lastGeoPoint = position
            val row = LocationView(container.context)
            row.setViewModel(viewModel)
            row.tag = location
            row.setOnClickListener(clickListener)
            container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    class PageHolder(val page: LinearLayout) : RecyclerView.ViewHolder(page)
}
