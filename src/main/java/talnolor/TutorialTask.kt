package talnolor

import android.content.DialogInterface
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * A task that shows the tutorial dialog over the user interface.
 * The dialog is shown when the tutorial is enabled,
 * unless a tutorial with the same id was already shown.
 *
 * @property checkAppUpdate whether the tutorial may be shown even if it is set to ignore app updates
 */
class TutorialTask constructor(val checkAppUpdate: Boolean) : BaseSplashPolicy(TaskType.TUTORIAL) {

    override suspend fun run(activity: ActivityHost): Unit {
        val preferences = LocationConverter.openPrefsStorage("firststart")
        val enabled = AppSettings.instance.getBoolean("TUTORIAL_ENABLED", false)
        // When update checks are off and the tutorial is set to ignore app updates, it is never
        // shown, whatever the enabled flag says.
        val allowed = if (!checkAppUpdate && AppSettings.instance.getBoolean("TUTORIAL_IGNORE_APP_UPDATE", false)) false else enabled
        // a tutorial with the same id was already shown
        val alreadyShown = preferences.contains("tutorialShown") &&
            preferences.getString("tutorialShown") == AppSettings.instance.getString("TUTORIAL_ID", "1")
        if (alreadyShown || !allowed) {
            return
        }
        // The id is stored before the dialog shows, so an interrupted or cancelled tutorial is not
        // shown again for the same id.
        preferences.putString("tutorialShown", AppSettings.instance.getString("TUTORIAL_ID", "1"))
        withContext(Dispatchers.Main) {
            // The coroutine waits until the dialog is dismissed; if it is cancelled first, the
            // dialog is dismissed rather than left open.
            suspendCancellableCoroutine<DialogInterface?> { continuation ->
                val dialog = TutorialDialog(activity)
                dialog.setOnDismissListener { continuation.resume(it) }
                dialog.show()
                continuation.invokeOnCancellation { dialog.dismiss() }
            }
        }
    }

}
