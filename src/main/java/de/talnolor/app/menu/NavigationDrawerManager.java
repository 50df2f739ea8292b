package de.talnolor.app.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.app.AppCompatActivity;
import talnolor.BaseFragment;
import androidx.appcompat.app.ActionBarDrawerToggle;
import talnolor.Navigation;
import androidx.appcompat.app.ActionBar;
import java.util.Map;

/**
 * Helper class that manages the drawer menu.
 * In order to use the NavigationDrawerManager, users should follow these instructions:
 * <ol>
 *     <li>
 *         In the onCreate of the responsible Activity, instantiate a NavigationDrawerManager and pass
 *         a reference to that activity as well as its view navigation and a NavigationMenuProvider.
 *     </li>
 *     <li>
 *         Override onOptionsItemSelected and return the value from
 *         <p><code>
 *         {@code drawerManager.onOptionsItemSelected(item);}
 *         </code></p>
 *         <p>
 *             This is needed to be able to open/close the drawer via the toolbar.
 *         </p>
 *     </li>
 *     <li>
 *         Override onConfigurationChanged and call
 *         <p><code>
 *         {@code drawerManager.onConfigurationChanged(newConfig);}
 *         </code></p>
 *     </li>
 * </ol>
 *
 * Used classes:
 * <ul>
 *     <li>
 *         SideDrawerBuilder - Provides the titles of the drawer entries
 *     </li>
 * </ul>
 */
public class NavigationDrawerManager implements MenuActionDelegate {

    public String title;
    public boolean swipeWhenDisabled = true;

    public String activeItem;
    public DrawerLayout drawerLayout;
    public View menuView;
    public final MyDrawerToggle drawerToggle;
    public NavigationMenuProvider menuProvider;
    public boolean drawerDisabled = false;
    public boolean drawerEnabled = true;
    public AppCompatActivity activity;

    public final Map<String, Integer> titles;

    public Navigation viewNavigation;

    /**
     * Wires the drawer up in one pass: resolves the layout, creates the toggle, attaches the
     * provider's menu view at the start edge and syncs the toggle icon. The activity must already
     * contain R.id.drawer_layout, or the cast and later calls fail.
     */
    public NavigationDrawerManager(AppCompatActivity activity, Navigation viewNavigation, NavigationMenuProvider menuProvider) {
        this.activity = activity;
        this.viewNavigation = viewNavigation;
        this.menuProvider = menuProvider;

        this.titles = SideDrawerBuilder.getTitles();

        activeItem = null;

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        LinearLayout mainLayout = (LinearLayout) activity.findViewById(de.talnolor.spf.R.id.main_container);

        drawerToggle = new MyDrawerToggle(
                activity,
                drawerLayout,
                de.talnolor.spf.R.string.haf_nav_descr_showdrawer,
                0
        );

        drawerLayout.setDrawerListener(drawerToggle);

        menuView = menuProvider.getNavigationMenu(activity, this);

        // A view can have only one parent, so a menu view the provider reuses is detached from its
        // old parent before being added to the drawer; addView would throw otherwise.
        if (menuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(menuProvider.getDrawerWidth(activity), ViewGroup.LayoutParams.MATCH_PARENT);
        // Gravity.START marks this child as the drawer panel rather than content, so it slides in
        // from the start edge and follows layout direction.
        params.gravity = Gravity.START;

        drawerLayout.addView(menuView, params);

        final ActionBar toolbarController = activity.getSupportActionBar();
        if (toolbarController != null) {
            toolbarController.setDisplayHomeAsUpEnabled(true);
            toolbarController.setHomeButtonEnabled(true);
        }

        // activeItem was set to null just above, so this branch never runs from the constructor;
        // the title is set only once setActiveItem or setTitle is called.
        if (activeItem != null) {
            setTitle(getActiveItemTitle());
            setActiveItem(this.activeItem);
        }

        // Syncing after the listener and home button are set makes the toolbar indicator match the
        // drawer's current open or closed state.
        drawerToggle.syncState();
    }

    public final String getActiveItemTitle() {
        // Unknown identifiers and a zero resource id both yield an empty string instead of a
        // resource lookup.
        Integer titleResId = titles.get(activeItem);
        return titleResId == null || titleResId == 0 ? "" : activity.getString(titleResId);
    }

    /**
     * Once disableDrawer has run this returns early, so later setDrawerEnabled or
     * setSwipeWhenDisabled calls cannot unlock the drawer again.
     */
    public final void updateDrawerState() {
        if (drawerLayout == null || drawerToggle == null || drawerDisabled) {
            return;
        }

        // Swipe stays possible while the indicator is hidden as long as swipeWhenDisabled is true;
        // only both false locks the drawer closed.
        if (drawerEnabled || swipeWhenDisabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        drawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
    }

    /**
     * Closes the Drawer, if it is opened.
     */
    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(menuView);
        }
    }

