package talnolor

/**
 * Reloads the location and publishes it, with isRefreshing raised for the duration.
 */
class LocationRefreshCoroutine(private val controller: LocationDetailsViewModel) {
    suspend fun run() {
        controller.isRefreshing.value = true
        // On a failed load the current location and station data stay unchanged.
        SerializationUtils.loadLocation(controller.location, controller.getApplication()).getOrNull()?.also { model ->
            controller.location = model
            controller.stationTableData.locationData.value = model
        }
        controller.isRefreshing.value = false
    }
}
