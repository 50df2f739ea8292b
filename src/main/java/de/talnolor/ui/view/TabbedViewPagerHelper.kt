package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.spf.R
import talnolor.BaseFragment as ActionFragment
import talnolor.TabInfo
import talnolor.TabPagerAdapter
import talnolor.TabSetupCallback
import talnolor.LocationConverter.openPrefsStorage as getPreferences

/**
 * A helper component that supports including tabs into a Fragment.
 *
 * @param owner The parent fragment that determines the lifecycle of this component.
 * @param tabStyle The [TabStyle] that defines the tabs layout.
 */
open class TabbedViewPagerHelper @JvmOverloads constructor(
    protected val owner: Fragment,
    val tabStyle: TabStyle = TabStyle.TEXT
) {

    /**
     * Whether the user can swipe between the pages.
     */
    @JvmField
    var userInputEnabled: Boolean = false

    var tabLayout: TabLayout? = null

    var viewPager: ViewPager2? = null

    /**
     * Define the tabs that are included in this component.
     */
    protected lateinit var tabs: List<TabInfo>

    /**
     * Define a custom layout for every tab.
     */
    protected open val customTabLayoutRes: Int? = null

    /**
     * Saves the current selection in order to restore it when the tabs are set up again.
     */
    var restoreSelection: Boolean = true

    open fun onViewCreated(view: View) {}

    open fun onTalnolorViewBound(talnolorView: ActionFragment) {}

    val selectedTag: String?
        get() = viewPager?.currentItem?.let { tabs.getOrNull(it)?.tag }

    fun buildTabKey(): String = "tab|" + tabs.joinToString("|") { it.tag }

    /**
     * Use this function to be notified about tab page selection or swapping.
     * The [tabChangeListener] will get notified initially with the current selected tab. The listener is removed when
     * the lifecycle is destroyed.
     */
    fun addTabChangeListener(lifecycle: LifecycleOwner, tabChangeListener: (tag: String) -> Unit) {
        // The callback is fired once by hand so the listener learns the current tab straight away,
        // not just after the next swipe.
        val callback = TabPageChangeCallback(tabChangeListener, this)
        viewPager?.let {
            it.registerOnPageChangeCallback(callback)
            callback.onPageSelected(it.currentItem)
        }

        // The callback is unregistered on the given owner's ON_DESTROY, so it never outlives that
        // lifecycle while the pager may still exist.
        lifecycle.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    viewPager?.unregisterOnPageChangeCallback(callback)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Generate and display tabs.
     */
    fun setupTabs(
        viewPagerResId: Int,
        parent: View,
        tabs: List<TabInfo>,
    ) {
        // Work is tied to the fragment's view lifecycle, not the fragment itself, so it ends when
        // the view is destroyed even if the fragment is kept.
        val lifecycle = owner.viewLifecycleOwner.lifecycle
        // The ActionFragment hook runs once the view lifecycle first reaches RESUMED and is
        // skipped when the owner is not an ActionFragment.
        lifecycle.coroutineScope.launchWhenResumed {
            (owner as? ActionFragment)?.let { onTalnolorViewBound(it) }
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    // The selected tag is saved on view destroy under a key made from all tab
                    // tags, so a different tab set never restores this selection.
                    if (restoreSelection) {
                        val currentTag = selectedTag
                        getPreferences("tabhost").putString(buildTabKey(), currentTag)
                    }
                    lifecycle.removeObserver(this)
                }
            }
        })
        // Tabs must be set before any listener reads them; selectedTag and the page callback index
        // into this list.
        this.tabs = tabs
        // initialize views
        tabLayout = parent.findViewById(R.id.tabs)
        viewPager = parent.findViewById<ViewPager2>(viewPagerResId)

        // Without both views nothing is wired up, but tabs stay assigned and the destroy observer
        // stays registered.
        if (viewPager != null && tabLayout != null) {
            val viewPager = viewPager!!
            val tabLayout = tabLayout!!

            // A single tab needs no tab strip, so it is hidden.
            tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
            viewPager.setPageTransformer(null)
            viewPager.isUserInputEnabled = userInputEnabled
            // The tabs' screens live as long as the tabbed screen, not its view: a view made again (back
            // from another screen) must not restore page states whose fragments are gone.
            viewPager.isSaveEnabled = false
            viewPager.adapter = TabPagerAdapter(tabs, this, owner)
            // The mediator must be attached before custom views are inflated, since attach()
            // creates the tabs that tabCount counts.
            val mediator = TabLayoutMediator(tabLayout, viewPager, false, TabSetupCallback(this, tabs))
            mediator.attach()
            customTabLayoutRes?.let { layout ->
                for (i in 0 until tabLayout.tabCount) {
                    tabLayout.getTabAt(i)?.let { tab ->
                        tab.setCustomView(LayoutInflater.from(tab.view.context).inflate(layout, tab.view, false))
                    }
                }
            }
            if (restoreSelection) {
                val prefs = getPreferences("tabhost")
                val key = buildTabKey()
                if (prefs.contains(key)) {
                    // A stored tag no longer in the list gives index -1, which is passed on to
                    // setCurrentItem as is.
                    val lastKey = prefs.getString(key)
                    val tabIndex = tabs.indexOfFirst { it.tag == lastKey }
                    viewPager.setCurrentItem(tabIndex, false)
                }
            }
        }
    }

    /**
     * Maps a page position to its tab tag; the position must be within the helper's current tab
     * list.
     */
    class TabPageChangeCallback(
        private val tabChangeListener: (tag: String) -> Unit,
        private val helper: TabbedViewPagerHelper,
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            tabChangeListener(helper.tabs[position].tag)
        }
    }

    /**
     * The style that defines the tab layout design.
     */
    enum class TabStyle {
        /**
         * This style provides a tab layout that shows only the labels.
         */
        TEXT,

        /**
         * This style provides an icon tab that shows only the icons.
         */
        ICON,

        CUSTOM,

        HOME_MODULE
    }
}
