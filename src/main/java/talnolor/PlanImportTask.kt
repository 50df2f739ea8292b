/*
 * Splash task that, in mode 0, clears the stored network map list when forced; in any other mode,
 * if plan import is enabled, it checks the file system and the offline plans under a file system
 * lock. FileSystemLock's mutex is released in finally once the checks finish. The collected alerts
 * then go to NetworkAlerts if a plan import is needed, to RestartAction after a network error, and
 * otherwise to a plain AlertQueue.
 */
package talnolor

import android.util.Log
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import java.io.File
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import talnolor.AlertQueue.Alert

class PlanImportTask(
    private val mode: Int,
    private val force: Boolean
) : BaseSplashPolicy(TaskType.NORMAL) {
    override suspend fun run(activityHost: ActivityHost) {
        when (mode) {
            0 -> if (force) LocationConverter.openPrefsStorage("NETWORKMAPLIST").clearAll()
            else -> if (AppSettings.getInstance().isPlanImportEnabled) {
                // Forcing deletes the included-plan folder before any lock is requested.
                if (force) File(activityHost.filesDir, "included-plan")
                    .deleteRecursively()
                val errors: ArrayList<Alert> = ArrayList<Alert>()
                var showNetworkError: Boolean = false
                var planImportNeeded = false
                var planIsUpToDate = true

                // runBlocking holds this thread for up to the 30000 ms wait; a timeout or an
                // interrupt counts as not locked, and an interrupt sets the thread's interrupt
                // flag again.
                val locked: Boolean = try {
                    Log.i("PlanDataImporter", "waiting for file system access")
                    runBlocking {
                        LockFileSystemCoroutine(30000L).run()
                    }
                } catch (ignored: TimeoutCancellationException) {
                    Log.e("PlanDataImporter", "waiting for file system access timed out")
                    false
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    Thread.currentThread().interrupt()
                    false
                }

                // Without the lock nothing is checked: only the lock error is shown and the task
                // ends.
                if (!locked) {
                    errors.add(Alert(
                        "File system is locked for plan data update.",
                        activityHost.resources.getString(R.string.haf_error_caption)
                    ))
                    showMessages(errors)
                    return
                }

                val corePlanState: Int
                try {
                    // Result 1 is a file error that also skips the offline-plan check; result 2
                    // only marks a network error.
                    when (PlanFiles.checkFileSystem(activityHost)) {
                        1 -> {
                            errors.add(Alert(
                                "File error (1)",
                                activityHost.resources.getString(R.string.haf_error_caption)
                            ))
                            planIsUpToDate = false
                        }
                        2 -> showNetworkError = true
                    }
                    if (planIsUpToDate) {
                        // An import is needed only in offline search mode when any of
                        // OFFLINE_PLAN_DIR, OFFLINE_PLAN_DIR_NEW or OFFLINE_PLAN_DIR_OLD is not
                        // found.
                        planImportNeeded = MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE
                                && (PlanFiles.findPlanDir(activityHost, "OFFLINE_PLAN_DIR") == null
                                || PlanFiles.findPlanDir(activityHost, "OFFLINE_PLAN_DIR_NEW") == null
                                || PlanFiles.findPlanDir(
                                activityHost,
                                "OFFLINE_PLAN_DIR_OLD"
                            ) == null)
                        if (planImportNeeded) {
                            PlanFiles.clearPlanFiles(activityHost)
                            errors.add(Alert(
                                activityHost.getResources().getString(R.string.haf_core_plan_missing),
                                    activityHost.getResources().getString(R.string.haf_hint)
                            ))
                        }
                    }
                    // Kept inside the try so the unlock in finally also follows this check, even
                    // if it throws.
                    corePlanState = PlanFiles.checkCorePlan(activityHost)
                } finally {
                    FileSystemLock.mutex.unlock()
                }
                // Other states add nothing; state 3 schedules an UpdateManagerTask.
                when (corePlanState) {
                    1 -> errors.add(Alert(
                        "File error (2)",
                        activityHost.getResources().getString(R.string.haf_error_caption)
                    ))
                    2 -> showNetworkError = true
                    3 -> addTask(UpdateManagerTask())
                }
                // A needed import takes priority: all collected alerts go only to NetworkAlerts,
                // and the network-error path is skipped.
                if (planImportNeeded) {
                    for (e in errors) NetworkAlerts.pendingAlerts.offer(e)
                    addTask(NetworkAlerts)
                    return
                }
                // A network error sends every alert through RestartAction; otherwise a non-empty
                // list is shown through a plain alert queue.
                if (showNetworkError) {
                    for (e in errors) RestartAction.INSTANCE.pendingAlerts.offer(e)
                    addTask(RestartAction.INSTANCE)
                } else if (!errors.isEmpty()) {
                    showMessages(errors)
                }
            }
        }
    }

    /**
     * Offers each alert to a new AlertQueue of type NORMAL and schedules it as a task.
     */
    internal fun showMessages(errors: ArrayList<Alert>) {
        val alert = AlertQueue(TaskType.NORMAL)
        for (e in errors) alert.pendingAlerts.offer(e)
        addTask(alert)
    }
}
