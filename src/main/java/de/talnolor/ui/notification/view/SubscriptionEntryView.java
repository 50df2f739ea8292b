/*
 * Shows one subscription entry by inflating its data-bound layout into this vertical, clickable
 * LinearLayout. setEntry passes the SubscriptionEntry model to the binding, which fills the views.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;
import de.talnolor.android.pkp.R;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;

public class SubscriptionEntryView extends LinearLayout
{
	private HafViewSubscriptionEntryBinding binding;

	public SubscriptionEntryView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// DataBindingUtil inflates and attaches in one step, with attachToRoot true, so no
		// separate addView is needed here.
		binding = DataBindingUtil.inflate(inflater, R.layout.haf_view_subscription_entry, this, true);

		setOrientation(VERTICAL);
		// Clickable, so the whole entry can take click events.
		setClickable(true);
	}

	public void setEntry(SubscriptionEntry entry)
	{
		binding.setEntry(entry);
	}
}
