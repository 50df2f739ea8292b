package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.Location

class LocationDiffCallback : DiffUtil.ItemCallback<Location>() {
    /**
     * Two locations count as the same item when they are equal.
     */
    override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean =
        oldItem == newItem
}
