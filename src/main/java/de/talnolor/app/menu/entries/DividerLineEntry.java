package de.talnolor.app.menu.entries;

import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

/**
 * An entry that is only useful for rendering separative lines onto a menu.
 */
public class DividerLineEntry extends NonExpandableEntry {

    /**
     * Null means no explicit color was given.
     */
    public final ColorStateList lineColor;

    /**
     * Creates a new entry.
     *
     * @param priority  the priority
     * @param lineColor the (optional) line color
     * @param tag       the tag of this entry
     */
    public DividerLineEntry(String tag, int priority, @Nullable ColorStateList lineColor) {
        // Background resource 0, so getBackground uses the default item background.
        super(tag, priority, 0);
        this.lineColor = lineColor;
    }

    @Nullable
    public ColorStateList getLineColor() {
        return lineColor;
    }
}
