package talnolor;

import android.content.DialogInterface;

import de.talnolor.spf.R;

/**
 * The check-out reminder picker of {@link ReminderSettingsFragment}: the picked entry of the
 * check-out minutes becomes the check-out reminder (0 = off).
 */
public final class CheckOutTimeCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final ReminderSettingsFragment fragment;

    public CheckOutTimeCallback(int kind, ReminderSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int minutes = fragment.getResources().getIntArray(R.array.haf_push_reminder_time_check_out_minutes)[which];
        fragment.viewModel.checkOutReminder.setValue(minutes);
        if (fragment.viewModel.reminder.getValue() != null) {
            fragment.viewModel.reminder.getValue().checkOutLeadTime = minutes;
        }
    }
}
