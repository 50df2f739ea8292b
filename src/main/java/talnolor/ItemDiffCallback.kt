/*
 * DiffUtil callback for MapModeSelectModel lists: items match by id, and count as unchanged only
 * when equals holds.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil

internal object ItemDiffCallback : DiffUtil.ItemCallback<MapModeSelectModel>() {
    override fun areItemsTheSame(oldItem: MapModeSelectModel, newItem: MapModeSelectModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MapModeSelectModel, newItem: MapModeSelectModel): Boolean {
        return oldItem == newItem
    }
}
