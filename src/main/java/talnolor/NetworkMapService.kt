/*
 * Downloads network maps one at a time as a foreground service. Bound clients use NetworkMapBinder
 * to queue or cancel maps and to register listeners. networkMapQueue holds the maps in order, and
 * its head is the map being downloaded; networkMaps mirrors them with their progress.
 * startNextDownload starts an OfflineTileArchiveUpdater for the head, and its callbacks, through
 * NetworkMapLoadingListener, post to the main looper, where progress refreshes the shared
 * notification and complete drops the head and starts the next one, until an empty queue stops the
 * service.
 */
package talnolor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import java.util.LinkedList

/**
 * A service that manages the download of all network maps in a queue. Network map downloads are handled as a single notification.
 */
class NetworkMapService : Service() {

    inner class NetworkMapBinder : Binder() {
        /**
         * Queues the download of [networkMap]; a map already queued is not queued twice.
         */
        fun requestNetworkMapDownload(networkMap: NetworkMap) {
            // Duplicates are found by id in networkMaps, so a map already waiting or already
            // downloading is ignored.
            if (networkMaps.containsKey(networkMap.id)) return
            networkMapQueue.add(networkMap)
            // Progress starts at 0 and is replaced as progress callbacks arrive.
            networkMaps[networkMap.id] = 0
            listeners.forEach { it.onNetworkMapsChanged(networkMaps) }
            // While a download runs, the new map waits until complete calls startNextDownload.
            if (!isDownloading) {
                startNextDownload()
            }
        }

        /**
         * Cancels the download of [networkMap]: the running one is stopped (its task then reports
         * CANCELLED and completes), a queued one leaves the queue.
         */
        fun cancelDownload(networkMap: NetworkMap) {
            // While isDownloading is true the queue head is the running map; it stays queued until
            // complete removes it, so only the cancel flag is set here.
            if (isDownloading && networkMapQueue.peek()?.id == networkMap.id) {
                downloadTask?.cancelled = true
            } else if (networkMapQueue.removeAll { it.id == networkMap.id }) {
                networkMaps.remove(networkMap.id)
                listeners.forEach { it.onNetworkMapsChanged(networkMaps) }
            }
        }

        /**
         * The listener hears about the downloads from now on, starting with the current state.
         */
        fun addListener(listener: NetworkMapListener) {
            listeners.add(listener)
            listener.onNetworkMapsChanged(networkMaps)
        }

        fun removeListener(listener: NetworkMapListener) {
            listeners.remove(listener)
        }
    }

    interface NetworkMapListener {
        fun onNetworkMapDownloaded(networkMapId: String)

        /** The maps queued or downloading, with their progress in percent. */
        fun onNetworkMapsChanged(networkMaps: LinkedHashMap<String, Int?>)

        fun onError(errorCode: ErrorCode)
    }

    /**
     * The number of maps finished, successfully or not, since the queue last drained. For example,
     * with 2 completed and 3 in the queue, including the running one, the text reads 3 of 5.
     */
    private var completedCount: Int = 0

    /**
     * Set in onCreate; it must not be used before that.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private var isDownloading: Boolean = false
    private val networkMapQueue: LinkedList<NetworkMap> = LinkedList<NetworkMap>()
    /**
     * Keys are map ids in queue order and values are percent progress.
     */
    var networkMaps: LinkedHashMap<String, Int?> = LinkedHashMap<String, Int?>()

    private var downloadTask: OfflineTileArchiveUpdater? = null

