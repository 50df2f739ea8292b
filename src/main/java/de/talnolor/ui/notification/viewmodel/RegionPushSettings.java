/*
 * Holds the push setting of one region channel for a switch row: its name, id, whether it is
 * supported, and the current enabled state, which onEnabledChanged updates.
 */
package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;
import android.view.View;
import android.widget.CompoundButton;

public class RegionPushSettings extends BaseObservable
{
	private String channelName;
	private String channelId;
	private boolean enabled;
	private boolean supported;

	private CompoundButton.OnCheckedChangeListener checkedListener;

	public RegionPushSettings(String channelName, String channelId, boolean enabled, boolean supported, CompoundButton.OnCheckedChangeListener checkedListener)
	{
		this.channelName = channelName;
		this.channelId = channelId;
		this.enabled = enabled;
		this.supported = supported;
		this.checkedListener = checkedListener;
	}

	public String getChannelName()
	{
		return channelName;
	}

	public String getChannelId()
	{
		return channelId;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isSupported()
	{
		return supported;
	}

	public void onEnabledChanged(View view, boolean enabled)
	{
		// The local flag is changed before the listener runs, so isEnabled already returns the new
		// value inside the listener; no property change is notified. The view must be a
		// CompoundButton, or the cast throws a ClassCastException.
		this.enabled = enabled;
		checkedListener.onCheckedChanged((CompoundButton) view, enabled);
	}
}
