/*
 * Shows one push message by inflating its layout into this LinearLayout and handing a Message to
 * the layout's data binding, which then fills the views.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.databinding.HafViewPushMessageBinding;
import de.talnolor.android.pkp.R;
import de.talnolor.ui.notification.viewmodel.Message;

public class MessageView extends LinearLayout
{
	private HafViewPushMessageBinding binding;

	public MessageView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated without attaching and then added by hand, so the binding is bound
		// to the inflated root rather than to this container.
		View root = inflater.inflate(R.layout.haf_view_push_message, this, false);
		addView(root);
		binding = HafViewPushMessageBinding.bind(root);
	}

	public void setMessage(Message message)
	{
		binding.setPushMessage(message);
	}
}
