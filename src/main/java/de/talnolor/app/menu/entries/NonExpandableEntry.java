package de.talnolor.app.menu.entries;

import androidx.annotation.DrawableRes;

/**
 * An entry that can be rendered on a flat menu e.g. a drawer
 */
public abstract class NonExpandableEntry extends NavigationMenuEntry {

    /**
     * Creates a new entry.
     * @param tag the tag of this element
     * @param priority the priority of this element
     * @param backgroundRes the (optional) background resource
     */
    public NonExpandableEntry(String tag, int priority, @DrawableRes int backgroundRes) {
        // Expandable entries only take these as children, so children can never nest further.
        super(tag, priority, backgroundRes);
    }
}
