package talnolor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.data.rss.RssChannel
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.livedata.BitOperationLiveData
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * Exposes push subscription state for the list screen. Each list is mapped to a non-empty flag and
 * the flags are combined, so the screen can react to any group having entries.
 */
class PushSubscriptionListViewModel(context: Application) : AndroidViewModel(context) {
    private val aboScope: PushRepository = PushRepository.instance
    private val rssDao: RssDao = RssDataUpdater.instance.rssDao
    /** True while push delivery is paused for all subscriptions; bound to the pause switch. */
    val enabledFlag: MutableLiveData<Boolean> = MutableLiveData()
    val singleAbos: LiveData<List<PushEventSource>> = aboScope.dao.singleAbos().asLiveData()
    val intervalAbos: LiveData<List<PushEventSource>> = aboScope.dao.intervalAbos().asLiveData()
    val regionAbos: LiveData<List<PushEventSource>> = aboScope.dao.regionAbos().asLiveData()
    val journeyAbos: LiveData<List<PushEventSource>> = aboScope.dao.journeyAbos().asLiveData()
    /** The stored reminders. */
    private val storedSubscriptions = MutableLiveData<List<ConnectionDataHolder>>()
    val subscriptions: LiveData<List<ConnectionDataHolder>> = storedSubscriptions
    /** The RSS channels push messages are subscribed for. */
    private val storedRssAbos = MutableLiveData<List<RssChannelWithItems>>()
    val rssAbos: LiveData<List<RssChannelWithItems>> = storedRssAbos
    val singleAbosNotEmpty: LiveData<Boolean?> = singleAbos.map { input ->
        !input.isEmpty()
    }
    val intervalAbosNotEmpty: LiveData<Boolean?> = intervalAbos.map { input ->
        !input.isEmpty()
    }
    val regionAbosNotEmpty: LiveData<Boolean?> = regionAbos.map { input ->
        !input.isEmpty()
    }
    val journeyAbosNotEmpty: LiveData<Boolean?> = journeyAbos.map { input ->
        !input.isEmpty()
    }
    val subscriptionsNotEmpty: LiveData<Boolean?> =
        subscriptions.map { input -> !input.isEmpty() }
    val rssAbosNotEmpty: LiveData<Boolean?> = rssAbos.map { input ->
        !input.isEmpty()
    }
    /**
     * Combines the six non-empty flags in this order through SmartFilterHandler. Reordering the
     * arguments may change which bit stands for which group.
     */
    val combinedState: BitOperationLiveData = BitOperationLiveData(
        SmartFilterHandler(),
        singleAbosNotEmpty,
        intervalAbosNotEmpty,
        regionAbosNotEmpty,
        journeyAbosNotEmpty,
        subscriptionsNotEmpty,
        rssAbosNotEmpty
    )
    /** Messages for the user, each shown once. */
    val statusMessages = MutableLiveData<Event<CharSequence>>()
    val pushChannelHelper: Lazy<PushChannelHelper> =
        lazy<PushChannelHelper> { PushChannelHelper(context) }
    val pushDataSource: Lazy<PushSync> =
        lazy<PushSync> { PushSync(context, viewModelScope) }

    /** The item selected last, so it is selected again when its section gets new items. */
    var callbackHolder: Any? = null
    /** The running pause request, so the screen can cancel it. */
    var connectionJob: Job? = null
    /** The receiver the screen registers while it is resumed. */
    var updateReceiver: BroadcastReceiver? = null
    /** The pause state last confirmed by the server. */
    private var paused = false

    init {
        // Uses postValue, so observers receive the stored flag only after the main thread handles
        // it, not right away during construction.
        enabledFlag.postValue(paused)
    }

    /** Reloads the reminders and RSS subscriptions; without [force] only while none are loaded. */
    fun refresh(force: Boolean) {
        if (force || storedSubscriptions.value == null) {
            viewModelScope.launch { update() }
        }
    }

    suspend fun update() {
        // Reads the store off the main thread. postValue hands the result back to observers
        // without a thread switch, and the unmodifiable wrapper stops them from changing the
        // posted list.
        withContext(Dispatchers.IO) {
            storedSubscriptions.postValue(
                Collections.unmodifiableList(ReminderStore.getInstance(getApplication<Application>()).getAll())
            )
            storedRssAbos.postValue(
                rssDao.getChannels().filter { it.pushId.isNotEmpty() }.mapNotNull { rssDao.getChannel(it.id) }
            )
        }
    }

    /** Pauses or resumes all push subscriptions on the server; a failure resets the switch. */
    fun setPaused(paused: Boolean, listener: ConnectionLoadDialogCallbackBase) {
        if (paused == this.paused) return
        listener.onStarted()
        connectionJob = viewModelScope.launch {
            val result = pushChannelHelper.value.pauseSubscription("", paused, false)
            if (result is PushChannelHelper.Result.Error) {
                enabledFlag.value = this@PushSubscriptionListViewModel.paused
                listener.onError(result.message.get(getApplication()))
            } else {
                this@PushSubscriptionListViewModel.paused = paused
                listener.onFinished()
            }
        }
    }

    /** Removes the push subscription on the server and locally. */
    fun deleteAbo(abo: PushAbo, listener: ConnectionLoadDialogCallbackBase) {
        listener.onStarted()
        pushDataSource.value.removeAbo(abo.id, SubscriptionCallbackWrapper(listener))
    }

    fun deleteReminder(reminder: ConnectionDataHolder) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { ReminderStore.getInstance(getApplication<Application>()).delete(reminder) }
            update()
        }
    }

    /** Ends the push messages of the RSS channel on the server, then forgets its push id and events. */
    fun deleteRssChannel(channel: RssChannel) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val context = getApplication<Application>()
                    TalnolorSubscriptionRequest.unsubscribe(context, channel.pushId, PushRegistrationHandler.instance.getUserId(context))
                    // Drops the channel's push events and its push id (see RssDaoImpl).
                    rssDao.deletePushId(channel.pushId)
                    rssDao.replacePushId(channel.pushId, "")
                }
            } catch (e: TalnolorException) {
                statusMessages.value = Event(e.message ?: "")
            }
            update()
        }
    }

    private inner class SubscriptionCallbackWrapper(listener: ConnectionLoadDialogCallbackBase?) :
        SyncCallback {
        private val listener: ConnectionLoadDialogCallbackBase? = listener

        override fun onProgress(message: CharSequence) {
            listener?.onError(message)
        }

        override fun onDone() {
            listener?.onFinished()
        }

        override fun onCancel() {
            listener?.onFinished()
        }
    }

    /** Reloads the lists whenever the push data changed ("UPDATE_UI" broadcasts). */
    inner class SubscriptionIdReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refresh(true)
        }
    }
}
