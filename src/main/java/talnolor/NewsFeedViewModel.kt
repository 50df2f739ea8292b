package talnolor

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.rss.RssChannel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the news screens: the stored channels with their unread counts, the loading state of
 * the feed update and the channel chosen for a push subscription.
 */
class NewsFeedViewModel(application: Application) : AndroidViewModel(application) {
    private val updater: RssDataUpdater = RssDataUpdater.instance

    /** the channel whose push button was pressed, kept until the permission result arrives */
    val selectedChannel = MutableLiveData<RssChannel?>()

    val newsItems: LiveData<List<RssChannelWithUnreadCount>> =
        updater.rssDao.observeChannelsWithUnreadCount().asLiveData()

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /** true when no update runs and no channel is stored */
    val empty: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { value = mutableLoading.value != true && newsItems.value.isNullOrEmpty() }
        addSource(mutableLoading) { update() }
        addSource(newsItems) { update() }
    }

    private var initialized = false

    /**
     * Loads the feeds once per view model; later calls do nothing.
     */
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        load(context)
    }

    fun refresh() {
        load(getApplication())
    }

    /**
     * Downloads the channel list and the feeds and stores them; [loading] is true meanwhile.
     */
    fun load(context: Context) {
        val appContext = context.applicationContext
        mutableLoading.value = true
        viewModelScope.launch {
            try {
                // the update is shared (Home's news modules join it), so leaving News doesn't cancel it
                withContext(NonCancellable) { updater.refreshRss(appContext) }
            } finally {
                mutableLoading.value = false
            }
        }
    }

}
