package talnolor

import android.content.Context
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The navigation the navigation service holds for the active connection. The service's update
 * thread sets [running]/[stopped] and reports through [progressListener]; in realtime mode every
 * update refreshes the connection from the server. The section being navigated ([sectionIndex]) follows
 * the clock: its [tracker] arms the alarms of its next stop or walk end and reports them back.
 */
class NavigationBridge(
    context: Context,
    connection: Connection?,
    request: ConnectionRequest?,
) : ProgressSource(context, connection, request), SelectionListener {

    /** Index of the section being navigated. */
    @JvmField
    var sectionIndex: Int = 0

    /** Index of the next stop in the section being navigated, -1 before its tracker has told it. */
    @JvmField
    var currentIndex: Int = -1

    /** Follows the section being navigated by the clock; one from the start, as the update's listener releases it. */
    @JvmField
    var tracker: JourneyScheduler? = NextStopAlarmScheduler(context, connection)

    /** The sections from [sectionIndex] up to the first one that has not ended yet (see [updateSections]). */
    private val sections = ArrayList<ConnectionSection>()

    /** Whether the update thread has been started. */
    @JvmField
    @Volatile
    var running: Boolean = false

    /** Set to end the update thread. */
    @JvmField
    @Volatile
    var stopped: Boolean = true

    @JvmField
    var progressListener: ProgressSource.Listener? = null

    /** The update's listeners (the screens' view models) hear it on the main thread, as ProgressSource's other events. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Loads the current state of the connection again by its reconstruction key; listeners get
     * REFRESH_START, then CONNECTION_UPDATED with the new connection or ERROR.
     */
    fun refresh() {
        val con = connection ?: return
        scope.launch {
            notifyEvent(ConnectionStatus.REFRESH_START)
            HciConnectionDataSource(context).refreshConnection(con, TalnolorDateTime(), null)
                .onSuccess {
                    connection = it
                    NavigationUpdateListener(this@NavigationBridge).onUpdated()
                }
                .onFailure {
                    NavigationUpdateListener(this@NavigationBridge).onError(it.message.orEmpty())
                }
        }
    }

    /** Collects the sections from [sectionIndex] on up to the first whose arrival is still ahead. */
    fun updateSections() {
        sections.clear()
        val con = connection ?: return
        val now = DateTimeUtils.newDateTime()
        for (i in sectionIndex until con.sectionCount) {
            val section = con.getSection(i)
            sections.add(section)
            if (con.date.copyWithTime(JourneyHelper.getBestTime(section.arrival, false)).compareTo(now, false) > 0) {
                break
            }
        }
    }

    fun getSectionCount(): Int = sections.size

    /** Whether the section at [sectionIndex] is still to be navigated (it has not ended yet). */
    fun hasNextSection(): Boolean {
        val con = connection ?: return false
        return sectionIndex in 0 until con.sectionCount &&
            con.date.copyWithTime(JourneyHelper.getBestTime(con.getSection(sectionIndex).arrival, false))
                .compareTo(DateTimeUtils.newDateTime(), false) > 0
    }

    /** Tells the listeners the progress: the section being navigated of all sections. */
    fun notifyChanged() {
        val con = connection ?: return
        notifyProgress(sectionIndex, con.sectionCount)
    }

    /** The section being navigated is over: the next one is followed, after the last the navigation ends. */
    fun finish() {
        tracker?.release()
        val con = connection
        if (con != null && sectionIndex + 1 < con.sectionCount) {
            sectionIndex++
            trackSection()
        } else {
            stop(true)
        }
    }

    /** Navigates [connection] from the section that has not ended yet at this time. */
    override fun start(connection: Connection, request: ConnectionRequest?) {
        this.connection = connection
        sectionIndex = 0
        updateSections()
        sectionIndex = getSectionCount() - 1
        super.start(connection, request)
    }

    override fun resume() {
        super.resume()
        trackSection()
    }

    override fun pause() {
        super.pause()
        tracker?.cancel()
    }

    /** Follows the section at [sectionIndex] with a new tracker; the listeners get the progress. */
    private fun trackSection() {
        val con = connection ?: return
        tracker?.cancel()
        currentIndex = -1
        tracker = NextStopAlarmScheduler(context, con).also { it.start(con.getSection(sectionIndex), this) }
        // no stop reported: a walk, or a ride with no stop left
        if (currentIndex == -1) {
            notifyChanged()
        }
    }

    override fun stop(notify: Boolean) {
        stopped = true
        running = false
        tracker?.cancel()
        super.stop(notify)
    }
}
