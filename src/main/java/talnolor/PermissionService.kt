package talnolor

/**
 * Decides whether the user is asked for the permissions of a [ManagedPermissions] before they are
 * requested.
 */
interface PermissionService {

    /** Whether this service answers the question for [permissions]; if not, the user is asked. */
    fun canHandle(permissions: ManagedPermissions): Boolean

    /** Calls [callback] with true when the user is to be asked for [permissions]. */
    fun shouldAskPermissions(permissions: ManagedPermissions, callback: (Boolean) -> Unit)
}
