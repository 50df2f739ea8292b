/*
 * Shows one request log entry in two tabs, request and response, and lets the user share it in
 * full or in compact form. The entry is picked by the "logEntryTimestamp" intent extra and loaded
 * by RequestLogViewModel in a coroutine. Screen change animations are turned off on pause and
 * resume.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.talnolor.spf.R
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import talnolor.LogPagerAdapter
import talnolor.LogTabSelectedListener
import talnolor.RequestLogViewModel
import kotlinx.coroutines.launch
import de.talnolor.utils.setDarkmodeIfAvailable

class LogDetailsActivity : ActivityHost() {

    companion object {
        const val NONE = 0
    }

    private val viewModel: RequestLogViewModel by viewModels()
    private val tabLayoutLazy = lazy { findViewById<TabLayout>(R.id.tabs_log_details) }
    val pagerLazy = lazy { findViewById<ViewPager>(R.id.pager_log_details_view) }

    private val tabLayout: TabLayout?
        get() = tabLayoutLazy.value

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)

        setContentView(de.talnolor.android.R.layout.haf_activity_log_details)
        // Nothing is loaded when the extra is absent; an extra that is present but null is passed
        // on as an empty string.
        if (intent.hasExtra("logEntryTimestamp")) {
            val logEntryTimestamp = intent.getStringExtra("logEntryTimestamp") ?: ""

            // The coroutine lives in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                viewModel.loadLog(this@LogDetailsActivity, logEntryTimestamp)
            }
        }

        // The getter returns the cached lazy value, so the !! sees the same view that passed the
        // ?. check.
        tabLayout?.addTab(tabLayout!!.newTab().apply { setText(R.string.haf_log_request_title) })
        tabLayout?.addTab(tabLayout!!.newTab().apply { setText(R.string.haf_log_response_title) })
        tabLayout?.tabGravity = TabLayout.GRAVITY_FILL

        pagerLazy.value?.adapter = LogPagerAdapter(supportFragmentManager)
        pagerLazy.value?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout?.addOnTabSelectedListener(LogTabSelectedListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MenuInflater(this).inflate(de.talnolor.android.R.menu.haf_logs_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Boolean from shareLog becomes the menu result; the compact item differs only in
            // passing true.
            R.id.menu_share -> viewModel.shareLog(this, false)
            R.id.menu_logs_share_compact -> viewModel.shareLog(this, true)
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Suppress("DEPRECATION")
    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations shows the change with no transition; it is repeated in
        // onResume to cover both directions.
        overridePendingTransition(0, 0)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
        this.setDarkmodeIfAvailable()
    }
}
