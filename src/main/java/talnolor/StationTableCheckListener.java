package talnolor;

import android.widget.CompoundButton;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Countdown and times are exclusive choices, so checking one always unchecks the other.
 */
public final class StationTableCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final StationTableOverviewOptions options;

	public StationTableCheckListener(StationTableOverviewOptions options) {
		this.options = options;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		options.countdownSelected = isChecked;
		options.timesButton.setChecked(!isChecked);
		// The view model is updated only when a callback is attached, and the callback must be a
		// StationTableOptionsImpl.
		if (options.callback != null) {
			((StationTableOptionsImpl) options.callback).source.viewModel.countdownEnabled.setValue(isChecked);
		}
	}
}
