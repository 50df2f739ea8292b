/*
 * Fetches location details through a localized request and returns the resolved location marked up
 * to date, or the input location unchanged when the result cache yields nothing. Cancellation is
 * rethrown; any other throwable becomes a failure built from its request error, or an UNKNOWN
 * failure when that yields none.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.hci.model.HCIResult
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException
import talnolor.ErrorCode as ErrorInfo

suspend fun Context.updateLocationDetails(
    location: Location,
    maxAge: Int?,
    keepName: Boolean
): Result<Location> {
    try {
        val factory = HciConfigFactory.createLocalizedRequest(this)
        val request = factory.buildLocDetails(location, maxAge)
        val resultCache = factory.resultCache
        val result = HciRequestExecutor(this).execute(request)

        return Result.success(
            resultCache.locationFromDetails(
                result, location, keepName
            )?.copy(isUpToDate = true) ?: location
        )

    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        return t.toRequestError().toFailure() ?: ErrorInfo.Kind.UNKNOWN.toFailure()
    }
}
