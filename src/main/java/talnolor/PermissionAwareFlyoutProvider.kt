package talnolor

/**
 * A flyout that asked for permissions; the map screen hands it the results.
 */
interface PermissionAwareFlyoutProvider {
    fun onPermissionsResult(permissionResults: Map<String, Boolean>)
}
