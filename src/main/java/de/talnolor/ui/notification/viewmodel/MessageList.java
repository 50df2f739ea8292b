/*
 * View model for the message screen of one push subscription, identified by channelId. update
 * reloads the stored PushMessage, builds a sorted Message list for the adapter and fills the
 * header fields: route names, description, status, option text and flag text. If no message is
 * stored, it calls onPushNotFound on the listener instead. Several getters and click handlers read
 * the message from PushStore again on each call rather than using the copy from update.
 * startListenForUpdates registers a receiver for the same UI-update action that
 * markAllMessagesRead broadcasts after changing the store.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.data.PushMessage;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.notification.request.ConnectionLoader;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.NotificationMessageAdapter;
import de.talnolor.ui.notification.util.ConnectionDescriptions;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionText;
import de.talnolor.utils.ConnectionOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageList extends BaseObservable
{
	final NotificationMessageAdapter messageAdapter;
	Context context;
	String channelId;
	MessageListListener listener;

	private MessageUpdateReceiver receiver;

	private String statusText;
	private String departure;
	private String arrival;
	private String subText;
	private int imageResource;
	private CharSequence optionDescription;
	private int optionDescriptionVisibility;
	private CharSequence flagDescription;

	public MessageList(Context context, String channelId, MessageListListener listener)
	{
		this.context = context;
		this.channelId = channelId;
		this.listener = listener;

		messageAdapter = new NotificationMessageAdapter(context);
	}

	public void update()
	{
		// The stored message is read again on every call, so update picks up changes made since
		// the last call.
		PushMessage pushMessage = PushStore.getPushMessage(context, channelId);

		if (pushMessage != null)
		{
			List<Message> messages = new ArrayList<>();

			for (int i = 0; i < pushMessage.getMessageCount(); i++)
			{
				TimeOfDay time = pushMessage.getMessageDate(i);
				boolean unread = pushMessage.isMessageUnread(i);

				Message message = new Message(context);
				// These messages get an image resource rather than a drawable, and no header text,
				// so Message falls back to the formatted date for the header.
				message.setImageResource(pushMessage.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
						.setDate(time)
						.setMainText(pushMessage.getMessageText(context, i))
						.setUnread(unread)
						.setOnClickListener(new MessageClick(this, pushMessage, channelId));

				messages.add(message);
			}

			// Header fields are set only when a message is found; otherwise they keep their
			// earlier values.
			imageResource = pushMessage.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection;
			departure = pushMessage.getDepartureName();
			arrival = pushMessage.getArrivalName();
			subText = ConnectionText.getDescription(context, pushMessage);
			// Flag and option descriptions apply only to type 3. Other types get null for both and
			// GONE for the option visibility.
			flagDescription = pushMessage.getType() == 3 ? ConnectionDescriptions.getFlagDescription(context, pushMessage) : null;
			optionDescription = pushMessage.getType() == 3 ?
					OptionDescriptionView.getDescription(new ConnectionOptions(context, pushMessage.getRequest()), context.getResources()) : null;
			optionDescriptionVisibility = pushMessage.getType() == 3 ?
					OptionDescriptionView.getVisibility(new ConnectionOptions(context, pushMessage.getRequest())) : View.GONE;
			// This is the only step in update that notifies bound properties.
			updateStatusText(pushMessage.getStatusReason());

			// Sorts through Message.compareTo: unread messages first, then newest first.
			Collections.sort(messages);

			// Replacing the list and notifying happen under the adapter's lock, so they form one
			// step for any other code that also synchronizes on the adapter.
			synchronized (messageAdapter)
			{
				messageAdapter.setMessages(messages);
				messageAdapter.notifyDataChanged();
			}
		}
		else
		{
			// When no message is stored, the adapter keeps its old list.
			listener.onPushNotFound();
		}
	}

	final void updateStatusText(@Nullable String reason)
	{
		// A null reason, and any reason not listed below, clears the status, which makes
		// isStatusTextVisible false.
		if (reason == null)
		{
			statusText = null;
		}
		else
		{
			switch (reason)
			{
				case "EXPIRED":
					statusText = context.getString(R.string.haf_push_expired);
					break;
				case "INVALID":
					statusText = context.getString(R.string.haf_push_invalid);
					break;
				case "DEACTIVATED_BY_USER":
					statusText = context.getString(R.string.haf_push_deactivated_by_user);
					break;
				case "SNOOZED_TODAY":
					statusText = context.getString(R.string.haf_push_snoozed_today);
					break;
				case "NOT_MATCHING":
					statusText = context.getString(R.string.haf_push_not_matching);
					break;
				default:
					statusText = null;
			}
		}
		// These notifications are sent even when statusText is unchanged.
		notifyPropertyChanged(96);
		notifyPropertyChanged(82);
		notifyPropertyChanged(1);
	}

	@Bindable
	public String getHeaderContentDescription()
	{
		// The status part is an empty string when no status is set, so the format always gets a
		// value in that position.
		return context.getString(R.string.haf_descr_push_connection_alert,
				getDeparture(),
				getArrival(),
				getSubText(),
				isStatusTextVisible() ? getStatusText() : "");
	}

	public void markAllMessagesRead()
	{
		// Every receiver registered for UPDATE_UI gets this broadcast, including the ones
		// registered by startListenForUpdates here and in GlobalMessageList.
		PushStore.markAllRead(context, channelId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
	}

	public CustomListAdapter getMessageAdapter()
	{
		return messageAdapter;
	}

	@Bindable
	public int getImageResource()
	{
		return imageResource;
	}

	@Bindable
	public String getDeparture()
	{
		return departure;
	}

	@Bindable
	public String getArrival()
	{
		return arrival;
	}

	@Bindable
	public String getSubText()
	{
		return subText;
	}

	@Bindable
	public boolean getHasSubText()
	{
		return subText != null && subText.length() > 0;
	}

	@Bindable
	public String getStatusText()
	{
		return statusText;
	}

	@Bindable
	public boolean isStatusTextVisible()
	{
		return statusText != null;
	}

	@Bindable
	public boolean isAlternativesAvailable()
	{
		PushMessage pushMessage = PushStore.getPushMessage(context, channelId);
		// True only for type 2 messages, and only while the
		// PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON setting is true, which it is by default.
		return pushMessage != null && pushMessage.getType() == 2 && AppSettings.getInstance().getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true);
	}

	public boolean isDetailsAvailable()
	{
		PushMessage pushMessage = PushStore.getPushMessage(context, channelId);
		// True for types 2 and 3, the two types onDetailsClick handles, while the
		// PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON setting allows it (true by default).
		return pushMessage != null && (pushMessage.getType() == 2 || pushMessage.getType() == 3) && AppSettings.getInstance().getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true);
	}

	public void onDetailsClick()
	{
		PushMessage pushMessage = PushStore.getPushMessage(context, channelId);
		if (pushMessage != null && pushMessage.getType() == 3)
		{
			// For type 3, the stored request is reused with its time taken from getRequestTime,
			// given the current time. All of the channel's messages are marked read and the
			// returned state is copied into the message before the listener shows connections.
			ConnectionRequest2 request = pushMessage.getRequest();
			request.setRequestTime(pushMessage.getRequestTime(new TimeOfDay()));
			pushMessage.setReadState(PushStore.markAllRead(context, channelId));
			listener.showConnections(pushMessage, request);
		}
		else if (pushMessage != null && pushMessage.getType() == 2)
		{
			// For type 2, connections load asynchronously: progress is shown first with a callback
			// holding the loader, then loading starts with an error callback. Any other type, or
			// no stored message, leaves the click without effect.
			final ConnectionLoader loader = new ConnectionLoader(context, pushMessage);

			listener.showProgress(context.getResources().getString(R.string.haf_push_load_connection), new DetailsLoadCallback(this, loader));
			loader.load(new DetailsErrorCallback(this));
		}
	}

	public void onAlternativesClick()
	{
		PushMessage pushMessage = PushStore.getPushMessage(context, channelId);
		if (pushMessage != null)
		{
			// If no message is stored, the click does nothing.
			AlternativesHelper.loadAlternatives(context, pushMessage, new AlternativesCallback(this));
		}
	}

	public void startListenForUpdates()
	{
		// Registers at most once until stopListenForUpdates clears the receiver.
		if (receiver == null)
		{
			receiver = new MessageUpdateReceiver(this);
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
			// Unlike GlobalMessageList, this receiver listens only for the UI-update action, not
			// for RSS sync results.
			IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
			manager.registerReceiver(receiver, filter);
		}
	}

	public void stopListenForUpdates()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		receiver = null;
	}

	public int getOptionDescriptionVisibility()
	{
		return optionDescriptionVisibility;
	}

	public CharSequence getOptionDescription()
	{
		return optionDescription;
	}

	public int getFlagDescriptionVisibility()
	{
		// TextUtils.isEmpty treats null and empty text alike, so the flag is hidden for every type
		// other than 3 and for an empty description.
		return TextUtils.isEmpty(flagDescription) ? View.GONE : View.VISIBLE;
	}

	public CharSequence getFlagDescription()
	{
		return flagDescription;
	}
}
