package talnolor

/**
 * A fixed entry of the location search list that starts an action (current position, nearby
 * stations, map, camera ...) instead of naming a found location; [FragmentClickListener] branches
 * on the ordinal of its type.
 */
class LocationRequestItem(val item: Entry) {

    class Entry(val type: Type) {
        /** The text shown with the entry (e.g. the resolved current position), or null for the default one. */
        var text: CharSequence? = null
    }

    enum class Type {
        /** Takes the current position as the location. */
        CURRENT_POSITION,

        /** Lists the stations near the current position. */
        NEARBY_STATIONS,

        /** Lists the points of interest near the current position. */
        NEARBY_POIS,

        /** The current trip; not handled by the list's click listener. */
        CURRENT_TRIP,

        /** Picks the location on a map. */
        MAP,

        /** Reads the location text with the camera. */
        CAMERA
    }
}
