/*
 * Presents one Reminder as a tree adapter item, reading title, category and summary from the
 * reminder's connection on every call; all three are null when the reminder has no connection.
 * Identity and key both come from the reminder id, so items built from reminders with equal ids
 * count as the same node. Most other properties are fixed: no icon resource but a connection
 * drawable, no badge, pinned and removable. Clickability follows the
 * PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON setting.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.utils.StringUtils;

/**
 * List item for one connection reminder of the notification screen: the connection's start and
 * destination as title and category, its departure day as summary.
 */
public final class ReminderListItem extends SelectableItem<Reminder> {

    public final Context context;

    public ReminderListItem(Context context, Reminder reminder) {
        super(reminder);
        this.context = context;
    }

    @Override
    public boolean isSameItem(TreeAdapter.TreeNode otherItem) {
        // Two items are the same when their reminder ids are equal.
        return otherItem instanceof ReminderListItem && this.value.id.equals(((ReminderListItem) otherItem).value.id);
    }

    @Override
    public String getTitle() {
        Connection connection = this.value.getConnection();
        // A departure stop without a location also gives a null title, through locationName.
        return connection != null ? locationName(connection.getDepartureStop().getLocation()) : null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public String getCategory() {
        Connection connection = this.value.getConnection();
        return connection != null ? locationName(connection.getArrivalStop().getLocation()) : null;
    }

    @Override
    public String getKey() {
        return this.value.id;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public String getSummary() {
        Connection connection = this.value.getConnection();
        // A connection without a date gives no summary as well; otherwise the date is formatted
        // with this item's context.
        return connection != null && connection.getDate() != null ? StringUtils.getNiceDate(this.context, connection.getDate()) : null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        // Loaded anew from the constructor's context on each call.
        return ContextCompat.getDrawable(this.context, R.drawable.haf_ic_connection);
    }

    @Override
    public int getCount() {
        // Reminders carry no badge.
        return 0;
    }

    @Override
    public boolean isHighlighted() {
        return false;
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
        // The option description row is not shown for reminders.
        return View.GONE;
    }

    @Override
    public boolean isClickable() {
        // Read on each call, so a changed setting takes effect the next time the list asks.
        return AppSettings.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    private static String locationName(Location location) {
        return location != null ? location.getName() : null;
    }
}
