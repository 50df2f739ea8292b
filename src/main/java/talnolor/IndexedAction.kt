package talnolor

import de.talnolor.maps.floorchooser.FloorChooserAdapter

/**
 * Callback standing for several call sites of IndexedClickListener; [index] says which one:
 * 2 = the date picked for an [EventsListFragment] (the events of that day are shown),
 * 12 = the date and time picked for a [KidsAppOverviewScreen] (they go into its request),
 * 5 = the row click listener of the full floor list, whose [target] is the FloorChooserView
 * (the click itself is handled by ActionClickListener3 kind 4).
 */
class IndexedAction(@JvmField val index: Int, @JvmField val target: Any?) :
    FloorChooserAdapter.FloorClickListener, DateSelectionCallback {

    override fun onDateSelected(time: TalnolorDateTime?, departure: Boolean) {
        when (index) {
            2 -> time?.let { (target as EventsListFragment).getEventsViewModel().setDate(it) }
            // The picked date and time and the departure/arrival choice become those of the
            // kids screen's request.
            12 -> (target as KidsAppOverviewScreen).obtainViewModel().quickAccess.updateConRequest {
                requestTime = time
                isDeparture = departure
            }
            else -> {}
        }
    }
}
