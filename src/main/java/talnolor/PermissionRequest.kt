/*
 * Asks for the managed permissions that are still denied, optionally after a rationale the user
 * must accept first, and reports results through the result listener. requestPermissionIfNecessary
 * checks the permissions and awaits the rationale. It then checks again and either launches the
 * system request for the denied ones or reports all as granted. requestWithLifecycle runs that
 * flow in the owner's lifecycle scope.
 */
package talnolor

import androidx.activity.result.ActivityResultLauncher as PermissionLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import talnolor.ManagedPermissions as PermissionChecker

class PermissionRequest(private val activityResultLauncher: PermissionLauncher<Array<String>>, private val permissionChecker: PermissionChecker, private val rationaleShower: PermissionRationaleShower?, private val resultListener: PermissionResultListener?) {

    /**
     * Reports a map with every managed permission set to true, without asking the system.
     */
    fun markAllGranted() {
        resultListener?.onResult(
            permissionChecker.managedPermissions.associateWith { true }
                .let { map -> PermissionCheckResultMap(map) }
        )
    }

    suspend fun requestPermissionIfNecessary(): Boolean {
        val checkResult = permissionChecker.checkManagedPermissions()
        if(rationaleShower != null && !rationaleShower.showRationale(checkResult)) {
            return false
        }

        // Read again after the rationale, so the denied list reflects the state once the user has
        // answered it.
        val result = permissionChecker.checkManagedPermissions()
        val ungrantedPermissions = permissionChecker.managedPermissions.filter { !result.isGranted(it) }

        if(ungrantedPermissions.isNotEmpty()) {
            activityResultLauncher.launch(ungrantedPermissions.toTypedArray())
        } else {
            markAllGranted()
        }

        return true
    }

    fun requestWithLifecycle(lifecycleOwner: LifecycleOwner) {
        // The coroutine is cancelled when the owner's lifecycle is destroyed, which also ends any
        // wait on the rationale.
        lifecycleOwner.lifecycleScope.launch {
            if (!requestPermissionIfNecessary()) {
                markAllGranted()
            }
        }
    }
}

/**
 * Shows the rationale of this shower for [checkResult] and waits until the user has answered it;
 * true goes on with the request.
 */
private suspend fun PermissionRationaleShower.showRationale(checkResult: PermissionCheckResultMap): Boolean {
    val answer = CompletableDeferred<Boolean>()
    onPermissionResult(checkResult, MultiCallback(0, answer))
    return answer.await()
}
