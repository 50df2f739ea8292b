/*
 * Wraps one channel with its items as a selectable list item. The channel id decides whether two
 * items are the same, while the channel name serves as both title and key. The unvisited count
 * drives the badge and the highlight. The text getters for subtitle, category, description and
 * summary return null.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.talnolor.android.R;

/**
 * List item for one subscribed RSS channel in the push subscription list. As in
 * PushSubscriptionItem, getCount returns a badge drawable id and getIconRes and getColor return
 * visibilities.
 */
public final class RssChannelViewModel extends SelectableItem<RssChannelWithItems> {

    /**
     * Used only to load the channel's icon drawable.
     */
    public final Context context;

    public RssChannelViewModel(Context context, RssChannelWithItems channel) {
        super(channel);
        this.context = context;
    }

    @Override
    public boolean isSameItem(TreeAdapter.TreeNode otherItem) {
        // Compares channel ids rather than names, so a renamed channel still counts as the same
        // item; items of any other type never match.
        return otherItem instanceof RssChannelViewModel
                && this.value.getChannel().getId().equals(((RssChannelViewModel) otherItem).value.getChannel().getId());
    }

    @Override
    public String getTitle() {
        return this.value.getChannel().getName();
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getKey() {
        // The key follows the channel name, while isSameItem uses the id.
        return getTitle();
    }

    @Override
    public int getOrder() {
        // 1 selects the RSS style of the sub text.
        return 1;
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public int getIconRes() {
        return View.GONE;
    }

    @Override
    public Drawable getIcon() {
        // Uses the channel's own icon, with haf_ic_rss passed as the default.
        return this.value.getChannel().getIconDrawable(context, R.drawable.haf_ic_rss);
    }

    @Override
    public int getCount() {
        // The count is read again on each call. For example, 3 unvisited items give the unread
        // badge and 0 gives 0. isHighlighted uses the same test, so badge and highlight always
        // change together.
        return this.value.countUnvisited() > 0 ? R.drawable.haf_ic_push_badge_unread : 0;
    }

    @Override
    public boolean isHighlighted() {
        return this.value.countUnvisited() > 0;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public int getColor() {
        return View.GONE;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
