package talnolor

import androidx.lifecycle.Observer
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.ui.view.CustomListView

/**
 * One observer class for several bindings; [kind] picks the branch and [target] is cast to the
 * type that branch expects.
 * 7: the message list of a station board footer; 9: the floor list of the floor chooser bottom sheet; 12: the map mode for the mode button of the
 * default map content.
 */
class ObserverAdapter(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            9 -> {
                val content = target as FloorChooserBottomSheetContent
                @Suppress("UNCHECKED_CAST")
                val floors = value as List<DataView>?
                // A null list empties the sheet.
                content.adapter.floors = floors ?: ArrayList()
                content.adapter.notifyDataSetChanged()
            }
            7 -> {
                // The message list of a station board footer shows the adapter it is given.
                (target as CustomListView).setAdapter(value as MessageAdapter<*>?)
            }
            12 -> {
                val content = target as DefaultMapContent
                val update = value as MapModeUpdate?
                // The mode button names the mode shown, for accessibility services.
                content.modeButton?.contentDescription = update?.mapMode?.name
            }
            else -> throw IllegalArgumentException("unknown observer kind $kind")
        }
    }
}
