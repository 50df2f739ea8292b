/*
 * Holds one push channel row: name, type, address, active flag and id are set once in the
 * constructor and only read afterwards, so no change notifications are sent.
 */
package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;

public class PushChannelViewModel extends BaseObservable
{
	private boolean active;
	private String type;
	private String name;
	private String address;
	private String id;

	/**
	 * The argument order is name, type, address, active, id, so swapping two of the string
	 * arguments still compiles.
	 */
	public PushChannelViewModel(String name, String type, String address, boolean active, String id)
	{
		this.name = name;
		this.type = type;
		this.address = address;
		this.active = active;
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getAddress()
	{
		return address;
	}

	public String getId()
	{
		return id;
	}

	public boolean isActive()
	{
		return active;
	}
}
