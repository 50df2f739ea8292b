package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * An entry implementation that has a fixed state and cannot change its icon nor its title or color.
 */
public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    /**
     * Fixed text; getTitle returns it regardless of context, so it is not re-translated.
     */
    public final CharSequence title;
    public final int textColorRes;
    /**
     * Returned as is; the adapter copies it through its constant state before showing it.
     */
    public final Drawable icon;

    /**
     * Creates a new constant drawer item without interaction.
     *
     * @param priority      the priority of this item
     * @param backgroundRes the (optional) background drawable resource
     * @param title         the title to be rendered
     * @param textColorRes  the (optional) color to be used for the title
     * @param icon          the (optional) icon to be at the start of the entry
     */
    public SimpleEntry(String tag, int priority, @DrawableRes int backgroundRes, @NonNull CharSequence title, @ColorRes int textColorRes, @Nullable Drawable icon) {
        super(tag, priority, backgroundRes);
        this.title = title;
        this.textColorRes = textColorRes;
        this.icon = icon;
    }

    public final int getTextColorRes() {
        return textColorRes;
    }

    @NonNull
    @Override
    public CharSequence getTitle(Context ctx) {
        return title;
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(Context ctx) {
        // Defaults to the tab text color, unlike the drawer color used by other entries.
        return ContextCompat.getColorStateList(ctx, textColorRes == 0 ? R.color.haf_tab_text : textColorRes);
    }

    @Nullable
    @Override
    public Drawable getIcon(Context ctx) {
        return icon;
    }

}
