package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An entry similar to {@link DefaultEntry} that allows to highlight itself and to toggle badge visibility.
 */
public class MarkerEntry extends DefaultEntry {
    /**
     * Badge states used by the adapter: unread always shows a badge, read depends on a setting,
     * off hides it.
     */
    public static final int BADGE_UNREAD = 1;
    public static final int BADGE_READ = 2;
    public static final int BADGE_OFF = 3;

    /**
     * When true, the adapter swaps in the highlight text color and the highlight icon, replacing
     * the configured ones.
     */
    public final boolean highlighted;
    public final int badgeState;

    /**
     * Creates a new entry.
     *
     * @param priority     the priority of this entry
     * @param backgroundRes the (optional) background drawable resource
     * @param titleRes     the string resource to use as title
     * @param titleColorRes    the (optional) text color resource
     * @param iconRes      the (optional) drawable resource for the icon
     * @param tag          the id that identifies this element and allows to change its properties later on.
     * @param onClick      the PendingIntent that is fired if the item is tapped
     * @param clickable    whether this entry should be tappable
     * @param highlighted  whether this entry should be displayed highlighted or not
     * @param badgeState   the default state of the badge to set
     */
    public MarkerEntry(String tag, int priority, @DrawableRes int backgroundRes,
                       @StringRes int titleRes, @ColorRes int titleColorRes,
                       @DrawableRes int iconRes, PendingIntent onClick, boolean clickable, @BadgeState int badgeState,
                       boolean highlighted) {
        super(tag, priority, backgroundRes, titleRes, titleColorRes, iconRes, onClick, clickable);
        this.badgeState = badgeState;
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Activates or cancels the highlighting
     *
     * @param highlighted whether this item should appear highlighted
     */
    @CheckResult
    public MarkerEntry activateHighlighting(boolean highlighted) {
        // Returns a copy; since the tag is unchanged, the copy equals this entry.
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleColorRes,
                iconRes, clickIntent, clickable, badgeState, highlighted);
    }

    /**
     * Marker only, with no IntDef values, so lint does not enforce the badge constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeState {
    }

    public int getBadgeState() {
        return badgeState;
    }

    /**
     * Activate or hide the badge state
     *
     * @param badgeState one of {@link #BADGE_OFF}, {@link #BADGE_READ} or {@link #BADGE_UNREAD}
     * @return a new instance with the changed badge state
     */
    @CheckResult
    public MarkerEntry setBadgeState(@BadgeState int badgeState) {
        // Unlike its name, this leaves the entry unchanged and returns a new one, which is why the
        // result must be used.
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleColorRes,
                iconRes, clickIntent, clickable, badgeState, highlighted);
    }

}
