/*
 * Presents one PushEventSource as a selectable list item. The title, destination, flag subtitle
 * and extra info come from the subscription, and the badge and highlight come from its events.
 * Flags from AppSettings and AppConfig decide which buttons show and whether the item can be
 * removed. isSameItem matches items by subscription id, while isSameContent compares the shown
 * texts and the badge.
 */
package talnolor;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.PushUtils;

import java.util.Objects;

public final class PushSubscriptionItem extends SelectableItem<PushEventSource> {

    /**
     * Used for drawables, resources and the generated texts.
     */
    public final Context context;

    public PushSubscriptionItem(Context context, PushEventSource pushEventSource) {
        super(pushEventSource);
        this.context = context;
    }

    @Override
    public boolean isSameContent(TreeAdapter.TreeNode otherItem) {
        // Compares the subtitle, badge and summary, then defers to the superclass for the rest.
        return otherItem instanceof PushSubscriptionItem
                && Objects.equals(getSubtitle(), ((PushSubscriptionItem) otherItem).getSubtitle())
                && Objects.equals(getCount(), ((PushSubscriptionItem) otherItem).getCount())
                && Objects.equals(getSummary(), ((PushSubscriptionItem) otherItem).getSummary())
                && super.isSameContent(otherItem);
    }

    @Override
    public boolean isSameItem(TreeAdapter.TreeNode otherItem) {
        if (!(otherItem instanceof PushSubscriptionItem)) {
            return false;
        }
        PushSubscriptionItem other = (PushSubscriptionItem) otherItem;
        // Two items count as the same entry when their subscription ids are equal, whatever their
        // events or texts.
        return this.value.getSubscription().getId().equals(other.value.getSubscription().getId());
    }

    @Override
    public int getOrder() {
        // Every item reports the same order, 0.
        return 0;
    }

    @Override
    public String getTitle() {
        return this.value.getSubscription().getStartLocationName();
    }

    @Override
    public CharSequence getSubtitle() {
        return PushAboViews.describeMonitorFlags(context, this.value.getSubscription());
    }

    @Override
    public int getIconRes() {
        // Returns 0 only for an interval subscription with non-empty monitor-flag text, and 8
        // otherwise. The flag text is built again here rather than taken from getSubtitle.
        return (this.value.getSubscription() instanceof IntervalPushAbo && !PushAboViews.describeMonitorFlags(context, this.value.getSubscription()).isEmpty()) ? 0 : 8;
    }

    @Override
    public Drawable getIcon() {
        // Interval subscriptions get the interval icon. All other subscription types get the
        // connection icon.
        if (this.value.getSubscription() instanceof IntervalPushAbo) {
            return ContextCompat.getDrawable(context, R.drawable.haf_ic_push_interval);
        } else {
            return ContextCompat.getDrawable(this.context, R.drawable.haf_ic_connection);
        }
    }

    @Override
    public String getKey() {
        // Builds one text from the new-event count, the total event count, the title, the
        // destination and the summary.
        return ConnectionTexts.pushMessageText(this.context, false, this.value.countNewEvents(), this.value.getEvents().size(), getTitle(), getCategory(), getSummary());
    }

    @Override
    public int getCount() {
        // Returns a drawable id rather than a number. With 0 new events, 3 events in total and the
        // config flag at its default of true, the read badge is returned. With no events at all,
        // it returns 0.
        if (this.value.countNewEvents() > 0) {
            return R.drawable.haf_ic_push_badge_unread;
        } else if (this.value.getEvents().size() > 0 &&
                AppConfig.instance.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
            return R.drawable.haf_ic_push_badge_read;
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getDescription() {
        PushAbo subscription = this.value.getSubscription();
        // A subscription that is not a ReqParamsProvider passes null request parameters to the
        // description provider.
        ConnectionRequest reqParams = subscription instanceof ReqParamsProvider ? ((ReqParamsProvider) subscription).getReqParams() : null;
        return OptionDescriptionView.getDescriptionText(new ConnectionOptionDescriptionProvider(context, reqParams), context.getResources());
    }

    @Override
    public int getColor() {
        // Only interval subscriptions ask the description for a visibility. All others return
        // View.GONE.
        if (this.value.getSubscription() instanceof IntervalPushAbo) {
            final ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(context, ((IntervalPushAbo) this.value.getSubscription()).getReqParams());
            return OptionDescriptionView.getDescriptionVisibility(provider);
        } else {
            return View.GONE;
        }
    }

    @Override
    public String getCategory() {
        return this.value.getSubscription().getDestinationLocationName();
    }

    @Override
    public String getSummary() {
        return PushUtils.getAddInfo(context, this.value.getSubscription());
    }

    @Override
    public boolean isVisible() {
        // Applies only to connection subscriptions, and only while the setting is on (its default
        // is true).
        return this.value.getSubscription() instanceof ConnectionPushAbo &&
                AppSettings.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override
    public boolean isClickable() {
        // The setting defaults to false, so items are not clickable unless it is turned on.
        return AppSettings.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        // Any subscription that can provide request parameters is shown expanded.
        return this.value.getSubscription() instanceof ReqParamsProvider;
    }

    @Override
    public boolean isRemovable() {
        // Only a connection subscription with PUSH_HIDE_SINGLE_PUSH_OPTIONS on cannot be removed.
        return !(this.value.getSubscription() instanceof ConnectionPushAbo) ||
                !AppSettings.instance.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
    }

    @Override
    public boolean isHighlighted() {
        // Highlighted once there is at least one event, read or unread.
        return this.value.getEvents().size() > 0;
    }
}
