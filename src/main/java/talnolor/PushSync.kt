/*
 * Keeps the device's push subscriptions in step with the subscription server and stores the result
 * locally. The callback-style entry points launch a coroutine on the Main dispatcher of the held
 * scope and route its outcome through report, while the suspend functions make the server calls
 * and switch to Dispatchers.IO for repository work. syncAbos runs a fixed pipeline on a remote
 * list: drop invalid local abos, filter by push flag, merge, refresh or resolve each kind,
 * persist, then re-subscribe the interval abos collected in abos. pushRunner keeps full syncs from
 * overlapping, and activeRequest lets the latest removal be cancelled.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.rss.RssChannel
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.PushUtils
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class PushSync @JvmOverloads constructor(context: Context, coroutineScope: CoroutineScope = GlobalScope) {

    /**
     * Entries are appended by rebuildIntervalAbos, one for each interval abo whose locations all
     * resolved, and are read by prolongIntervallAbos.
     */
    val abos = ArrayList<PushAbo>()
    val pushRunner: ControlledRunner<Unit> = ControlledRunner()

    private val channelRunner: ControlledRunner<Unit> = ControlledRunner()

    val eventRunner: ControlledRunner<Unit> = ControlledRunner()


    val context: Context

    private val coroutineScope: CoroutineScope

    constructor(context: Context, lifecycleOwner: LifecycleOwner) : this(context, lifecycleOwner.lifecycleScope) {}

    /**
     * Channels are refreshed before the abo update starts, so a failure there throws before
     * syncAllBlock runs.
     */
    suspend fun syncAll() {
        updateChannels()
        withContext(Dispatchers.IO) {
            syncAllBlock()
        }
    }


    /**
     * Fetches the server details of one subscription for this device's user and applies them. The
     * returned stops are merged into the stored abos on IO, any metadata is stored as events, and
     * the RSS data is refreshed only if a saved channel carries this subscription id. Unlike sync,
     * this makes no push flag check.
     */
    suspend fun syncAbo(subscriptionId: String) {
        val keys = ArrayList<String>()
        keys.add(subscriptionId)
        val response = TalnolorSubscriptionRequest.getSubscriptionDetails(context, PushRegistrationHandler.instance.getUserId(context), keys)

            val pushAbos = response.stops.toMutableList()
            withContext(Dispatchers.IO) {
                mergeLists(pushAbos)
            }

            val metadata = response.metadata
            // With an empty server list updateEvents collects no PushEvent, and the metadata is
            // then handed to storeEvents.
            if (metadata != null) {
                updateEvents(emptyList(), metadata)
            }
            val instance: RssDataUpdater = RssDataUpdater.instance
            if (instance.rssDao.containsPushId(subscriptionId)) {
                instance.refreshRss(context)
            }

    }

    /**
     * Order matters. Stale local abos go first. Merging precedes the per-kind rebuilds, so those
     * only touch abos still in remoteAbos. Persisting comes after the rebuilds, so an abo that any
     * rebuild removed is not stored. prolongIntervallAbos runs last, on the abos collected during
     * rebuildIntervalAbos.
     */
    suspend fun syncAbos(localAboIds: List<String>, remoteAbos: MutableList<PushAbo>) {
        withContext(Dispatchers.IO) {
            RemoveInvalidLocalAbos(localAboIds)(PushRepository.instance)
        }

        // filter all remote subs for which the flag is disabled
        val iterator: MutableIterator<PushAbo> = remoteAbos.iterator()
        while (iterator.hasNext()) {
            val abo = iterator.next()
            val pushMode: Int = PushUtils.getModeForAbo(abo)
            // An abo whose mode flag is off is removed here, before merging, so it is neither
            // merged nor persisted.
            if (!MainConfig.getInstance().isPushFlagEnabled(pushMode)) {
                iterator.remove()
            }
        }

        withContext(Dispatchers.IO) {
            mergeLists(remoteAbos)
        }

        // refresh connection data for connection pushes
        if (MainConfig.getInstance().isPushFlagEnabled(1)) {
            val connectionIterator: MutableIterator<PushAbo> = remoteAbos.iterator()
            while (connectionIterator.hasNext()) {
                val abo = connectionIterator.next()
                if (abo is ConnectionPushAbo) {
                    try {
                        // Any exception while reloading or rebuilding the request drops this abo
                        // from the list, so it is not persisted.
                        val connection = ConnectionLoader.load(context, abo.reqParams)
                        abo.connection = connection
                        // The new request runs from the loaded departure stop to the arrival stop,
                        // on the connection's date combined with its departure time. Only the
                        // "baim" option is carried over from the old parameters.
                        val params = ConnectionRequest(connection.getDepartureStop().location, connection.getArrivalStop().location, connection.getDate().copyWithTime(connection.getDepartureStop().departureTime))
                        val baim = abo.reqParams.getOption("baim", true)
                        if (baim != null) {
                            params.setOption("baim", baim, true)
                        }
                        abo.reqParams = params
                    } catch (e: Exception) {
                        connectionIterator.remove()
                    }
                }
            }
        }

        // rebuild local interval abos

        rebuildIntervalAbos(remoteAbos)

        // rebuild local journey abos
        rebuildJourneyAbos(remoteAbos)

        // rebuild region abos
        rebuildRegionAbos(remoteAbos)

        // persist remote subs
        withContext(Dispatchers.IO) {
            persistAbos(remoteAbos)
        }

        prolongIntervallAbos()
    }

  /**
   * Reconciles the push ids stored on saved RSS channels. Example: a channel with push id b, while
   * channelIds holds only a, loses its push id. A pair whose first value equals that channel's url
   * then sets the pair's second value; because clearing runs first, that assignment is what
   * remains.
   */
  suspend  fun syncRssChannels(channelIds: List<String>, pushIds: List<StringPair>) {
        if (!MainConfig.getInstance().isPushFlagEnabled(16)) {
            return
        }

        val rssUpdater: RssDataUpdater = RssDataUpdater.instance
        val savedChannels: List<RssChannel> = rssUpdater.rssDao.getAllChannels()
        for (c in savedChannels) {
            val channelId: String = c.id
            val pushId: String? = c.pushId
            // A channel without a push id is left alone; one whose push id the server no longer
            // lists is cleared.
            if (!TextUtils.isEmpty(pushId) && !channelIds.contains(pushId)) {
                rssUpdater.updatePushId(channelId, "")
            }
        }

        for (p in pushIds) {
            val channelUrl: String = p.first
            val pushId: String = p.second
            // Only the first saved channel with a matching url gets the id, and a pair whose url
            // matches none is ignored.
            for (c in savedChannels) {
                if (channelUrl == c.url) {
                    rssUpdater.updatePushId(c.id, pushId)
                    break
                }
            }
        }
    }

    fun removeAbo(id: String, callback: SyncCallback) {
        // Overwrites activeRequest without cancelling the previous job, so only the most recently
        // started removal can be cancelled through cancelActiveRequest.
        activeRequest = coroutineScope.launch(Dispatchers.Main) { removeAboTask(callback, id) }
    }

    /**
     * [removeAbo] for a [SubscribeCallback]: onStart first, onSuccess once the abo is removed, onError
     * with the message of a failure; a cancelled removal reports nothing.
     */
    fun removeAbo(id: String, callback: SubscribeCallback) {
        callback.onStart()
        removeAbo(id, object : SyncCallback {
            override fun onDone() = callback.onSuccess()
            override fun onProgress(message: CharSequence) = callback.onError(message)
            override fun onCancel() {}
        })
    }

    /** The request started last by [removeAbo], while it may still run. */
    private var activeRequest: Job? = null

    /** Cancels the request started last; its callback then gets onCancel. */
    fun cancelActiveRequest() {
        activeRequest?.cancel()
    }

    /**
     * Walks abos, which holds the interval abos appended by rebuildIntervalAbos. Example: an end
     * date 40 days ahead gives 40 < 100, so the abo is re-subscribed. An end date already past
     * gives a negative difference and is re-subscribed too.
     */
    suspend  fun prolongIntervallAbos() {
        for (abo in abos) {
            val endDate: TalnolorDateTime? = abo.endDate
            // Re-subscribes only repeating abos with an end date whose day count, measured against
            // today, is below 100. A failed subscribe is printed and skipped so the
            // remaining abos are still tried.
            if (endDate != null && abo.isRepetitionSet && endDate.daysSince1980 - TalnolorDateTime().daysSince1980 < 100) {
                try {
                    TalnolorSubscriptionRequest.subscribe(context, abo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

  /**
   * Resolves the start, the target and every non-null via of each interval abo. An abo is added to
   * abos only after all of them resolve. A ServiceException or InterruptedException drops the abo
   * from remoteAbos, while any other exception propagates and ends the sync.
   */
  suspend  fun rebuildIntervalAbos(remoteAbos: MutableList<PushAbo>) {
        if (!MainConfig.getInstance().isPushFlagEnabled(2)) {
            return
        }

        // first validate all requests
        val iterator: MutableIterator<PushAbo> = remoteAbos.iterator()
        while (iterator.hasNext()) {
            val pushAbo = iterator.next()
            if (pushAbo is IntervalPushAbo) {
                val params: ConnectionRequest = pushAbo.reqParams
                try {
                    params.start = resolveLocation(params.start, context, false).getOrThrow()
                    params.target = resolveLocation(params.target, context, false).getOrThrow()
                    val vias: Array<Location?> = params.vias
                    // Each resolved via is written back into the array at its own index, and null
                    // entries stay null.
                    for (i in vias.indices) {
                        val via = vias.get(i)
                        if (via != null) {
                            vias[i] = resolveLocation(via, context, false).getOrThrow()
                        }
                    }
                    abos.add(pushAbo)
                } catch (e: ServiceException) {
                    // invalid request. ignore
                    iterator.remove()
                } catch (e: InterruptedException) {
                    iterator.remove()
                }
            }
        }

    }


    /**
     * The journey ids of all journey abos go to the server in a single request, and each abo is
     * then matched against the returned journeys.
     */
    suspend fun rebuildJourneyAbos(remoteAbos: MutableList<PushAbo>) {
        if (!MainConfig.getInstance().isPushFlagEnabled(4)) {
            return
        }

        val journeyIdParams: MutableList<JourneyIdParam> = getJourneyIdParams(remoteAbos)

        // search all remote journeys and build local journey objects
        // return value is never null, but can be empty
        val remoteJourneys = getRemoteJourneys(journeyIdParams)

        val iterator: MutableIterator<PushAbo> = remoteAbos.iterator()
        while (iterator.hasNext()) {
            val pushAbo = iterator.next()
            if (pushAbo is JourneyPushAbo) {
                val journeyId = pushAbo.journeyId
                var found: Journey? = null
                for (journey in remoteJourneys) {
                    // Matching compares the journey handle's data with the abo's journeyId. The
                    // first match wins, and an abo with no match is removed.
                    if (journey.getHandle().getData() == journeyId) {
                        found = journey
                        break
                    }
                }
                if (found == null) {
                    iterator.remove()
                    continue
                }
                try {
                    val departureLocation = pushAbo.journeyDepartureLocation
                    // A missing departure or arrival location stays null instead of failing. The
                    // journey is attached only after both locations resolve, and a failed resolve
                    // drops the abo.
                    pushAbo.journeyDepartureLocation = if (departureLocation == null) null else resolveLocation(departureLocation, context, false).getOrThrow()

                    val arrivalLocation = pushAbo.journeyArrivalLocation
                    pushAbo.journeyArrivalLocation = if (arrivalLocation == null) null else resolveLocation(arrivalLocation, context, false).getOrThrow()
                    pushAbo.journey = found
                } catch (e: ServiceException) {
                    iterator.remove()
                } catch (e: InterruptedException) {
                    iterator.remove()
                }
            }
        }
    }

    private fun getJourneyIdParams(remoteAbos: List<PushAbo>): MutableList<JourneyIdParam> {
        val journeyIdParams: MutableList<JourneyIdParam> = ArrayList()
        for (abo in remoteAbos) {
            if (abo is JourneyPushAbo) {
                journeyIdParams.add(JourneyIdParam(abo.journeyId))
            }
        }
        return journeyIdParams
    }

    /**
     * With no ids, no request is made and an empty list is returned. Otherwise runBlocking blocks
     * the calling thread until the request job completes. Any failure, parsing included, is
     * rethrown wrapped with a fixed message, which ends rebuildJourneyAbos.
     */
    private fun getRemoteJourneys(journeyIdParams: List<JourneyIdParam>): List<Journey> {
        if (journeyIdParams.size == 0) {
            return emptyList()
        }
        try {
            val requestBuilder = HciRequestBuilderFactory.create(context)
            val request: HCIRequest = requestBuilder.buildJourneyRequest(journeyIdParams)
            val executor = HciRequestExecutor(context)
            val call = executor.RequestJob(request)
            val result: HCIResult = runBlocking { call.job.await() }
            return requestBuilder.resultParser.parseJourneys(result)
        } catch (e: Exception) {
            throw Exception("Could not get journeys from server", e)
        }
    }

  /**
   * The server info request with regions set runs before the loop reads
   * regionCache.cachedSettings. An abo whose regionId has no entry there is removed; otherwise the
   * abo takes the cached value as its region name.
   */
  suspend  fun rebuildRegionAbos(remoteAbos: MutableList<PushAbo>) {
        if (!MainConfig.getInstance().isPushFlagEnabled(8)) {
            return
        }

        val query =
                ServerInfoParams()
        // request all regions
        query.regions = true
        TalnolorServerInfoRequest.configure(context, query)
        val iterator: MutableIterator<PushAbo> = remoteAbos.iterator()
        while (iterator.hasNext()) {
            val pushAbo = iterator.next()
            if (pushAbo is RegionPushAbo) {
                val configMap = OnlineAppConfiguration.regionCache.cachedSettings
                val regionName = configMap[pushAbo.regionId]
                if (regionName != null) {
                    pushAbo.regionName = regionName
                } else {
                    iterator.remove()
                }
            }
        }
    }

  suspend   fun updateChannels() {
        // The whole fetched list is handed to ChannelLookup in one call.
        val channels: List<PushChannel> = TalnolorSubscriptionRequest.getChannels(context)
        ChannelLookup.replaceChannels(context, channels)
    }

 /**
  * The events are collected and saved on IO before the filter data itself is stored.
  */
 suspend fun updateEvents(serverEvents: List<PushAbo>, data: RssEventFilter) {
        val allEvents: MutableList<PushEvent> = ArrayList<PushEvent>()
        withContext(Dispatchers.IO) {
            updateEventsBlock(data, serverEvents, allEvents)
        }
        RssDataUpdater.instance.storeEvents(data)
    }

    fun sync(callback: SyncCallback, forceSync: Boolean) {
        // When the flag check fails, no coroutine is launched and onDone is called right away, on
        // the caller's thread.
        if (!MainConfig.getInstance().isPushFlagEnabled(Int.MAX_VALUE)) {
            callback.onDone()
            return
        }
        coroutineScope.launch(Dispatchers.Main) { syncTask(callback, forceSync) }
    }

    /** Syncs one subscription in the background and reports to [callback]. */
    fun updateSubscription(subscriptionId: String, callback: SyncCallback) {
        // Unlike sync, this checks no push flag and bypasses pushRunner, so it can run alongside a
        // full sync.
        coroutineScope.launch(Dispatchers.Main) {
            report(callback) { syncAbo(subscriptionId) }
        }
    }

    private suspend fun syncTask(callback: SyncCallback, forceSync: Boolean) {
        // A forced sync replaces one still running; otherwise a running sync is joined.
        report(callback) {
            if (forceSync) {
                pushRunner.cancelPreviousThenRun { syncAll() }
            } else {
                pushRunner.joinPreviousOrRun { syncAll() }
            }
        }
    }

    /**
     * The server unsubscribe runs first. If it throws, the local abo is kept and the failure
     * reaches onProgress; the local deletion runs only after the server call returns.
     */
    private suspend fun removeAboTask(callback: SyncCallback, id: String) {
        report(callback) {
            TalnolorSubscriptionRequest.unsubscribe(context, id, PushRegistrationHandler.instance.getUserId(context))
            withContext(Dispatchers.IO) {
                PushRepository.instance.dao.removeAbo(id)
            }
        }
    }

    /** Runs [block]; success ends in onDone, cancellation in onCancel, a failure in onProgress with its message. */
    private suspend fun report(callback: SyncCallback, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            callback.onCancel()
            return
        } catch (e: Exception) {
            // onProgress gets the exception's message, or its toString when the message is null.
            callback.onProgress(e.message ?: e.toString())
            return
        }
        callback.onDone()
    }

    private suspend fun syncAllBlock() {
        // AboUpdateCoroutine receives this instance and runs in the IO context chosen by syncAll.
        AboUpdateCoroutine(this).run()
    }

    /** The server's state of the abos stored here goes into their stored copies; those abos leave [remoteAbos]. */
    private suspend fun mergeLists(remoteAbos: MutableList<PushAbo>) {
        PushRepository.instance.mergeIntoLocalAbos(this, remoteAbos)
    }

    private fun persistAbos(remoteAbos: List<PushAbo>) {
        // A new ArrayList copy is passed, so later changes to the caller's list do not reach the
        // dao.
        PushRepository.instance.dao.replaceAbos(ArrayList(remoteAbos))
    }

    /** Collects the events the server reports for each abo into [allEvents] and stores them. */
    private suspend fun updateEventsBlock(data: RssEventFilter, serverEvents: List<PushAbo>, allEvents: MutableList<PushEvent>) {
        for (abo in serverEvents) {
            // For abo x with an event count of 2, two PushEvents are added, built from indices 0
            // and 1. An abo with a count of 0 adds none.
            for (i in 0 until data.getEventCount(abo.id)) {
                allEvents.add(PushEvent(abo.id, data.getReceivedTime(i, abo.id), data.getEventMessage(i, abo.id)))
            }
        }
        PushRepository.instance.save(allEvents)
    }

    init {
        this.context = context
        this.coroutineScope = coroutineScope
    }
}
