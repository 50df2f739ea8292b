package de.talnolor.app.menu;

import android.content.Context;

/**
 * Callback used to handle the navigation to menu items.
 */
public interface NavigationHandler {

    /**
     * Navigate to the specified menu item.
     *
     * @param context the context from which will be navigated
     * @param key     the identifier of which menu item is to be navigated to
     * @return whether the specified menu item could be navigated to
     */
    boolean performNavigation(Context context, String key);
}
