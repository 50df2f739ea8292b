package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Title-only entry; the adapter marks its title view as an accessibility heading.
 */
public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    /**
     * String resource for the title, resolved with Context.getText at bind time.
     */
    public final int titleRes;
    public final int titleColorRes;

    /**
     * Creates a new entry
     *
     * @param priority     the priority of this entry
     * @param backgroundRes the (optional) background drawable resource
     * @param titleRes     the headline resource
     * @param titleColorRes    the (optional) text title color resource
     * @param tag          a tag for identifying this entry on menu changes
     */
    public HeadlineEntry(String tag, int priority, @DrawableRes int backgroundRes,
                         @StringRes int titleRes, @ColorRes int titleColorRes) {
        super(tag, priority, backgroundRes);

        this.titleRes = titleRes;
        this.titleColorRes = titleColorRes;
    }

    @NonNull
    @Override
    public CharSequence getTitle(Context ctx) {
        return ctx.getText(titleRes);
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(Context ctx) {
        // Defaults to the drawer item title color, which differs from the default for clickable
        // entries.
        return ContextCompat.getColorStateList(ctx, titleColorRes == 0 ? R.color.haf_draweritem_title : titleColorRes);
    }
}
