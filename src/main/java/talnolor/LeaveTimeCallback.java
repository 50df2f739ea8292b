package talnolor;

import android.content.DialogInterface;

import de.talnolor.spf.R;

/**
 * The leave reminder picker of {@link ReminderSettingsFragment}: the picked entry of the leave
 * minutes becomes the leave reminder (0 = off).
 */
public final class LeaveTimeCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final ReminderSettingsFragment fragment;

    public LeaveTimeCallback(int kind, ReminderSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int minutes = fragment.getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which];
        fragment.viewModel.leaveReminder.setValue(minutes);
        if (fragment.viewModel.reminder.getValue() != null) {
            fragment.viewModel.reminder.getValue().leaveLeadTime = minutes;
        }
    }
}
