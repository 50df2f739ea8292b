/*
 * Turns the result of a station table request into the handler's observable state. A failed
 * request and a list carrying a service error both set a formatted hint and ERROR. A successful
 * list is always published. An empty list becomes ERROR with a no-departures or no-arrivals hint,
 * and any other list becomes SUCCESS. An offline result under HYBRID search also sets an offline
 * hint.
 */
package talnolor

import de.talnolor.android.stationtable.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.StringUtils

/**
 * Applies the result of a station table request to the state of the [handler].
 */
class StationTableResultHandler(private val result: Result<ConnectionList>, private val handler: StationTableFacade) {
    fun handle(): Unit {
        with(handler) {
            result.fold(onFailure = {
                hintText.value = ErrorMessageFormatter.formatErrorForOutput(context, it)
                loadingState.value = LoadingState.ERROR
            }, onSuccess = {
                if (it.error != null) {
                    hintText.value = ErrorMessageFormatter.formatErrorForOutput(
                        context,
                        ServiceException(it.error)
                    )
                    loadingState.value = LoadingState.ERROR
                } else {
                    // Published before the size check, so an empty list still replaces earlier
                    // results.
                    stationResults.value = it

                    if (it.size() == 0) {
                        hintText.value = context.getString(
                            if (requestParams.isDeparture) R.string.haf_no_departures else R.string.haf_no_arrivals
                        )
                        loadingState.value = LoadingState.ERROR
                    } else {
                        if (it.isOffline && MainConfig.instance.searchMethod === MainConfig.SearchMethod.HYBRID) {
                            errorText.value = StringUtils.getOfflineHintText(context, null)
                        }
                        loadingState.value = LoadingState.SUCCESS
                    }

                }
            })
        }
    }


}
