package de.talnolor.app.menu;

import androidx.activity.ComponentActivity;

import talnolor.Navigation;
/**
 * An action, which is triggered by clicking a specific entry in the navigation menu.
 */
public interface NavigationAction {

    /**
     * The tag for this entry
     *
     * @return A unique tag which does not change throughout app
     */
    String getTag();

    /**
     * @return A Resource Id to a String which will be used as the label
     */
    int getTitle();

    /**
     * @return A Resource Id to a Drawable which will be used as icon
     */
    int getIcon();

    /**
     * If true a badge will be shown
     */
    boolean getHasBadge();

    /**
     * Triggers the action behind the entry
     *
     * @param activity   Current top-level activity
     * @param navigation The corresponding Navigation
     */
    void execute(ComponentActivity activity, Navigation navigation);
}
