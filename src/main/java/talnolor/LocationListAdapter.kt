/*
 * Keeps a list of SmartLocation entries and binds each one to a LocationView that is created for
 * its row. Assigning a new list redraws the rows. Each bound row gets a view model built from the
 * entry's location and a click listener that receives the holder and the entry.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.view.LocationView

/** A list of saved locations, one [LocationView] row each; a tap on a row goes to [locationListener]. */
class LocationListAdapter(private val locationListener: LocationListener) :
    RecyclerView.Adapter<LocationListAdapter.LocationViewHolder>() {

    /** Told which location was tapped. */
    fun interface LocationListener {
        fun onLocationClicked(location: Location)
    }

    class LocationViewHolder(val locationView: LocationView, val locationListener: LocationListener) :
        RecyclerView.ViewHolder(locationView)

    var locations: List<SmartLocation> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            /**
             * Every assignment rebinds all rows through notifyDataSetChanged. No per-item diff is
             * done.
             */
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = locations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LocationView(parent.context)
        // Rows fill the list's width and are as tall as their content.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return LocationViewHolder(view, locationListener)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locations[position]
        // With false, showDistance is off, so these rows show no distance to the current position
        // (see LocationListItem).
        holder.locationView.setViewModel(LocationListItem(location.location, holder.locationView.context, false))
        // The listener is built on each bind, so a recycled holder gets the entry it now shows and
        // not the one it held before.
        holder.locationView.setOnClickListener(ActionClickListener3(6, holder, location))
    }
}