    /**
     * Loading callbacks post their work here, so it runs on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    var listeners = ArrayList<NetworkMapListener>()

    /**
     * Creates a channel and notification builder for the loading notification.
     */
    private fun createNotificationBuilder(showProgress: Boolean, ongoing: Boolean): NotificationCompat.Builder {
        val channelName = getString(R.string.haf_nav_title_network_map)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val notificationChannel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)
        // Called again for each error notification; registering the same CHANNEL_ID again keeps a
        // single channel.
        notificationManager?.createNotificationChannel(notificationChannel)

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        // Request code 10 with FLAG_UPDATE_CURRENT gives every builder the same PendingIntent,
        // which opens TalnolorApp on the "networkmaps" stack.
        notificationBuilder.setContentIntent(
            PendingIntent.getActivity(
                this, 10,
                Intent(
                    "ACTION_SHOW_STACK",
                    null,
                    this,
                    TalnolorApp::class.java
                ).putExtra("EXTRA_STACK", "networkmaps"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        notificationBuilder.setSmallIcon(R.drawable.haf_push_info_icon)
        // Ongoing is true for the progress notification and false for error notifications, which
        // the user can dismiss.
        notificationBuilder.setOngoing(ongoing)
        notificationBuilder.setOnlyAlertOnce(true)

        if (showProgress) {
            notificationBuilder.setProgress(100, 0, false)
        }

        return notificationBuilder
    }

    /**
     * Refreshes the notification display.
     */
    private fun updateNotification() {
        // The queue head is the map being downloaded.
        notificationBuilder.setSubText(networkMapQueue.firstOrNull()?.description)
        notificationBuilder.setContentText(
            getString(
                R.string.haf_network_downloading_message,
                completedCount + 1, completedCount + networkMapQueue.size
            )
        )
        // Reusing NOTIFICATION_ID replaces the foreground notification in place.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind gets a new inner binder, but every binder works on this service's shared
        // state.
        return NetworkMapBinder()
    }

    override fun onCreate() {
        super.onCreate()
        notificationBuilder = createNotificationBuilder(true, true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Reached through the startService call in startNextDownload, so each download runs in the
        // foreground.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running task is told to stop, and the waiting maps are dropped.
        downloadTask?.cancelled = true
        networkMapQueue.clear()
    }

    /**
     * Implementation of network map download management for the service.
     */
    private class NetworkMapLoadingListener(
        private val totalSize: Int,
        private val service: NetworkMapService,
        private val networkMap: NetworkMap
    ) : OfflineTileArchives.UpdateCallback {
        override fun onLoadingComplete() {
            service.mainHandler.post { service.complete(true) }
        }

        override fun onLoadingError(errorCode: ErrorCode) {
            // A cancellation posts no error notification, but listeners still get onError and
            // complete(false) runs.
            if (errorCode.code != ErrorCode.Kind.CANCELLED) {
                val notificationBuilder = service.createNotificationBuilder(false, false)
                notificationBuilder.setSubText(networkMap.description)
                notificationBuilder.setContentText(ErrorMessageFormatter.formatErrorForOutput(service, errorCode))
                val notificationManager =
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.notify(
                    NotificationIds.create(),
                    notificationBuilder.build()
                )
            }
            service.mainHandler.post {
                service.listeners.forEach { it.onError(errorCode) }
                service.complete(false)
            }
        }

        override fun onLoadingProgress(progress: Long) {
            // For example, 512 of an expected 2048 gives 25. The multiplication is done in Long
            // before the division.
            val percentage = progress * 100 / totalSize
            service.mainHandler.post {
                service.notificationBuilder.setProgress(100, percentage.toInt(), false)
                service.updateNotification()
            }
            service.mainHandler.post(PutAndNotifyRunnable(service, networkMap, percentage))
        }
    }

    /**
     * Handles when a network map download is complete, successful or not.
     */
    private fun complete(success: Boolean) {
        // Counted before the next start, so the notification moves on to the next number.
        completedCount++
        isDownloading = false
        // Removes the finished head. An empty queue, for example one cleared by onDestroy, ends
        // here without starting another download.
        val networkMap = networkMapQueue.poll() ?: return
        networkMaps.remove(networkMap.id)
        listeners.map {
            it.onNetworkMapsChanged(networkMaps)
            if (success) {
                it.onNetworkMapDownloaded(networkMap.id)
            }
        }
        // Keeps the chain going until the queue is empty.
        startNextDownload()
    }

    /**
     * Adapter for [NetworkMap] to [OfflineTileArchiveUpdater.ArchiveSettings] conversion.
     */
    private class NetworkMapTaskAdapter(private val networkMap: NetworkMap) :
        OfflineTileArchiveUpdater.ArchiveSettings {
        override fun isAvailable(): Boolean {
            return this.networkMap.isDownloadable()
        }

        override fun getArchiveName(): String {
            // Requires a non-null base name; the archive and the thumbnail share it, with .zip and
            // .png added.
            return this.networkMap.getFileBaseName()!! + ".zip"
        }

        override fun getThumbnailName(): String {
            return this.networkMap.getFileBaseName()!! + ".png"
        }

        /**
         * The same expected size that NetworkMapLoadingListener uses as totalSize for percentages.
         */
        override fun getProgressInterval(): Int {
            return this.networkMap.getExpectedZipSize()
        }

        override fun getDownloadUrl(): String? {
            return this.networkMap.zipUri
        }
    }

    /**
     * Starts the download of the next network map in the queue, or stops the service when the queue is empty.
     */
    private fun startNextDownload() {
        if (networkMapQueue.isEmpty()) {
            // The queue has drained: the notification is removed, the service stops, and the count
            // starts again from zero for the next batch.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
            completedCount = 0
        } else {
            // Keeps the service started beyond its bindings; onStartCommand then promotes it to
            // the foreground.
            startService(Intent(this, NetworkMapService::class.java))
            // Reads the head without removing it; complete polls it later.
            val networkMap = networkMapQueue.element()
            isDownloading = true
            updateNotification()
            val task = OfflineTileArchiveUpdater(
                this,
                NetworkMapLoadingListener(networkMap.getExpectedZipSize(), this, networkMap),
                NetworkMapTaskAdapter(networkMap)
            )
            task.start()
            // Kept so that cancelDownload and onDestroy can set its cancelled flag.
            downloadTask = task
        }
    }

    companion object {
        private const val CHANNEL_ID = "talnolor-networkmaps-channel"
        /**
         * One id for the progress notification, shared by all downloads.
         */
        private val NOTIFICATION_ID = NotificationIds.create()
    }
}
