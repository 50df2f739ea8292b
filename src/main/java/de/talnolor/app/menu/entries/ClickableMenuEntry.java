package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/**
 * An entry whose tap causes some effects that should be handleable from a central location
 */
public interface ClickableMenuEntry {

    /**
     * Returns whether this entry should be rendered as clickable and whether it should react to user gestures.
     *
     * @return whether this entry should be clickable
     */
    boolean isClickable();

    /**
     * If this entry represents a {@link PendingIntent}, return it here
     *
     * @return a intent connected to this entry
     */
    PendingIntent getOnClickIntent();
}
