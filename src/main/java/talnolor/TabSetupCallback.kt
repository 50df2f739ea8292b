/*
 * A single class serves four unrelated callback roles, and each method reinterprets owner and
 * argument for its own role. These pairs are a SmartLocationResourceProvider and Context for
 * initials icons, a TabbedViewPagerHelper and tab list for tab setup, a TicketAdapter and view
 * holder for visibility, and a flyout click listener and view for follow mode. Each method casts
 * both values on entry, so a callback built with the wrong pair fails with ClassCastException only
 * when that method runs.
 */
package talnolor

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.arch.core.util.Function as ValueFunction

import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.spf.R
import de.talnolor.ticketing.Ticket
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.TabbedViewPagerHelper

class TabSetupCallback(val owner: Any, val argument: Any) :
    ValueFunction<String, Drawable?>,
    LiveMapTrainFlyout.SuccessCallback,
    ViewStateListener,
    VisibilityTracker.Listener,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Falls back to the placeholder drawable when the provider has no icon for the given initials.
     */
    override fun apply(args: String): Drawable? {
        val context = argument as Context
        val icon = (owner as SmartLocationResourceProvider).getIconForInitials(args)
        return if (icon != null) {
            icon.loadDrawable(context)
        } else {
            ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val tabbedViewPagerHelper = owner as TabbedViewPagerHelper
        val tabs = argument as List<TabInfo>

        // ICON style puts the title only into the content description; every other style shows it
        // as tab text.
        if (tabbedViewPagerHelper.tabStyle == TabbedViewPagerHelper.TabStyle.ICON) {
            tab.setContentDescription(tabs[position].titleResId)
        } else {
            tab.setText(tabs[position].titleResId)
        }
        // tab icon, not shown in the text-only style
        tabs[position].badgeCount.let { badgeCount ->
            if (badgeCount.toInt() != 0 && tabbedViewPagerHelper.tabStyle != TabbedViewPagerHelper.TabStyle.TEXT) {
                badgeCount
            } else {
                null
            }
        }?.let {
            tab.setIcon(it.toInt())
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        val adapter = owner as TicketAdapter
        val holder = argument as TicketAdapter.EntryViewHolder
        // Only becoming visible reports the ticket, and a position with no ticket is skipped.
        if (visible) {
            val ticket: Ticket? = adapter.getTicket(holder.getTicketPosition())
            if (ticket != null) {
                adapter.viewModel.onTicketShown(ticket)
            }
        }
    }

    /**
     * Starts following the flyout's current journey, announces this for accessibility, marks the
     * clicked view selected and logs a tracking event.
     */
    override fun onSuccess() {
        val flyout =
            (owner as LiveMapTrainFlyout.FollowModeClickListener).flyout
        flyout.followController.setJourney(flyout.journeyParams.getJourney())
        flyout.viewModel.announce(de.talnolor.android.map.R.string.haf_descr_map_pursuit_on)
        (argument as View).isSelected = true
        Webbug.trackEvent("mapflyout-followmode-enabled")
    }
}
