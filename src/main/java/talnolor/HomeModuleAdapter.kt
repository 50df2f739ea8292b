package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.home.view.PositioningCallback
import de.talnolor.home.view.RssItemAdapter
import de.talnolor.data.rss.RssItem
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.CustomListView
import java.io.Serializable

/**
 * Lists the views of the visible home screen modules. The views are built by the observer of the
 * visible modules (LiveDataDispatcher kind 1), which stores [modules] and [views] and then calls
 * [notifyModulesChanged].
 */
class HomeModuleAdapter(
    @JvmField val activity: FragmentActivity,
    @JvmField val navigation: FragmentPagerState,
    @JvmField val fragment: HomeFragment,
) : BaseListAdapter() {

    /** The modules the current [views] were built for; null until the first list arrives. */
    @JvmField
    var modules: List<HomeModule>? = null

    /** The module views in the order of [modules]. */
    @JvmField
    val views = ArrayList<HomeModuleView>()

    /** The module views, for the home screen's refresh and lifecycle passes. */
    val moduleViews: List<HomeModuleView>
        get() = views

    /** The controller of the one-field search module, shared by its views. */
    @JvmField
    val searchController = HomeModuleOneFieldSearchController(activity, navigation, fragment)

    /** The last position result, handed to modules that are built after it arrived. */
    var lastPosition: GeoPositioning? = null
    var lastResult: PositioningCallback.PositioningResult? = null

    init {
        fragment.viewModel!!.visibleModules.observe(fragment.viewLifecycleOwner, LiveDataDispatcher(1, fragment))
    }

    override fun getCount(): Int = views.size

    override fun getView(parent: CustomListView, position: Int): View {
        val view = views[position]
        // A view is kept across rebuilds of the list, so it is taken out of its former parent.
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        return view
    }

    /**
     * Rebuilds the list after [modules] and [views] were replaced, and gives new position-aware
     * modules the last known position.
     */
    fun notifyModulesChanged() {
        val position = lastPosition
        val result = lastResult
        if (result != null) {
            for (view in views) {
                if (view is PositioningCallback) {
                    view.onPositionChanged(position, result, true)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Brings module views that were built while the home screen was already resumed up to date:
     * refreshable modules refresh when due.
     */
    fun resumeModules() {
        for (view in views) {
            view.setRefreshPaused(false)
            if (view is ModuleRefreshable) {
                view.refreshIfDue()
            }
        }
    }

    /**
     * The view of the RSS module with the given index (RSS_0 to RSS_3); it loads its channel
     * itself when attached.
     */
    fun createIndexedModule(index: Int): HomeModuleView {
        return createRssView(activity, navigation, createRssConfig(index, activity), true)
    }

    /**
     * A position request has started: position-aware modules show that they are busy until
     * [updateLocation] delivers its result.
     */
    fun onLocationRequested() {
        for (view in views) {
            if (view is PositioningCallback) {
                view.setBusy(true)
            }
        }
    }

    /**
     * Hands a position result to the position-aware modules; [position] is null unless the
     * result is FOUND.
     */
    fun updateLocation(position: GeoPositioning?, result: PositioningCallback.PositioningResult, firstFix: Boolean) {
        lastPosition = position
        lastResult = result
        for (view in views) {
            if (view is PositioningCallback) {
                view.setBusy(false)
                view.onPositionChanged(position, result, firstFix)
            }
        }
    }

    /**
     * The configuration of one RSS module or tab.
     *
     * @property index the index of the RSS module (0 to 3)
     * @property titleResId the caption resource of the module, 0 if the app defines none
     * @property channelId the id of the RSS channel the module shows
     */
    class RssConfig(
        @JvmField val index: Int,
        @JvmField val titleResId: Int,
        @JvmField val channelId: String,
    ) : Serializable

    companion object {
        /**
         * The configuration of the RSS module with this index: the caption resource
         * haf_title_home_module_rss_INDEX, if the app defines it, and the channel named by the
         * HOME_MODULE_RSS_INDEX_CHANNEL setting (the index itself by default).
         */
        @JvmStatic
        fun createRssConfig(index: Int, context: Context): RssConfig {
            val titleResId = context.resources.getIdentifier("haf_title_home_module_rss_$index", "string", context.packageName)
            val channelId = AppConfig.instance.getStringOrDefault("HOME_MODULE_RSS_${index}_CHANNEL", index.toString())
            return RssConfig(index, titleResId, channelId)
        }

        /**
         * A view showing the channel of [config]. With [refreshOnAttach] the view reloads the feed
         * itself; tabs leave that to their tab module.
         */
        @JvmStatic
        fun createRssView(context: Context, navigation: FragmentPagerState, config: RssConfig, refreshOnAttach: Boolean): HomeModuleRssView {
            val view = HomeModuleRssView(context)
            view.captionResId = config.titleResId
            view.channelId = config.channelId
            view.refreshOnAttach = refreshOnAttach
            view.updateCaption(null)
            // a tapped item opens its item screen, titled with the module's caption, as News does
            view.adapter!!.itemClickListener = object : RssItemAdapter.ItemClickListener {
                override fun onItemClick(item: RssItem?) {
                    val caption = view.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text
                    navigation.showViewAt(NewsItemScreen.NewsItemViews.newInstance(caption.toString(), item!!), 7)
                }
            }
            return view
        }
    }
}
