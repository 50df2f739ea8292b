package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * An object that may be added to a menu and thus displayed inside the app
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {

    /**
     * The default step size between the priorities of entries
     */
    public static final int ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000;

    @DrawableRes
    public final int backgroundRes;
    /**
     * Lower values sort first.
     */
    public final int priority;
    @NonNull
    public final String tag;

    /**
     * Creates a new navigation item
     *
     * @param priority     the priority of the item to be added
     * @param backgroundRes the (optional) drawable resource used as background
     * @param tag          the unique identifier of this item
     */
    public NavigationMenuEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes) {
        this.tag = tag;
        this.priority = priority;
        this.backgroundRes = backgroundRes;
    }

    /**
     * Returns the priority of this menu
     *
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Returns the unique tag associated with this menu element
     *
     * @return the tag for this element
     */
    public String getTag() {
        return tag;
    }

    @Override
    public int compareTo(NavigationMenuEntry other) {
        // Lower priorities sort first.
        int result = Integer.compare(priority, other.getPriority());
        if (result == 0) {
            // compare tags if the priority is equal to enforce determinism
            result = tag.compareToIgnoreCase(other.getTag());
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Exact class match: a MarkerEntry never equals a DefaultEntry with the same tag.
        if (getClass() != obj.getClass()) {
            return false;
        }

        NavigationMenuEntry other = (NavigationMenuEntry) obj;
        // Identity is the tag only; title, priority or state changes do not affect equality.
        return tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    /**
     * Returns the (optional) background to be used this entry
     *
     * @param ctx the UI owner of the entry
     * @return the background drawable or null
     */
    @Nullable
    public Drawable getBackground(Context ctx) {
        // Zero selects the shared default item background.
        int backgroundResId = backgroundRes == 0 ? R.drawable.haf_draweritem_background : backgroundRes;
        return ContextCompat.getDrawable(ctx, backgroundResId);
    }

    /**
     * Returns the resource to be used for the background
     *
     * @return the background resource
     */
    public final int getBackgroundRes() {
        return backgroundRes;
    }


}
