package talnolor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.livedata.BitOperationLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * Exposes push subscription state for the list screen. Each list is mapped to a non-empty flag and
 * the flags are combined, so the screen can react to any group having entries.
 */
internal class PushSubscriptionListViewModel(context: Application) : SubscriptionListBaseViewModel(context) {
    private val subscriptionStorage: PushSubscriptionRepository = PushSubscriptionRepository(context)
    private val aboScope: PushRepository = PushRepository.instance
    val enabledFlag: MutableLiveData<Boolean> = MutableLiveData()
    val singleAbos: StateHolder<List<PushEventSource>> = NavigationHelper.asStateHolder(aboScope.dao.singleAbos())
    val intervalAbos: StateHolder<List<PushEventSource>> = NavigationHelper.asStateHolder(aboScope.dao.intervalAbos())
    val regionAbos: StateHolder<List<PushEventSource>> = NavigationHelper.asStateHolder(aboScope.dao.regionAbos())
    val journeyAbos: StateHolder<List<PushEventSource>> = NavigationHelper.asStateHolder(aboScope.dao.journeyAbos())
    val subscriptions: LiveData<List<Subscription>> = subscriptionStorage.subscriptions
    val rssAbos: LiveData<List<RssChannelResult.Channel>> = subscriptionStorage.rssAbos
    val singleAbosNotEmpty: LiveData<Boolean?> = Transformations.map(singleAbos) { input ->
        !input.isEmpty()
    }
    val intervalAbosNotEmpty: LiveData<Boolean?> = Transformations.map(intervalAbos) { input ->
        !input.isEmpty()
    }
    val regionAbosNotEmpty: LiveData<Boolean?> = Transformations.map(regionAbos) { input ->
        !input.isEmpty()
    }
    val journeyAbosNotEmpty: LiveData<Boolean?> = Transformations.map(journeyAbos) { input ->
        !input.isEmpty()
    }
    val subscriptionsNotEmpty: LiveData<Boolean?> =
        Transformations.map(subscriptionStorage.subscriptions) { input -> !input.isEmpty() }
    val rssAbosNotEmpty: LiveData<Boolean?> = Transformations.map(rssAbos) { input ->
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
    val pushChannelHelper: Lazy<PushChannelHelper?> =
        lazy<PushChannelHelper?> { PushChannelHelper(context) }
    val pushDataSource: Lazy<PushSync> =
        lazy<PushSync> { PushSync(context, viewModelScope) }

    lateinit var callbackHolder: CallbackHolder<Any>
    lateinit var navigationHolder: NavigationHolder

    init {
        // Uses postValue, so observers receive the stored flag only after the main thread handles
        // it, not right away during construction.
        enabledFlag.postValue(subscriptionStorage.isEnabled)
    }

    override suspend fun update() {
        // Reads the store off the main thread. postValue hands the result back to observers
        // without a thread switch, and the unmodifiable wrapper stops them from changing the
        // posted list.
        withContext(Dispatchers.IO) {
            subscriptionStorage.storedSubscriptions.postValue(
                Collections.unmodifiableList(SubscriptionStore.getInstance(subscriptionStorage.context).getAll())
            )
        }
    }

    private inner class SubscriptionCallbackWrapper(listener: NotificationFragment.Listener?) :
        SubscriptionCallback {
        private val listener: SubscriptionCallback? = listener

        override fun onError(errormessage: CharSequence) {
            listener?.onError(errormessage)
        }

        /**
         * After the listener is notified, a finished subscription always clears the enabled flag,
         * even when there is no listener.
         */
        override fun onFinished() {
            listener?.onFinished()

            setEnabled(false)
        }

        override fun onCancel() {
            listener?.onCancel()
        }
    }

    inner class SubscriptionIdReceiver : BroadcastReceiver() {
        /**
         * A subscription id triggers an RSS update in viewModelScope. A broadcast without one
         * turns the feature off instead.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val sid = intent.getStringExtra(PushAbo.INTENT_EXTRA_SID)
            if (sid != null) {
                viewModelScope.launch { pushRssUpdate(sid) }
            } else {
                setEnabled(false)
            }
        }
    }
}
