package talnolor

import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * The activity the init and startup tasks of the app's start run in.
 */
typealias TaskContext = ActivityHost

/**
 * An init or startup task: the start queues both kinds together, ordered by their [TaskType].
 */
typealias StartupTask = BaseSplashPolicy

/**
 * The backend selection dialog of [connector] was closed at start: the app goes on with the
 * connector and the backend chosen in it.
 */
fun TaskContext.onBackendSelectionDismissed(connector: de.talnolor.ticketing.TicketEosConnector) {
    TicketConnectorHolder.init(applicationContext, connector)
}
