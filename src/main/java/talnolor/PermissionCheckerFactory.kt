/*
 * Function object that builds a new location permission checker from the owning view model's
 * context each time it is invoked.
 */
package talnolor

import de.talnolor.app.permission.LocationPermissionChecker

class PermissionCheckerFactory(private val owner: ConnectionRequestViewModel) : () -> LocationPermissionChecker {
    override fun invoke(): LocationPermissionChecker = LocationPermissionChecker(owner.context)
}
