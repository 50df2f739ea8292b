/*
 * Asks a yes/no question; on yes it opens the updater activity in a new task, otherwise it sets an
 * ABORT result only when searching offline.
 */
package talnolor

import android.content.Intent
import de.talnolor.app.MainConfig
import de.talnolor.spf.R

class UpdateManagerTask : StartupTask(TaskType.NORMAL) {

    val hintRes: Int = R.string.haf_hint
    val messageRes: Int = R.string.haf_deprecated_update_askmanager

    override suspend fun run(context: TaskContext) {
        // Ask the user whether the update manager should be opened
        if (YesOrNoDialog(context, hintRes, messageRes).show()) {
            val intent = Intent()
            // Targets the activity by class name within this app's own package.
            intent.setClassName(context.packageName, "de.talnolor.updater.MainActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else if (AppSettings.instance.searchMethod == MainConfig.SearchMethod.OFFLINE) {
            setResult(TaskResult.ABORT)
        }
    }
}
