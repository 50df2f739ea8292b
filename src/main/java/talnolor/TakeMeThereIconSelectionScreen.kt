package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.spf.R

/**
 * Lets the user choose one of the predefined take-me-there icons. The choice is sent as a fragment
 * result under the request key given in the arguments, with the icon's key under
 * "TakeMeThereIconSelectionScreen.icon"; the icon given under that key in the arguments is shown
 * as selected.
 */
class TakeMeThereIconSelectionScreen : BaseFragment() {

    /** The key the chosen icon is sent under. */
    val resultKey: String
        get() = requireArguments().getString("TakeMeThereIconSelectionScreen.requestKey", "")

    /** The key of the icon chosen so far, if any. */
    val selectedIcon: String?
        get() = arguments?.getString("TakeMeThereIconSelectionScreen.icon")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_takemethere_icon_selection_title)
        val list = inflater.inflate(de.talnolor.android.R.layout.haf_screen_takemethere_icon_selection, container, false) as RecyclerView
        list.layoutManager = GridLayoutManager(requireContext(), COLUMN_COUNT)
        list.adapter = IconAdapter(this, SmartLocationResourceProvider(requireContext()))
        return list
    }

    /**
     * The predefined icons; a click sends the icon as the result and closes the screen.
     */
    class IconAdapter(
        val outer: TakeMeThereIconSelectionScreen,
        val iconProvider: SmartLocationResourceProvider,
    ) : RecyclerView.Adapter<IconAdapter.IconViewHolder>() {

        override fun getItemCount(): Int = iconProvider.iconCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder =
            IconViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(de.talnolor.android.R.layout.haf_view_takemethere_icon_selection_item, parent, false)
            )

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            holder.icon.setImageDrawable(iconProvider.getDrawable(position))
            holder.icon.contentDescription = iconProvider.getText(position)
            holder.itemView.isSelected = iconProvider.getIconId(position) == outer.selectedIcon
            holder.itemView.setOnClickListener(RssChannelClickListener(11, this, holder))
        }

        class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.image_takemethere_icon)
        }
    }

    companion object {
        const val COLUMN_COUNT = 4
    }
}
