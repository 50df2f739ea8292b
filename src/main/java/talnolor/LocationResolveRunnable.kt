/*
 * Checks whether the origin and destination of a tariff search are filled in, as far as the filter
 * makes them required. It then reports either a SearchError or the assembled
 * TalnolorTariffRequestParams to the callback. Both outcomes are posted through runOnUiThread, so
 * run() itself can be executed on any thread.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runOnUiThread
import talnolor.TariffSearchFilter as TariffSearchRequest

internal class LocationResolveRunnable(
    private val request: TariffSearchParams,
    private val filter: TariffSearchRequest,
    val callback: LocationResolveCallback
) : Runnable {

    override fun run() {
        // Origin only counts as missing when the filter hides neither origin nor date and does not
        // show the time (timeShow); otherwise a null origin is no error.
        val noOrigin = request.origin.value == null
                && !filter.sHide
                && !filter.dateHide
                && !filter.timeShow
        // Same rule as for the origin, but tied to zHide instead of sHide; dateHide and timeShow
        // excuse both fields together.
        val noDestination = request.destination.value == null
                && !filter.zHide
                && !filter.dateHide
                && !filter.timeShow

        // Both missing wins over a single one: with both values null and all four flags false, the
        // result is INPUT_INCOMPLETE_START_TARGET.
        val errorState: SearchError? = when {
            noOrigin && noDestination -> SearchError.INPUT_INCOMPLETE_START_TARGET
            noOrigin -> SearchError.INPUT_INCOMPLETE_START
            noDestination -> SearchError.INPUT_INCOMPLETE_TARGET
            else -> null
        }

        when {
            errorState != null -> runOnUiThread { callback.onError(errorState) }
            else -> {
                // Every value is cast to a nullable type, so a null that the filter allows is
                // passed on as null. For example, a null origin with sHide true still ends up here
                // with a null origin.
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
        /**
         * run() only calls this with a non-null error, even though the parameter is nullable.
         */
        fun onError(error: SearchError?)
    }
}
