package talnolor

import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Builds the checker from the application context of the request screen at call time.
 */
class LocationPermissionFactory(private val host: ConnectionRequestFragment) : () -> LocationPermissionChecker {
    override fun invoke(): LocationPermissionChecker {
        return LocationPermissionChecker(host.appContext)
    }

}
