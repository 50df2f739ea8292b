/*
 * Splash step that may show a what's new dialog and suspends until that dialog is closed. execute
 * asks shouldShowWhatsNew, then suspends a cancellable coroutine and posts a runnable to the UI
 * thread. That runnable shows the dialog and resumes the continuation from the dialog's dismiss
 * listener, and cancelling the coroutine dismisses the dialog. shouldShowWhatsNew also stores the
 * current what's new id in the firststart storage, so each id is shown at most once.
 */
package talnolor

import android.content.DialogInterface
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import de.talnolor.utils.runOnUiThread
import talnolor.WhatsNewDialog as WhatsNewDialogWrapper

internal class WhatsNewAction(private val forceShow: Boolean) :
    BaseSplashPolicy(TaskType.WHATS_NEW) {
    private class WhatsNewRunnable(
        private val context: ActivityHost,
        private val continuation: CancellableContinuation<Unit>
    ) : Runnable {
        private class WhatsNewDismissListener(
            private val wrapper: WhatsNewDialogWrapper,
            private val continuation: CancellableContinuation<Unit>
        ) : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                wrapper.dialog.dismiss()
                // Resuming here lets execute return, so the splash sequence continues only after
                // the dialog is gone.
                continuation.resume(Unit)
            }
        }

        private class WhatsNewCancelHandler(
            private val wrapper: WhatsNewDialogWrapper
        ) : Function1<Throwable?, Unit> {
            /**
             * Runs when the waiting coroutine is cancelled, so the dialog does not stay open after
             * the splash step ends.
             */
            override fun invoke(e: Throwable?) {
                wrapper.dialog.dismiss()
            }
        }

        override fun run() {
            val wrapper = WhatsNewDialogWrapper(context)
            Webbug.trackScreen(context, "whatsnew")
            // The listener is set before show, so any dismissal of the shown dialog resumes the
            // waiting coroutine.
            wrapper.dialog.setOnDismissListener(WhatsNewDismissListener(wrapper, continuation))
            wrapper.dialog.show()
            // Registered after show, so a later cancellation closes the dialog that is already
            // open.
            continuation.invokeOnCancellation(WhatsNewCancelHandler(wrapper))
        }
    }

    override suspend fun execute(context: ActivityHost) {
        if (shouldShowWhatsNew(forceShow)) {
            // Suspends until the dialog is dismissed or the coroutine is cancelled; when no dialog
            // is due, execute returns at once.
            suspendCancellableCoroutine<Unit> { continuation ->
                runOnUiThread(WhatsNewRunnable(context, continuation))
            }
        }
    }

    private fun shouldShowWhatsNew(
        forceShow: Boolean
    ): Boolean {
        // The feature flag must be true and the URL non-empty; otherwise the method returns false
        // and stores nothing.
        if (!AppSettings.instance.getBoolean(
                "WHATS_NEW_ENABLED",
                false
            ) || AppSettings.instance.getWhatsNewUrl().isNullOrEmpty()
        ) {
            return false
        }

        val map = LocationConverter.openPrefsStorage("firststart")
        val enabled: Boolean
        if (forceShow) {
            // Only records the current id as shown; the dialog is not displayed
            map.putString(
                "whatsNewShown",
                AppSettings.instance.getString("WHATS_NEW_ID")
            )
            enabled = false
        } else if (!map.contains("whatsNewShown") || map.getString(
                "whatsNewShown"
            ) != AppSettings.instance.getString("WHATS_NEW_ID")
        ) {
            // The id is new here: either none was stored, or, for example, "3" was stored and the
            // current id is "4". Storing "4" means the next call reaches the else branch and
            // returns false.
            map.putString(
                "whatsNewShown",
                AppSettings.instance.getString("WHATS_NEW_ID")
            )
            enabled = true
        } else {
            // The stored id equals the current one, so this id was already shown.
            enabled = false
        }
        return enabled
    }
}
