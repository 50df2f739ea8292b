package talnolor

import androidx.recyclerview.widget.RecyclerView

/**
 * A screen showing a list of entries (e.g. departures) whose journeys can be opened: the list is
 * scrolled back to the top through [recyclerView], a loaded journey is shown through the
 * navigation of [journeyDetails] (see [SearchListener.onJourneyLoaded]).
 */
interface ListScreen {
    val recyclerView: RecyclerView?

    val journeyDetails: JourneyDetailsTarget

    /** Where the details screen of a journey is opened. */
    interface JourneyDetailsTarget {
        val navigation: Navigation
    }
}
