/*
 * Click handler for reminder settings. Its kind picks which reminder picker the fragment opens,
 * with the matching minute list, title and callback.
 */
package talnolor;

import android.view.View;

import de.talnolor.spf.R;

public final class ReminderClickListener implements View.OnClickListener {
    /**
     * 0 selects the board reminder, 1 the leave reminder, and any other value the check-out
     * reminder.
     */
    public final int kind;
    public final ReminderSettingsFragment reminderSettingsFragment;

    public ReminderClickListener(ReminderSettingsFragment reminderSettingsFragment2, int i) {
        this.kind = i;
        this.reminderSettingsFragment = reminderSettingsFragment2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ReminderSettingsFragment reminderSettingsFragment2 = this.reminderSettingsFragment;
        switch (i) {
            case 0:
                // Every branch returns after opening one picker, so exactly one picker opens per
                // click.
                reminderSettingsFragment2.showReminderPicker(R.array.haf_push_reminder_time_board_minutes, R.string.haf_push_reminder_board, new DialogClickHandler(4, reminderSettingsFragment2));
                return;
            case 1:
                reminderSettingsFragment2.showReminderPicker(R.array.haf_push_reminder_time_leave_minutes, R.string.haf_push_reminder_leave, new LeaveTimeCallback(4, reminderSettingsFragment2));
                return;
            // The default covers every value other than 0 and 1, including negative values.
            default:
                reminderSettingsFragment2.showReminderPicker(R.array.haf_push_reminder_time_check_out_minutes, R.string.haf_push_reminder_check_out, new CheckOutTimeCallback(4, reminderSettingsFragment2));
                return;
        }
    }
}
