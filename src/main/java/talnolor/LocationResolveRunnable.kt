package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runOnUiThread

internal class LocationResolveRunnable(
    private val request: TariffSearchParams,
    private val filter: TariffSearchRequest,
    val callback: LocationResolveCallback
) : Runnable {

    override fun run() {
        // Origin only counts as missing when nothing was skipped; skipping origin, date or time
        // clears the error even with a null origin.
        val noOrigin = request.origin.value == null
                && !filter.isOriginSkipped
                && !filter.isDateSkipped
                && !filter.isTimeSkipped
        val noDestination = request.destination.value == null
                && !filter.isDestinationSkipped
                && !filter.isDateSkipped
                && !filter.isTimeSkipped

        // Missing origin and destination together give one route error instead of two separate
        // ones.
        val errorState: ResolveError? = when {
            noOrigin && noDestination -> ResolveError.CAN_NOT_RESOLVE_ROUTE
            noOrigin -> ResolveError.CAN_NOT_RESOLVE_ORIGIN
            noDestination -> ResolveError.CAN_NOT_RESOLVE_DESTINATION
            else -> null
        }

        when {
            // Both callbacks are posted to the UI thread, since run is a Runnable and may execute
            // on a worker thread.
            errorState != null -> runOnUiThread { callback.onError(errorState) }
            else -> {
                // Values are passed through as nullable casts; a skipped origin or destination
                // reaches onSuccess as null.
                val params = TalnolorTariffRequestParams(
                    request.origin.value as Location?,
                    request.destination.value as Location?,
                    request.date.value as TalnolorDateTime?,
                    request.tariffContext as String?
                )
                runOnUiThread { callback.onSuccess(params) }
            }
        }
    }

    interface LocationResolveCallback {

        fun onSuccess(params: TalnolorTariffRequestParams)
        fun onError(error: ResolveError?)
    }
}