    /**
     * Disable the Drawer
     */
    public void disableDrawer() {
        drawerDisabled = true;
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public void forceUpdate() {
        drawerToggle.syncState();
    }

    /**
     * Checks whether the drawer is currently opened.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(menuView);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Sets an element as currently active.
     *
     * @param identifier of the drawer entry to be marked as active
     */
    public void setActiveItem(String identifier) {
        // An identifier without a navigation action still reaches the provider's onItemSelected,
        // but activeItem keeps its previous value.
        String activeItemTitle = "";
        NavigationAction navigationAction = NavigationActionProvider.getAction(identifier);
        if (navigationAction != null) {
            NavigationAction previousAction = activeItem == null ? null : NavigationActionProvider.getAction(activeItem);
            if (previousAction != null && TextUtils.equals(title, activity.getString(previousAction.getTitle()))) {
                title = null;
            }
            activeItem = identifier;
            activeItemTitle = activity.getString(navigationAction.getTitle());
        }

        BaseFragment currentPage = viewNavigation.getCurrentView();
        // The title is left alone while the current page is shown as a dialog. Priority is an
        // explicit title, then the active item's title, then the app name.
        if (currentPage == null || !currentPage.getShowsDialog()) {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (activeItemTitle.length() > 0) {
                setTitle(activeItemTitle);
            } else {
                final Resources resources = activity.getResources();
                setTitle(resources.getString(de.talnolor.spf.R.string.haf_app_name_action));
            }
        }
        menuProvider.onItemSelected(activity, identifier);
    }

    /**
     * Used to enable and disable the drawer, not affecting {@link #setSwipeWhenDisabled(boolean) the swipe gesture} setting
     *
     * @param drawerEnabled {@code true} makes the drawer work as normal, {@code false} disables the drawer icon
     *                      and locks the drawer closed unless {@link #setSwipeWhenDisabled(boolean) the swipe gesture} is allowed
     */
    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
        updateDrawerState();
    }

    /**
     * Allows to enable and disable the {@link DrawerLayout drawer's} swipe gesture while the drawer
     * is disabled via {@link #setDrawerEnabled(boolean) drawerEnabled}
     *
     * @param swipeWhenDisabled {@code true} allows to open or close the drawer,
     *                          {@code false} locks the drawer closed
     */
    public void setSwipeWhenDisabled(boolean swipeWhenDisabled) {
        this.swipeWhenDisabled = swipeWhenDisabled;
        updateDrawerState();
    }

    /**
     * Sets the title to be displayed, unless the drawer has been disabled.
     * An empty title falls back to the title of the active item.
     *
     * @param title the title that is to be displayed
     */
    public void setTitle(String title) {
        // An empty title is replaced by the active item's title, which itself may be empty. The
        // value is stored even while the drawer is disabled, but only shown when it is not.
        if (TextUtils.isEmpty(title)) {
            title = getActiveItemTitle();
        }
        this.title = title;
        if (!drawerDisabled && activity != null) {
            activity.setTitle(title);
        }
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    @Override
    public void hideMenu() {
        closeDrawer();
    }

    @Override
    public void showMenu() {
        drawerLayout.openDrawer(menuView);
    }

    /**
     * Drawer toggle that keeps the drawer in front while sliding and tracks when the drawer is opened.
     */
    public static class MyDrawerToggle extends ActionBarDrawerToggle {
        public DrawerLayout drawerLayout;

        public MyDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Webbug.trackEvent("sidedrawer-displayed");
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // Moving the drawer to the front on every slide keeps it drawn above the content
            // during the gesture.
            drawerLayout.bringChildToFront(drawerView);
            drawerLayout.requestLayout();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            final View drawerMenuList = drawerLayout.findViewById(R.id.drawer_list);
            if (drawerMenuList != null) {
                drawerMenuList.invalidate();
            }
        }
    }
}
