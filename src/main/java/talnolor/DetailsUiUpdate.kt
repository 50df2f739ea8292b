package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Shows on the quick actions of the details screen of [task] whether [connection] is subscribed to
 * push ([subscriptionEnabled]) and whether it can still be saved ([canSave]).
 */
class DetailsUiUpdate(
    private val connection: Connection,
    private val task: ConnectionDetailsScreen.ConnectionUpdateTask,
    private val subscriptionEnabled: Boolean,
    private val canSave: Boolean,
) : Runnable {
    override fun run() {
        val quickactions = task.screen.quickactions ?: return
        quickactions.setPushButtonState(subscriptionEnabled)
        quickactions.setSaveButtonState(canSave)
    }
}
