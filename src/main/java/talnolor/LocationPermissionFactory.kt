package talnolor

import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Builds the checker from the fragment's context at call time, so the fragment must be attached
 * when invoked.
 */
class LocationPermissionFactory(private val host: ConnectionRequestFragment) : () -> LocationPermissionChecker {
    override fun invoke(): LocationPermissionChecker {
        return LocationPermissionChecker(host.context)
    }

}
