package talnolor

import android.view.View
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.hideKeyboard

/**
 * A utility class to perform a refresh operation on navigation
 * for [TalnolorBaseActivity] instances.
 *
 * Take a look at [ActivityRefresher] documentation
 * for details.
 */
class MainActivityRefresher(private val activity: TalnolorBaseActivity) :
    ActivityRefresher {
    /**
     * Refresh activity navigation manually to handle update of current fragment.
     */
    override fun refreshNavigation() {
        // The keyboard is only hidden when a content frame exists; a null frame skips it without
        // error.
        activity.contentFrame?.let {
            // Hide keyboard on each navigation action
            activity.hideKeyboard(it)
        }
        // close any open options menu
        activity.closeOptionsMenu()

        // With no current fragment there is nothing to adapt, so banner, drawer, bottom navigation
        // and toolbar stay as they were.
        val currentFragment = activity.navigation!!.currentView ?: return
        ScreenUtils.setNavigationBannerSupported(activity, currentFragment.supportsNavigationBanner())
        activity.invalidateOptionsMenu()

        // ensure drawer is closed
        if (activity.hasNavigationDrawer()) {
            val drawerManager = activity.drawerManager
            if (drawerManager != null) {
                drawerManager.closeDrawer()
                // the shown page's entry marked, then the screen's own title (none: the entry's)
                drawerManager.setActiveItem(activity.navigation!!.currentPage?.tag)
                drawerManager.setTitle(currentFragment.title)
                drawerManager.setSwipeWhenDisabled(currentFragment.supportsNavigationDrawer())
                // enable drawer if on "top level"
                val navigation = activity.navigation!!
                // The drawer manager is read again here, so a null at this point skips the
                // top-level handling.
                if (navigation.currentPage != null && activity.drawerManager != null) {
                    val currentView: BaseFragment? = navigation.currentView
                    val pageList = navigation.backStacks[navigation.currentPage]
                    val pageSize = pageList?.states?.size ?: 0
                    // A page stack with zero or one entry counts as top level, and so does a key
                    // with no stack.
                    val isOnTopLevel = pageSize <= 1
                    val manager = activity.drawerManager
                    if (manager != null) {
                        if (manager.isDrawerDisabled) {
                            // toggle the up indicator manually while the drawer is disabled
                            val toolbarController = activity.supportActionBar
                            // While the drawer is disabled, the up arrow shows exactly when the
                            // user is below the top level.
                            toolbarController?.setDisplayHomeAsUpEnabled(!isOnTopLevel)
                        } else {
                            // control drawer manually
                            manager.setDrawerEnabled(
                                isOnTopLevel && currentView != null
                                        && currentView.supportsNavigationDrawer()
                                        && !currentView.hasInternalBackStates()
                            )
                        }
                    }
                }
            }
        } else if (!activity.hasNavigationDrawer()) {
            // Without a navigation drawer, both the drawer and swiping are switched off so neither
            // can open.
            val drawerManager = activity.drawerManager
            if (drawerManager != null) {
                drawerManager.setDrawerEnabled(false)
                drawerManager.setSwipeWhenDisabled(false)
            }
        }

        // Show bottom navigation only if supported by feature and current view
        val hasBottomNavigation = (activity.hasBottomNavigation()
                && currentFragment.supportsBottomNavigation())
        ViewUtils.setVisible(activity.bottomNavigationView, hasBottomNavigation)

        // The activity's own refresh runs after the drawer and bottom navigation state have been
        // set.
        activity.refreshNavigation()

        // Hide app bar if the current view wants to
        val contentFragment = activity.navigation!!.currentView

        // Fragments shown as dialogs leave the toolbar visibility untouched.
        if (contentFragment != null && !contentFragment.showsDialog) {
            activity.findViewById<View>(R.id.toolbar).visibility =
                if (contentFragment.hidesAppBarOnShow()) View.GONE else View.VISIBLE
        }
    }
}
