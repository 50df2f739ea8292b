/*
 * Deletes a push channel after two confirmations. deleteChannel shows a ConfirmDialog with a
 * DeleteChannelCallback, and confirmDelete asks a yes/no question whose Yes button runs
 * ConfirmDeleteClick, which has access to the channel store.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.pkp.R;
import de.talnolor.network.ConfirmDialog;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.notification.adapter.PushChannelStore;

@KeepViewModel
public class PushChannelActions
{
	private final Context context;
	final PushChannelStore channelStore;

	public PushChannelActions(Context context, PushChannelStore channelStore)
	{
		this.context = context;
		this.channelStore = channelStore;
	}

	public void deleteChannel(final PushChannelViewModel viewModel)
	{
		ConfirmDialog.show(context, new DeleteChannelCallback(this, viewModel));
	}

	final void confirmDelete(final PushChannelViewModel viewModel)
	{
		// The No button has no listener, so choosing it only closes the dialog and leaves the
		// channel untouched.
		new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.haf_push_confirm_channel_delete))
				.setPositiveButton(R.string.haf_yes, new ConfirmDeleteClick(this, viewModel))
				.setNegativeButton(R.string.haf_no, null)
				.show();
	}
}
