package talnolor

import de.talnolor.maps.floorchooser.LimitedFloorAdapter

/**
 * Holds the view a listener acts for; the kind tells which: 10 is the "more" entry of the floor
 * chooser ([target] is its FloorChooserView, the click itself is handled by the adapter's click
 * listener), 15 builds the rows of the region section of a [NotificationFragment].
 */
class ViewModelHolder(val kind: Int, val target: Any) : LimitedFloorAdapter.MoreClickListener, ItemFactory {

    override fun createItem(obj: Any?): SelectableItem<*> =
        PushSubscriptionItem((target as NotificationFragment).requireContext(), obj as PushEventSource)
}
