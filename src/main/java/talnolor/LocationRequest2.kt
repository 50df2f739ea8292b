/*
 * Holds a location request's type, title and priority; the enum lists the request kinds.
 */
package talnolor

class LocationRequest2(
		val type: LocationType,
		val title: String,
		val priority: Int)
{
    enum class LocationType
    {
        CURRENT_POS,
        SEARCH_NEARBY,
        POI_NEARBY,
        SEARCH_TRIP,
        SEARCH_MAP,
        CAMERA
    }
}
