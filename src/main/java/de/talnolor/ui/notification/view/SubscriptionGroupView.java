/*
 * Shows a titled group of subscriptions as a vertical LinearLayout built from a data-bound layout.
 * Every constructor calls initView, which inflates the layout and then applies the styled XML
 * attributes. The title, the text of the add button and the visibility of that button are read
 * from the attributes. setGroup later hands the SubscriptionGroup model to the binding.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.databinding.HafViewSubscriptionGroupBinding;
import de.talnolor.android.pkp.R;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;

public class SubscriptionGroupView extends LinearLayout
{

	private HafViewSubscriptionGroupBinding binding;

	public SubscriptionGroupView(Context context)
	{
		super(context);
		// Created from code, there is no attribute set, so applyAttributes gets null and reads
		// only defaults or theme values.
		initView(null);
	}

	public SubscriptionGroupView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(attrs);
	}

	public SubscriptionGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(attrs);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		binding = DataBindingUtil.inflate(inflater, R.layout.haf_view_subscription_group, this, true);
		setOrientation(VERTICAL);

		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs)
	{
		// Both default style arguments are 0, so values come only from the given attributes and
		// the theme.
		TypedArray array = getContext().getTheme().obtainStyledAttributes(
				attrs,
				de.talnolor.android.R.styleable.SubscriptionGroupView,
				0, 0);

		try
		{
			// The indices are positions within the SubscriptionGroupView styleable array. Index 1
			// sets the visibility of both the add button and its divider, so the two show or hide
			// together and are GONE when the attribute is absent.
			binding.textTitle.setText(array.getString(2));
			binding.buttonAdd.setText(array.getString(0));
			binding.buttonAdd.setVisibility(array.getInteger(1, View.GONE));
			binding.dividerButtonAdd.setVisibility(array.getInteger(1, View.GONE));
		}
		finally
		{
			// A TypedArray must be recycled after use; the finally block does this even when
			// setting a text throws.
			array.recycle();
		}
	}

	public void setGroup(SubscriptionGroup group)
	{
		binding.setModel(group);
	}
}
