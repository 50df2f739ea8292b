/*
 * Shows map mode choices in a RecyclerView list whose updates are diffed by ItemDiffCallback.
 * onCreateViewHolder inflates one item layout and hands the click callback to each new holder,
 * which installs its click listener once in init; onBindViewHolder then fills that holder with the
 * model at the given position.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.map.R
import de.talnolor.utils.Bindable

/**
 * Adapter that displays a list of [MapModeSelectModel]s
 */
class MapModeAdapter(val onItemClicked: (MapModeSelectModel) -> Unit
) : ListAdapter<MapModeSelectModel, MapModeAdapter.MapModeViewHolder>(ItemDiffCallback) {

    override fun onBindViewHolder(holder: MapModeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapModeViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.haf_view_map_mode_select_item, parent, false)
        return MapModeViewHolder(view, onItemClicked)
    }

    /**
     * ViewHolder for a mapMode selection item
     */
    class MapModeViewHolder(itemView: View, onItemClicked: (MapModeSelectModel) -> Unit) : RecyclerView.ViewHolder(itemView), Bindable<MapModeSelectModel> {

        /**
         * Both views are looked up on first use; the icon is accessed null-tolerantly, the title
         * is not.
         */
        private val iconView by lazy(OverlayPreviewLookup(itemView))
        private val titleView by lazy(MapOverlayTitleProvider(itemView))
        var content: MapModeSelectModel? = null

        init {
            itemView.setOnClickListener(
                DispatchingClickListener2(3, onItemClicked, this)
            )
        }

        /**
         * content keeps the last bound model, since the click listener set up in init is created
         * once and outlives each bind.
         */
        override fun bind(content: MapModeSelectModel) {
            this.content = content
            iconView?.setImageResource(content.previewImage)
            iconView?.setContentDescription(content.title)
            titleView.setText(content.title)
            iconView?.isSelected = content.selected
        }

        companion object {
            const val DEFAULT_TYPE = 0
        }
    }
}
