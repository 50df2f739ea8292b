/*
 * Builds the combined message history for the notification center. It turns connection alerts from
 * PushStore into Message objects and, when the RSS_IN_PUSH_HISTORY setting is on, adds entries
 * from the history of subscribed RSS channels, each with its own click action. update starts a
 * background RefreshTask, but only while the updating flag is false. addConnectionMessages and
 * addRssMessages append to a list supplied by the caller. rssItems keeps the RSS item matched to
 * each RSS message. startListenForUpdates and stopListenForUpdates register and remove a local
 * broadcast receiver for UI updates and RSS sync results.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.data.PushMessage;
import de.talnolor.data.RssItemList;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.rss.ChannelStore2;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.network.DownloaderFactory;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.NotificationMessageAdapter;
import de.talnolor.ui.notification.adapter.NotificationSettings;
import de.talnolor.utils.IconUtils;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.DateFormatStyle;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class GlobalMessageList extends BaseObservable
{
	final NotificationMessageAdapter messageAdapter;
	Context context;
	GlobalMessageCallback callback;

	/**
	 * update starts a refresh only when it can switch this flag from false to true. While the flag
	 * stays true, later update calls do nothing.
	 */
	AtomicBoolean updating = new AtomicBoolean(false);
	/**
	 * addRssMessages clears and refills this list with one entry per RSS message, in the order the
	 * messages are appended. An entry is null when no channel item matched.
	 */
	Vector<RssItem> rssItems = new Vector<>();

	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	private UpdateReceiver updateReceiver;

	public GlobalMessageList(Context context, GlobalMessageCallback callback, SwipeRefreshLayout.OnRefreshListener refreshListener)
	{
		this.context = context;
		this.callback = callback;
		this.refreshListener = refreshListener;

		messageAdapter = new NotificationMessageAdapter(context);
	}

	public int[] getColorSchemeResources()
	{
		return new int[]{R.color.haf_accent};
	}

	public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener()
	{
		return refreshListener;
	}

	public boolean isSwipeRefreshEnabled()
	{
		return AppSettings.getInstance().isPullToRefreshEnabled();
	}

	public void update(boolean full)
	{
		// compareAndSet does the check and the set as one atomic step, so two quick calls cannot
		// both start a RefreshTask.
		if (updating.compareAndSet(false, true))
		{
			if (full)
			{
				// Only a full update asks the callback to show the refreshing state; a partial
				// update starts the thread without it.
				callback.setRefreshing(true);
			}

			new Thread(new RefreshTask(this)).start();
		}
	}

	final void addConnectionMessages(List<Message> messages)
	{
		// Each stored id is looked up again, and ids for which getPushMessage returns null add no
		// messages.
		for (String id : PushStore.getIds(context))
		{
			PushMessage pushMessage = PushStore.getPushMessage(context, id);
			if (pushMessage != null)
			{
				for (int i = 0; i < pushMessage.getMessageCount(); i++)
				{
					TimeOfDay time = pushMessage.getMessageDate(i);
					boolean unread = pushMessage.isMessageUnread(i);

					String headerText = TimeFormatter.formatDate(context, time, true, DateFormatStyle.NORMAL) + ", " + TimeFormatter.formatTime(context, time);

					Message message = new Message(context);
					// Type 3 messages get the interval icon and every other type gets the
					// connection icon.
					message.setImageDrawable(ContextCompat.getDrawable(context, pushMessage.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection))
							.setDate(time)
							.setMainText(pushMessage.getMessageText(context, i))
							.setHeaderText(headerText)
							.setUnread(unread)
							.setOnClickListener(new MessageClickAction(this, pushMessage, id));

					messages.add(message);
				}
			}
		}
	}

	final void addRssMessages(List<Message> messages)
	{
		// When the setting is false (its default), the method returns before rssItems is cleared,
		// so the previous items stay.
		if (!AppSettings.getInstance().getBoolean("RSS_IN_PUSH_HISTORY", false))
		{
			return;
		}

		NotificationSettings settings = new NotificationSettings(context);
		DownloaderFactory.create(context);

		try
		{
			rssItems.clear();
			for (RssChannel channel : settings.getSubscribedChannels())
			{
				RssItemList items = ChannelStore2.loadHistory(channel.getId());

				// The icon is fetched once per channel. If it is null, the generic RSS drawable
				// replaces it at the first item and is reused for the rest of that channel.
				Drawable icon = channel.getIcon().getDrawable();

				for (int i = 0; i < items.getItemCount(channel.getId()); i++)
				{
					TimeOfDay time = items.getItemDate(channel.getId(), i);

					String headerText = TimeFormatter.formatDate(context, time, true, DateFormatStyle.NORMAL) + ", " + TimeFormatter.formatTime(context, time);

					// Pairs this history entry with the channel item published most recently
					// before it. The result is null when no item is earlier, and such a message is
					// marked unread below.
					RssItem item = findClosestItem(time, channel);
					rssItems.add(item);

					if (icon == null)
					{
						icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_rss);
					}

					// Unlike connection messages, the item title goes into the header and the
					// formatted date and time into the main text. The icon is turned into a bitmap
					// sized by the haf_rss_history_img_bounds dimension.
					Message message = new Message(context);
					message.setImageDrawable(new BitmapDrawable(context.getResources(), IconUtils.toBitmap(context, icon, (int) context.getResources().getDimension(R.dimen.haf_rss_history_img_bounds))))
							.setHeaderText(items.getItemTitle(channel.getId(), i))
							.setDate(time)
							.setMainText(headerText)
							.setUnread(item == null || !item.isVisited())
							.setOnClickListener(new RssClickAction(this, channel));

					messages.add(message);
				}
			}
		}
		catch (JSONException e)
		{
			// A JSON failure ends the loop, so later channels are skipped, while messages already
			// added stay in the list.
			e.printStackTrace();
		}
	}

	public CustomListAdapter getMessageAdapter()
	{
		return messageAdapter;
	}

	public void markAllMessagesRead()
	{
		// MarkReadTask runs on a new thread, so this method returns before the marking is done.
		new Thread(new MarkReadTask(this)).start();
	}

	public void startListenForUpdates()
	{
		// The null check keeps repeated calls from registering a second receiver.
		if (updateReceiver == null)
		{
			updateReceiver = new UpdateReceiver(this);
			LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
			IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
			// The same receiver also gets RSS sync results, not only the push UI-update action.
			filter.addAction("rsssyncservice_result_available");
			mgr.registerReceiver(updateReceiver, filter);
		}
	}

	public void stopListenForUpdates()
	{
		LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
		mgr.unregisterReceiver(updateReceiver);
		// Cleared so that a later startListenForUpdates registers again.
		updateReceiver = null;
	}

	/**
	 * Returns the channel item published most recently before the given time, or null if there is none.
	 */
	private RssItem findClosestItem(TimeOfDay time, RssChannel channel)
	{
		RssItem result = null;
		long distance = Long.MAX_VALUE;

		for (int i = 0; i < channel.getItemCount(); i++)
		{
			RssItem item = channel.getItem(i);
			long itemDistance = time.getTimeInMillis() - item.getPubDateAsMyCalendar().getTimeInMillis();
			// Only positive distances count, so items at or after the given time are ignored. For
			// a time of 12:00, items at 11:50 and 11:30 give 10 and 30 minutes and 11:50 wins,
			// while an item at 12:05 gives a negative distance and is skipped.
			if (itemDistance > 0 && itemDistance < distance)
			{
				result = item;
				distance = itemDistance;
			}
		}

		return result;
	}
}
