package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Message;
import de.talnolor.utils.IconUtils;
import de.talnolor.utils.ViewUtils;

/**
 * A view that shows the real-time status for an overview screen.
 */
public class OverviewRealtimeView extends LinearLayout {

	protected TextView canceledView, alternativeView, hintView;
	protected Connection connection;


	public OverviewRealtimeView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initViews();
	}

	public OverviewRealtimeView(Context context) {
		super(context);
		initViews();
	}

	public OverviewRealtimeView(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	protected void initViews() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ov_realtime, this, true);

		canceledView = (TextView) findViewById(R.id.text_canceled);
		hintView = (TextView) findViewById(R.id.text_him);
		alternativeView = (TextView) findViewById(R.id.text_alternative);
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
		updateStatus();
	}

	protected void updateStatus() {

		// Starting from all hidden makes a repeated call with a new connection not keep stale
		// rows; the view itself is hidden below when no row is shown and made visible otherwise.
		if (canceledView != null) {
			canceledView.setVisibility(View.GONE);
		}
		if (alternativeView != null) {
			alternativeView.setVisibility(View.GONE);
		}
		if (hintView != null) {
			hintView.setVisibility(View.GONE);
		}

		boolean visible = false;

		// check if this is a canceled connection.
		// the connection is also treated as canceled if the departure or arrival of any leg is canceled.

		boolean depArrCanceled = false;
		// A canceled departure or arrival on any leg marks the whole connection as canceled.
		for (int i = 0, m = connection.getSectionCount(); i < m; i++) {
			if (connection.getSection(i).getDeparture().isDepartureCanceled() || connection.getSection(i).getArrival().isArrivalCanceled()) {
				depArrCanceled = true;
			}
		}
		// Assumes canceledView exists; unlike the other rows it is not null-checked here.
		if (depArrCanceled || connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL) {
			canceledView.setText(R.string.haf_ov_rt_cancelled);
			canceledView.setVisibility(View.VISIBLE);
			visible = true;
		} else {

			// check if this is an alternate offer
			if (alternativeView != null && connection.getAlternatives() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE) {
				alternativeView.setText(R.string.haf_ov_rt_alternative);
				alternativeView.setVisibility(View.VISIBLE);
				visible = true;
			}

			// show a warning if the connection may be missed
			if (connection.getProblemState() == TalnolorDataTypes.ProblemState.TOOLATE || connection.getProblemState() == TalnolorDataTypes.ProblemState.TOOEARLY
					|| connection.getChangeRating().compareTo(TalnolorDataTypes.ChangeRating.NO_INFO) > 0) {
				hintView.setText(R.string.haf_ov_rt_missed);
				hintView.setVisibility(View.VISIBLE);
				hintView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_rt_critical, 0, 0, 0);
				visible = true;
			} else {
				//check if we can show a him icon and text
				int msgcount = connection.getMessageCount();
				int legcount = connection.getSectionCount();
				for (int i = 0; i < legcount; i++) {
					msgcount += connection.getSection(i).getMessageCount();
				}
				// Messages are counted across the connection and all legs; exactly one shows its
				// text, more show a generic count line.
				if (msgcount == 1) {
					//if only one message, show the message
					Message message = null;
					if (connection.getMessageCount() == 1)
						message = connection.getMessage(0);
					else
						for (int i = 0; i < legcount; i++)
							if (connection.getSection(i).getMessageCount() == 1)
								message = connection.getSection(i).getMessage(0);

					if (message != null) {
						String text = message.getShortText();
						// Falls back to the long text; if both are null nothing is shown for that
						// message.
						if (text == null) {
							text = message.getLongText();
						}

						if (text != null) {
							ViewUtils.setText(hintView, text);
							hintView.setCompoundDrawablesWithIntrinsicBounds(IconUtils.getMessageIcon(getContext(), message), null, null, null);
							hintView.setVisibility(View.VISIBLE);
							visible = true;
						}
					}
				} else if (msgcount > 0) {
					//otherwise show how many messages are available
					hintView.setText(R.string.haf_ov_rt_messages);
					hintView.setVisibility(View.VISIBLE);
					visible = true;
				}
			}


		}

		// The whole view is hidden when no row was shown.
		if(!visible) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
		setContentDescription(buildContentDescription());
	}

	public CharSequence buildContentDescription() {
		String ret;
		//accessibility text
		ret = getContext().getResources().getString(R.string.haf_warning);
		if(canceledView != null && canceledView.getVisibility() == View.VISIBLE)
			ret += ", " + canceledView.getText();
		if(hintView != null && hintView.getVisibility() == View.VISIBLE)
			ret += ", " + hintView.getText();
		if(alternativeView != null && alternativeView.getVisibility() == View.VISIBLE)
			ret += ", " + alternativeView.getText();
		return ret;
	}

}
