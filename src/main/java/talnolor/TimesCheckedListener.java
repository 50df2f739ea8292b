package talnolor;

import android.widget.CompoundButton;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Times and countdown are exclusive choices: checking times unchecks countdown and the other way
 * round; the countdown button's listener passes the choice on.
 */
public final class TimesCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final StationTableOverviewOptions options;

	public TimesCheckedListener(int mode, StationTableOverviewOptions options) {
		this.mode = mode;
		this.options = options;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		options.countdownSelected = !isChecked;
		options.countdownButton.setChecked(!isChecked);
	}
}
