/*
 * Builds new push subscriptions for a connection with default settings. createConnectionAbo and
 * createIntervalAbo both mark a new request for push and set its time to the connection's date at
 * the departure time. They then fill status, channel ids, lead time, initial delay and monitor
 * flags from resources. Only the connection case looks up a missing request through
 * findHistoryRequest, and getSubscribedChannelIds resolves the user's push channel.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.spf.R;

import java.util.ArrayList;

public final class PushAboFactory {
    /**
     * Returns null when no request is given and none can be found in history.
     */
    public static ConnectionPushAbo createConnectionAbo(Context context, Connection connection, ConnectionRequest request) {
        if (request == null) {
            request = findHistoryRequest(connection);
        }
        if (request == null) {
            return null;
        }
        ConnectionRequest request2 = new ConnectionRequest(request);

        request2.forPush = true;

        request2.setRequestTime(connection.getDate().copyWithTime(connection.getDepartureStop().getDepartureTime()), false);

        // A period of 0 here contrasts with createIntervalAbo, which takes its period from the
        // PUSH_DEFAULT_INTERVALL_MINUTES setting.
        request2.period = 0;

        ConnectionPushAbo abo = new ConnectionPushAbo(connection, request2);
        abo.setStatus(PushAbo.AboStatus.ACTIVE);
        abo.setSubscribedChannelIds(getSubscribedChannelIds(context));
        abo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        abo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_connection_default));
        return abo;
    }

    public static ConnectionRequest findHistoryRequest(Connection connection) {
        // Searches the connection history first and falls back to the active connection repository
        // only when that finds nothing; an item that is not a ConnectionHistoryItem yields null.
        HistoryItem item = History.getConnectionHistory().getItem(connection);
        if (item == null) {
            item = History.getActiveConnectionRepository().getItem(connection);
        }
        if (item instanceof de.talnolor.data.history.ConnectionHistoryItem) {
            return ((ConnectionHistoryItem) item).getRequest();
        }
        return null;
    }

    public static ArrayList<String> getSubscribedChannelIds(Context context) {
        ArrayList<String> subIds = new ArrayList<>();
        // The list holds at most one id: it is empty when no push channel is found for the user,
        // and otherwise holds just that channel's id.
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        SubscriptionAdapter pushChannel = ChannelLookup.getPushChannel(userId);
        if (pushChannel != null) {
            subIds.add(pushChannel.getId());
            return subIds;
        }
        return subIds;
    }

    public static de.talnolor.data.IntervalPushAbo createIntervalAbo(Context context, Connection connection, ConnectionRequest request, String variant) {
        // Unlike createConnectionAbo, this makes no history lookup, so a null request simply gives
        // null.
        if (request == null) {
            return null;
        }
        ConnectionRequest request2 = new ConnectionRequest(request);
        request2.forPush = true;
        request2.setRequestTime(connection.getDate().copyWithTime(connection.getDepartureStop().getDepartureTime()), false);
        // 60 is the default passed to the setting lookup.
        request2.period = AppSettings.instance.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
        if (variant != null) {
            // A null variant keeps whatever variant the new request took from the given one.
            request2.requestVariant = variant;
        }
        IntervalPushAbo result = new IntervalPushAbo(request2);
        result.setStatus(PushAbo.AboStatus.ACTIVE);
        result.setSubscribedChannelIds(getSubscribedChannelIds(context));
        result.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        result.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        // Seven flags, with the first five enabled and the last two disabled.
        result.setSelectedWeekdays(new boolean[]{true, true, true, true, true, false, false});
        result.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_interval_default));
        return result;
    }
}
