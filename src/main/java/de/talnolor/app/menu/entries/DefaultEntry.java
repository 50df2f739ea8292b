package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Default implementation of a clickable {@link NavigationMenuEntry} with a title and an icon.
 */
public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    /**
     * String resource passed to Context.getText; it must be a valid id, as there is no fallback.
     */
    public final int titleRes;
    /**
     * Zero selects the default drawer text color.
     */
    public final int titleColorRes;
    /**
     * Zero means no icon; getIcon returns null and the adapter hides the icon view.
     */
    public final int iconRes;
    /**
     * False makes the adapter bind no click listener and mark the row non-clickable.
     */
    public final boolean clickable;
    public final PendingIntent clickIntent;

    /**
     * Creates a new entry.
     *
     * @param priority         the priority of the new entry
     * @param backgroundRes    the menu background resource
     * @param titleRes         the string resource to be used as menu title
     * @param titleColorRes    the (optional) color resource to use for the menu title
     * @param iconRes          the (optional) drawable resource to use for the menu icon
     * @param tag              the tag used to identify this entry
     * @param clickable        whether this button should be tappable
     * @param clickIntent      a PendingIntent that gets fired upon click or null if there is no action along this link
     */
    public DefaultEntry(String tag, int priority, @DrawableRes int backgroundRes, @StringRes int titleRes,
                        @ColorRes int titleColorRes, @DrawableRes int iconRes, PendingIntent clickIntent,
                        boolean clickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleColorRes = titleColorRes;
        this.iconRes = iconRes;
        this.clickIntent = clickIntent;
        this.clickable = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Nullable
    @Override
    public Drawable getIcon(Context ctx) {
        // Zero is used as the "no resource" marker, so resource id 0 is never loaded.
        return iconRes == 0 ? null : ContextCompat.getDrawable(ctx, iconRes);
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return clickIntent;
    }

    @Override
    public CharSequence getTitle(Context ctx) {
        return ctx.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context ctx) {
        // Falls back to the default drawer text color when no color resource is given.
        return ContextCompat.getColorStateList(ctx, titleColorRes == 0 ? R.color.haf_drawer_text : titleColorRes);
    }


}
