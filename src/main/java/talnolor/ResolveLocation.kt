package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * Resolves a stored location against the server (location details), so it carries current data again.
 * keepName keeps the stored name instead of the one the server returns.
 */
suspend fun resolveLocation(location: Location, context: Context, keepName: Boolean): Result<Location> =
    context.updateLocationDetails(location, null, keepName)
