/*
 * A home-screen pager block that shows the items of one RSS channel and keeps them current.
 * observeOwner keeps only a weak reference to the lifecycle owner, subscribes to the updater's
 * events and then calls refresh. When setBusy reports the end of loading, observeChannel turns the
 * DAO flow for channelId into LiveData and feeds it to channelObserver, and the stored error
 * message is shown again. The pager page is saved on detach and restored on attach. channelId must
 * be set, and observeOwner must have run, before observeChannel or a refresh that reloads.
 */
package de.talnolor.home.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeContent
import talnolor.AppConfig
import talnolor.LiveDataDispatcher
import talnolor.MapListener
import talnolor.ModuleRefreshable
import talnolor.ObserverDispatcher
import talnolor.Refreshable
import talnolor.RssChannelWithItems
import talnolor.RssDataUpdater
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import java.lang.ref.WeakReference

/**
 * The view for the RSS-blocks in home screen
 */
open class HomeModuleRssView : HomeModulePagerView, Refreshable, ModuleRefreshable, MapListener {
    /**
     * String resource for the fallback caption; 0 or less means no fallback caption.
     */
    var captionResId = 0
    var title: String? = null
    lateinit var channelId: String
    /**
     * Page saved on detach; -1 means there is nothing to restore.
     */
    var savedPagerPosition = -1
    /**
     * Starts at 0, so the first refreshIfDue with a positive interval always refreshes.
     */
    var lastRefreshTime: Long = 0
    var channelData: LiveData<RssChannelWithItems?>? = null

    @JvmField
    var errorMessage: String? = null
    /**
     * Only when true does refresh start a background reload, which needs contentRef.
     */
    var refreshOnAttach = false
    /**
     * Weak, so this view does not keep a destroyed owner alive; callers must handle get()
     * returning null.
     */
    var contentRef: WeakReference<LifecycleOwner?>? = null
    /**
     * False while loading, so error text is then only stored, not written to the view.
     */
    var textVisible = true
    val channelObserver: ObserverDispatcher = ObserverDispatcher(4, this)
    /**
     * Minutes between automatic refreshes; 0 turns refreshIfDue off.
     */
    var refreshIntervalMinutes: Int = AppConfig.instance.getInt(
        "HOME_MODULE_RSS_REFRESH_INTERVAL",
        0
    )
    var adapter: RssItemAdapter? = null


    constructor(context: Context) : super(context) {
        setupPager(
            R.layout.haf_view_home_module_rss,
            de.talnolor.spf.R.id.home_module_rss_pager,
            de.talnolor.spf.R.id.home_module_rss_pager_indicator
        )
        adapter = RssItemAdapter(getContext())
        setPagerAdapter(adapter)
    }

    override fun observeOwner(fragment: FragmentManager, owner: LifecycleOwner) {
        contentRef = WeakReference<LifecycleOwner?>(owner)
        RssDataUpdater.instance.events.observeContent(
            owner,
            LiveDataDispatcher(3, this)
        )
        // attached: a view that loads its channel itself (refreshOnAttach) reloads the feed, whose
        // finished event makes it observe the channel
        refresh()
    }

    override fun refreshIfDue() {
        // Whole minutes are compared. With an interval of 15 and a last refresh 894000 ms ago,
        // 894000 / 60000 gives 14, so nothing happens.
        if (refreshIntervalMinutes == 0) return
        val now = System.currentTimeMillis()
        val diff = now - lastRefreshTime
        val diffInMin = diff / (60 * 1000)
        if (diffInMin >= refreshIntervalMinutes) refresh()
    }

    override fun refresh() {
        // The timestamp is updated even when no reload starts, which still resets the refreshIfDue
        // interval.
        lastRefreshTime = System.currentTimeMillis()
        if (refreshOnAttach) {
            val owner = contentRef!!.get()
            if (owner != null) RssDataUpdater.instance.refreshInBackground(getContext(), owner)
        }
        // Clears any old error when a refresh begins.
        setErrorMessage(null)
    }

    override fun setBusy(isLoading: Boolean) {
        textVisible = !isLoading
        if (textVisible) {
            // Loading has finished, so the channel is observed afresh and the held message is
            // shown again.
            observeChannel()
            setErrorMessage(errorMessage)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val position = savedPagerPosition
        val pager = this.pager
        if (position >= 0 && pager != null) {
            val adapter = this.adapter
            // The item count may have shrunk while detached, so an out-of-range page is not
            // restored.
            if (adapter != null && position < adapter.getItemCount()) {
                pager.setCurrentItem(savedPagerPosition)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val pager = this.pager
        savedPagerPosition = if (pager != null) pager.getCurrentItem() else -1
    }

    fun observeChannel() {
        // Detaches the shared observer from the previous LiveData so it never listens to two
        // channel sources.
        if (channelData != null) channelData!!.removeObserver(channelObserver)
        val rssDataUpdater = RssDataUpdater.instance
        val flow = rssDataUpdater.rssDao.observeChannel(channelId)
        channelData = flow.asLiveData()
        val owner = contentRef!!.get()
        // If the owner is gone, the new LiveData is kept but not observed.
        if (owner != null) channelData!!.observe(owner, channelObserver)
    }

    fun updateCaption(channel: RssChannelWithItems?) {
        // Null channels and empty names fall back to the resource caption, or to no caption.
        if (channel == null || TextUtils.isEmpty(channel.channel.name)) {
            setCaption(if (captionResId > 0) getContext().getText(captionResId) else null)
        } else {
            setCaption(channel.channel.name)
        }
    }

    /**
     * Always stores the message, null included, so setBusy can show it once loading ends.
     */
    open fun setErrorMessage(message: String?) {
        errorMessage = message
        if (textVisible) {
            ViewUtils.setTextAndVisibility(
                findViewById<TextView?>(de.talnolor.spf.R.id.home_module_error_text),
                message
            )
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
