package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * An action of the options menu of the connection details screen [screen]; [kind] 0 is the export
 * command (DETAILS_EXPORT_COMMAND), which opens the export dialog.
 */
class MenuClickAction(private val screen: ConnectionDetailsScreen, private val kind: Int) : Runnable {
    override fun run() {
        screen.showExportDialog()
    }
}
