package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.Location

class LocationDiffCallback : DiffUtil.ItemCallback<Location>() {
    /**
     * Every pair counts as the same item, so only content equality matters.
     */
    override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean =
        true

    override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean =
        oldItem == newItem
}
