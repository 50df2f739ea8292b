package talnolor

import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The switchable map layers (network map, live map, walk circles): one switch per layer with its
 * title and icon; switching hands the layer and its new state to [onLayerSwitched].
 */
class LayerSettingAdapter(
    private val onLayerSwitched: (MapLayerSettingModel, Boolean) -> Unit
) : ListAdapter<MapLayerSettingModel, LayerSettingAdapter.LayerViewHolder>(LayerDiff) {

    class LayerViewHolder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerViewHolder {
        val switch = SwitchCompat(parent.context)
        switch.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return LayerViewHolder(switch)
    }

    override fun onBindViewHolder(holder: LayerViewHolder, position: Int) {
        val layer = getItem(position)
        val switch = holder.switch
        // The listener is removed while the row is bound, so binding does not count as switching.
        switch.setOnCheckedChangeListener(null)
        switch.setText(layer.title)
        switch.setCompoundDrawablesRelativeWithIntrinsicBounds(layer.icon, 0, 0, 0)
        switch.isChecked = layer.selected
        switch.setOnCheckedChangeListener { _, isChecked ->
            layer.selected = isChecked
            onLayerSwitched(layer, isChecked)
        }
    }

    private object LayerDiff : DiffUtil.ItemCallback<MapLayerSettingModel>() {
        override fun areItemsTheSame(oldItem: MapLayerSettingModel, newItem: MapLayerSettingModel): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MapLayerSettingModel, newItem: MapLayerSettingModel): Boolean =
            oldItem == newItem
    }
}
