package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * A menu provider for the navigation menu items.
 * <p>
 * The NavigationMenuProvider is used to attach the specified navigation menu items
 * to the app's drawer view.
 */
public interface NavigationMenuProvider extends Parcelable {

    /**
     * Intent extra key for the drawer
     */
    String INTENT_EXTRA_DRAWER = "de.talnolor.app.menu.drawer";

    /**
     * Adds a new navigation menu item entry programmatically.
     *
     * @param item the entry to add to the entry pool
     */
    void addEntry(NavigationMenuEntry item);

    /**
     * Applies pending changes.
     */
    void applyPendingChanges();

    /**
     * Getter for the drawer width
     *
     * @param activity the calling activity
     * @return the width of the drawer
     */
    int getDrawerWidth(Activity activity);

    /**
     * Kept for older callers; the Activity overload is the one the drawer manager uses.
     */
    @Deprecated
    int getDrawerWidth(Context context);

    /**
     * Produces the navigation menu
     *
     * @return navigation menu for the activity
     */
    View getNavigationMenu(Activity activity, MenuActionDelegate menuActionDelegate);

    /**
     * Informs about which navigation menu item is currently selected
     */
    void onItemSelected(Context context, String identifier);

    /**
     * Removes a menu entry from the entry pool
     *
     * @param item the entry to remove from the pool
     */
    void removeEntry(NavigationMenuEntry item);

}
