/*
 * Shows the EOS backend selection dialog at startup when ticketing feature 3 is on, the connector
 * lets users pick a backend, and a pick is still needed. run waits on the main thread until the
 * dialog's dismiss listener informs the task context and resumes it.
 */
package talnolor

import android.content.DialogInterface
import de.talnolor.ticketing.TicketEosConnector
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class EosBackendDialogTask : StartupTask(TaskType.LOW) {

    override suspend fun run(context: TaskContext) {
        if (!ServiceLocator.isTicketingFeatureEnabled(3)) {
            return
        }

        val ticketingConnector = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
        // A null connector makes the safe call yield null, which fails the == true test, so no
        // dialog appears.
        if (ticketingConnector?.hasFeatureBackendSelectableByUser(context) == true && ticketingConnector.isBackendSelectionRequired(context)) {
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine { c ->
                    ticketingConnector.showBackendSelectionDialog(context, false, BackendSelectionDismissListener(context, ticketingConnector, c))
                    c.invokeOnCancellation {
                    }
                }
            }
        }
    }

    class BackendSelectionDismissListener(private val context: TaskContext, private val connector: TicketEosConnector, private val continuation: CancellableContinuation<Unit>) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface?) {
            context.onBackendSelectionDismissed(connector)
            dialog?.dismiss()
            // Resumed last, so run returns only after the context has handled the dismissal.
            continuation.resume(Unit)
        }
    }

}
