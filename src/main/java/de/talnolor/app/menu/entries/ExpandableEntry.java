package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

/**
 * A expandable and collapsible entry that provides options to add its subitems.
 */
public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    /**
     * Shown while expanded, through getExpandIndicator.
     */
    @DrawableRes
    public final int expandedIndicatorRes;
    @DrawableRes
    public final int collapsedIndicatorRes;
    @StringRes
    public final int titleRes;
    @ColorRes
    public final int titleColorRes;
    @DrawableRes
    public final int iconRes;
    /**
     * Shared by reference with entries made by toggleExpand; getChildren copies, so callers cannot
     * mutate it.
     */
    public final List<NonExpandableEntry> children;
    /**
     * Final: expand state changes only by creating a new entry with toggleExpand.
     */
    public final boolean expanded;
    public final boolean clickable;
    public final PendingIntent clickIntent;

    /**
     * Creates a new entry.
     *
     * @param priority                the priority of this item
     * @param backgroundRes           the (optional) background drawable resource
     * @param titleRes                the headline resource
     * @param titleColorRes           the (optional) title textColor resource
     * @param expanded                whether this entry is collapsed or expanded
     * @param iconRes                 the (optional) icon drawable resource
     * @param collapsedIndicatorRes   the icon resource to be used when collapsed
     * @param expandedIndicatorRes    the icon resource used when expanded
     * @param children                the list of children entries. May be empty
     * @param clickable        whether this button should be tappable
     * @param clickIntent      a PendingIntent that gets fired upon click or null if there is no action along this link
     */
    public ExpandableEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes, @StringRes int titleRes, @ColorRes int titleColorRes,
                           boolean expanded, @DrawableRes int iconRes, @DrawableRes int collapsedIndicatorRes, @DrawableRes int expandedIndicatorRes,
                           @NonNull List<NonExpandableEntry> children, PendingIntent clickIntent, boolean clickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleColorRes = titleColorRes;
        this.expanded = expanded;
        this.iconRes = iconRes;
        this.collapsedIndicatorRes = collapsedIndicatorRes;
        this.expandedIndicatorRes = expandedIndicatorRes;
        this.children = children;
        this.clickIntent = clickIntent;
        this.clickable = clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns a copy of the children of this entry. The list may be empty if no children should be displayed.
     *
     * @return a copy of the list of all children that are currently assigned to this entry.
     */
    @NonNull
    public List<NonExpandableEntry> getChildren() {
        // A copy, so the adapter's addAll cannot change this entry's children.
        return new ArrayList<>(children);
    }

    @Nullable
    public Drawable getExpandIndicator(Context ctx) {
        // Unlike the icon, an indicator resource of 0 is not special-cased and is passed on to be
        // loaded.
        int indicatorRes = expanded ? expandedIndicatorRes : collapsedIndicatorRes;
        return ContextCompat.getDrawable(ctx, indicatorRes);
    }

    @Nullable
    @Override
    public Drawable getIcon(Context ctx) {
        return iconRes == 0 ? null : ContextCompat.getDrawable(ctx, iconRes);
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return clickIntent;
    }

    @Nullable
    @Override
    public CharSequence getTitle(Context ctx) {
        return ctx.getText(titleRes);
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(Context ctx) {
        return ContextCompat.getColorStateList(ctx, titleColorRes == 0 ? R.color.haf_drawer_text : titleColorRes);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Toggles the expand state and returns the new item
     *
     * @return a new item with the toggled expand state
     */
    public ExpandableEntry toggleExpand() {
        // Keeps the same tag, so equals treats the new entry as the same as this one even though
        // the state differs.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleColorRes, !expanded,
                iconRes, collapsedIndicatorRes, expandedIndicatorRes, children, clickIntent, clickable);
    }

    /**
     * Creates a new entry with the same title, icon and color as this one but with the given list of children as
     * replacement.
     *
     * @param childList the new list of children
     * @return a new entry with the given {@code childList}
     */
    @NonNull
    public ExpandableEntry updateChildren(List<NonExpandableEntry> childList) {
        // Expand state and all other fields are kept; only the children change.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleColorRes, this.expanded,
                iconRes, collapsedIndicatorRes, expandedIndicatorRes, childList, clickIntent, clickable);
    }
}
