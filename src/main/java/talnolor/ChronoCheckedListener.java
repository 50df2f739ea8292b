package talnolor;

import android.widget.CompoundButton;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Chronological and by-line order are exclusive choices: checking chronological unchecks by-line
 * and the other way round; the line button's listener passes the choice on.
 */
public final class ChronoCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final StationTableOverviewOptions options;

	public ChronoCheckedListener(StationTableOverviewOptions options) {
		this.options = options;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		options.lineSelected = !isChecked;
		options.lineButton.setChecked(!isChecked);
	}
}
