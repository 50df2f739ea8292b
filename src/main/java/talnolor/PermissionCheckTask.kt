package talnolor

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RequestMultiplePermissionsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.sync.Semaphore
import talnolor.PermissionDialogFactory as ActivityContextProvider

/**
 * Startup task that requests the needed permissions and waits until the request is finished.
 */
class PermissionCheckTask : BaseSplashPolicy(TaskType.PERMISSION_CHECK) {
    /**
     * Assigned in preRun; run reads it, so preRun has to have run first or the lateinit access
     * throws.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Array<String>>
    private val permissionSemaphore = Semaphore(1, 1)

    /** Told when the permission request has been answered; [run] then goes on. */
    val listener = PermissionsCheckedListener { permissionSemaphore.release() }

    fun interface PermissionsCheckedListener {
        fun onPermissionsChecked()
    }

    override suspend fun preRun(activity: ActivityHost) {
        activityResultLauncher =
            activity.registerForActivityResult(RequestMultiplePermissionsContract()) { permissionSemaphore.release() }
    }

    /**
     * Each path releases exactly one permit, either the launcher result, the PermissionRequest
     * callback or the no-request branch, so the acquire below returns once per run.
     */
    override suspend fun run(activity: ActivityHost) {
        withContext(Dispatchers.Main.immediate) {
            val startedRequest = PermissionRequest(
                activityResultLauncher,
                AppStartPermissions(activity),
                ActivityContextProvider(activity),
                { permissionSemaphore.release() }
            ).requestPermissionIfNecessary()
            // When no request was started no callback will ever release the semaphore, so it is
            // released here; otherwise acquire below would suspend forever.
            if (!startedRequest)
                permissionSemaphore.release()
        }

        //suspend till permissions are granted or denied
        permissionSemaphore.acquire()
    }

}
