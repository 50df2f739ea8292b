/*
 * Debug information screen with four tabs (logging, runtime, build info, library versions) kept in
 * step with a ViewPager. Tab selections go to DebugTabListener, and page swipes move the tab
 * indicator through TabLayoutOnPageChangeListener.
 */
package de.talnolor.app.debug

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.talnolor.spf.R
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import talnolor.DebugTabListener
import talnolor.MainPagerAdapter
import de.talnolor.utils.setDarkmodeIfAvailable

class DebugInfoActivity : ActivityHost() {

    companion object {
        const val NONE = 0
    }

    /**
     * The lazy lookup runs on first access and caches its result, so it must not be read before
     * setContentView, or a null would be cached.
     */
    private val tabLayoutLazy = lazy { findViewById<TabLayout>(R.id.tabs_debug_info) }
    @JvmField
    val pagerLazy = lazy { findViewById<ViewPager>(R.id.pager_debug_info) }

    private val tabLayout: TabLayout?
        get() = tabLayoutLazy.value

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)

        setContentView(de.talnolor.android.R.layout.haf_activity_debuginfo)
        val tabLayout = tabLayout
        // Without the tab layout no tabs are added and no pager adapter is set.
        if (tabLayout != null) {
            tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.haf_debuginfo_logging) })
            tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.haf_debuginfo_runtime) })
            tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.haf_debuginfo_build_info) })
            tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.haf_debuginfo_lib_versions) })
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL

            pagerLazy.value?.adapter = MainPagerAdapter(supportFragmentManager)
        }

        // Swipes on the pager update the selected tab, while the tab listener below handles taps
        // on a tab.
        pagerLazy.value?.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )
        tabLayout?.addOnTabSelectedListener(
            DebugTabListener(this)
        )
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, not just in onCreate, so the helper runs each time the screen
        // returns.
        this.setDarkmodeIfAvailable()
    }
}
