package talnolor

import de.talnolor.data.Location

/**
 * Background part of returning a chosen location from the station finder search: the location is
 * looked up again so its data is current. If the lookup fails or finds nothing, the chosen
 * location is returned unchanged.
 */
class AsyncLocationTask(private val fragment: LocationSearchFragment, private val location: Location) : () -> Location? {
    override fun invoke(): Location? {
        val params = SearchRequestParams()
        params.location = location
        params.maxResults = 1
        return try {
            RequestFactory.create(fragment.requireContext()).searchBlocking(params).firstOrNull() ?: location
        } catch (e: Exception) {
            location
        }
    }
}
