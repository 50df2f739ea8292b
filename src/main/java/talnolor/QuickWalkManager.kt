/*
 * Runs a one-off walking search from the device's current position to a chosen destination and
 * shows the first result on the map. startQuickwalk interrupts any earlier worker thread and runs
 * a new QuickWalkRequestJob on its own thread. The job starts position resolution and then blocks
 * on a one-count latch. Every callback path that ends the work counts the latch down, which lets
 * the thread finish. A non-null location that is not cancelled starts a search instead, and
 * requestLoadFor releases the latch later. An interrupt marks the job cancelled and cancels the
 * running search if there is one.
 */
package talnolor

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.CurrentPositionResolver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import androidx.fragment.app.FragmentActivity as BaseActivity

class QuickWalkManager(
    private val activity: BaseActivity,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>,
    private val mapViewModel: MapViewModel
) {

    /**
     * Replaced on each start; the earlier job is only stopped by interrupting its thread.
     */
    var quickWalkJob: QuickWalkRequestJob? = null

    /**
     * Searches a walk from the current position to [destination] on a thread of its own; a walk
     * search still running is interrupted first.
     */
    fun startQuickwalk(destination: Location) {
        // The interrupt makes the old job's latch.await throw, which marks that job cancelled.
        quickWalkThread?.interrupt()
        val job = QuickWalkRequestJob(activity, destination, mapViewModel, permissionLauncher)
        quickWalkJob = job
        quickWalkThread = Thread(job, "QuickWalk").also { it.start() }
    }

    private var quickWalkThread: Thread? = null

    class QuickWalkRequestJob(
        private val activity: ComponentActivity,
        private val destination: Location, private val mapViewModel: MapViewModel,
        activityResultLauncher: ActivityResultLauncher<Array<String>>
    ) : ConnectionRequestCallback(), Runnable, ErrorCallback {

        val positionResolver =
            CurrentPositionResolver(activity, activityResultLauncher, PermissionDialogFactory(activity), this, 0)
                .setShowWaitDialog(false)
                .setShowErrorDialog(false)
        /**
         * A count of one: whichever finishing callback arrives first releases the waiting worker.
         */
        val latch = CountDownLatch(1)
        /**
         * Written on the worker thread when it is interrupted and read in the callbacks, so the
         * flag is volatile to make the write visible across threads.
         */
        @Volatile
        var cancelled = false
        var request: SearchRequestWrapper? = null

        override fun onError(error: ErrorCode) {
            latch.countDown()
            mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
        }

        override fun requestLoadFor(
            mode: ConnectionListActions.LoadMode,
            connections: ConnectionSearchResult?
        ) {
            // Only results of a non-cancelled search with at least one connection are shown, and
            // only the first connection is used.
            if (!cancelled && mode == ConnectionListActions.LoadMode.SEARCH && connections != null && connections.getConnectionCount() > 0) {
                mapViewModel.select(null)
                val connection = connections.getConnection(0)
                // The connection is added to the map asynchronously, and the zoom happens only if
                // that add yields a non-null value.
                GlobalScope.launch {
                    mapViewModel.addToMapAsync(connection).await()?.let {
                        mapViewModel.zoom(it)
                    }
                }
                if (connection != null && connection.sectionCount > 0) {
                    val section = connection.getSection(0)
                    mapViewModel.showConnectionFlyout(connection, section, true, true, true)
                }
            }
            // Counted down on every call, including ignored or empty results, so the worker never
            // keeps waiting after a search reply.
            latch.countDown()
        }

        override fun onLocationFound(location: Location?, mode: Int) {
            if (location == null) {
                mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
                latch.countDown()
            } else if (!cancelled) {
                val gs = ConnectionRequest(
                    location,
                    destination,
                    TalnolorDateTime()
                )
                gs.requestVariant = "RQ_QUICK_WALK"
                val method: MainConfig.SearchMethod = MainConfig.instance.getSearchMethod()
                // The OFFLINE search method selects the kernel source; any other method uses
                // HciConnectionDataSource.
                val searchMethodDelegate: ConnectionSource = if (method == MainConfig.SearchMethod.OFFLINE) KernelConnectionDataSource(
                    activity
                ) else HciConnectionDataSource(
                    activity
                )
                val vs = SearchRequestWrapper(searchMethodDelegate, gs)
                // Stored before search starts, so an interrupt can reach its runner and cancel it.
                request = vs
                vs.setCallback(this)
                vs.search()
            } else {
                // When the job is already cancelled, the latch is released without searching.
                latch.countDown()
            }
        }

        override fun onCancel() {
            latch.countDown()
        }

        override fun run() {
            // Position resolution runs on another thread while this thread waits on the latch.
            positionResolver.startOnNewThread()
            try {
                latch.await()
            } catch (e: InterruptedException) {
                // Marked cancelled so a location or result arriving later is ignored; request is
                // still null if no location has arrived yet.
                cancelled = true
                request?.runner?.cancel()
            }
        }

    }
}
