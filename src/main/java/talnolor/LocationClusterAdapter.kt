/*
 * Shows the locations of a map cluster as rows in a RecyclerView, with ListAdapter and the diff
 * below choosing which rows change on a new list. While binding a row, the current position is
 * written into that row's item, so a newly set currentPosition only reaches rows bound after it is
 * set. Each row's click handler reports the location of the item it was bound with.
 */
package talnolor

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.LocationView

/**
 * The locations of a map cluster as a list; a click on a row hands its location to
 * [onLocationClick]. Rows show the distance from [currentPosition] once it is known.
 */
class LocationClusterAdapter(
    private val context: Context,
    private val onLocationClick: (Location) -> Unit
) : ListAdapter<LocationListItem, LocationClusterAdapter.ViewHolder>(ItemDiff) {

    var currentPosition: GeoPositioning? = null

    class ViewHolder(val locationView: LocationView) : RecyclerView.ViewHolder(locationView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LocationView(context)
        /**
         * A view made in code has no layout params, so the row is set to the full width and the
         * height of its content.
         */
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // This writes into the list item itself; while no position is known it becomes null.
        item.lastGeoPoint = currentPosition?.point
        holder.locationView.setViewModel(item)
        holder.locationView.setOnClickListener { onLocationClick(item.location) }
    }

    private object ItemDiff : DiffUtil.ItemCallback<LocationListItem>() {
        override fun areItemsTheSame(oldItem: LocationListItem, newItem: LocationListItem): Boolean =
            oldItem.location == newItem.location

        /**
         * Only the location and showDistance are compared, so a new position alone does not make
         * submitList rebind a row.
         */
        override fun areContentsTheSame(oldItem: LocationListItem, newItem: LocationListItem): Boolean =
            oldItem.location == newItem.location && oldItem.showDistance == newItem.showDistance
    }
}
