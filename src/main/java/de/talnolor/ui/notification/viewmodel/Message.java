/*
 * View model for one row of a message list. It holds an icon, texts, a date, the read state and a
 * click listener, set through chained setters that return this. Only setUnread notifies observers,
 * so the other fields must be set before views bind the message. compareTo puts unread messages
 * first and sorts newest first within each group.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import de.talnolor.android.pkp.R;
import de.talnolor.data.TimeOfDay;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.DateFormatStyle;

public class Message extends BaseObservable implements Comparable<Message>
{
	private Context context;
	private int imageResource;
	private String mainText;
	private String headerText;
	private boolean unread;
	private TimeOfDay date;
	private MessageClickListener clickListener;
	private Drawable imageDrawable;

	public Message(Context context)
	{
		this.context = context;
	}

	public String getHeaderText()
	{
		// Without an explicit header, the text is built as the formatted date, a comma and the
		// formatted time, which requires date to be set.
		return headerText == null ? (TimeFormatter.formatDate(context, date, true, DateFormatStyle.NORMAL) + ", " + TimeFormatter.formatTime(context, date)) : headerText;
	}

	public Message setHeaderText(String headerText)
	{
		this.headerText = headerText;
		return this;
	}

	public TimeOfDay getDate()
	{
		return date;
	}

	Message setDate(TimeOfDay date)
	{
		this.date = date;
		return this;
	}

	public int getImageResource()
	{
		return imageResource;
	}

	Message setImageResource(int imageResource)
	{
		this.imageResource = imageResource;
		return this;
	}

	public Message setImageDrawable(Drawable drawable)
	{
		this.imageDrawable = drawable;
		return this;
	}

	public Drawable getImageDrawable()
	{
		return imageDrawable;
	}

	public Spanned getMainText()
	{
		// The main text is parsed as HTML on every call, so the stored text may contain markup.
		return Html.fromHtml(mainText);
	}

	Message setMainText(String text)
	{
		this.mainText = text;
		return this;
	}

	public boolean isUnread()
	{
		return unread;
	}

	public Message setUnread(boolean unread)
	{
		this.unread = unread;
		// Notifies observers of the bound property so that views bound to the read state refresh.
		// No other setter sends a notification.
		notifyPropertyChanged(34);
		return this;
	}

	public void onClick()
	{
		if (clickListener != null)
		{
			clickListener.onClick();
		}
	}

	@Bindable
	public String getUnreadIconDescription()
	{
		// Returns null for read messages.
		return unread ? context.getString(R.string.haf_descr_push_new_message) : null;
	}

	public void setOnClickListener(MessageClickListener listener)
	{
		this.clickListener = listener;
	}

	@Override
	public int compareTo(@NonNull Message other)
	{
		if (isUnread() && !other.isUnread())
		{
			return -1;
		}
		if (!isUnread() && other.isUnread())
		{
			return 1;
		}
		// When both messages have the same read state, newer dates come first. With this at 600
		// minutes and the other at 540, the result is 540 - 600 = -60, so this message sorts
		// before the other.
		return other.getDate().getTimeInMinutes() - getDate().getTimeInMinutes();
	}
}
