/*
 * On click, a picker whose j field is 2 gets j(1) and one whose j is 1 gets j(2); any other value
 * does nothing.
 */
package talnolor;

import android.view.View;

public final class CalendarModeToggleListener implements View.OnClickListener {

	public final com.google.android.material.datepicker.c picker;

	public CalendarModeToggleListener(
			com.google.android.material.datepicker.c picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		if (picker.j == 2) {
			picker.j(1);
		} else if (picker.j == 1) {
			picker.j(2);
		}

	}
}
