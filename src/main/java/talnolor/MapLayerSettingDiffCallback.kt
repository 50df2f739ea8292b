/*
 * Lets a DiffUtil-based list treat rows with equal id as the same setting, and rebind them only
 * when full equality fails.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil

object MapLayerSettingDiffCallback : DiffUtil.ItemCallback<MapLayerSettingModel>() {
    override fun areContentsTheSame(oldItem: MapLayerSettingModel, newItem: MapLayerSettingModel): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: MapLayerSettingModel, newItem: MapLayerSettingModel): Boolean {
        return oldItem.id == newItem.id
    }
}
