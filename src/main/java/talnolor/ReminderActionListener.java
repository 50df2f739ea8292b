package talnolor;

import android.view.View;

import de.talnolor.spf.R;

/**
 * The buttons of {@link ReminderSettingsFragment} that are not alert pickers of their own kind:
 * 0 picks the change reminder, 1 saves the reminder (after asking for the notification
 * permission; the fragment's permission result saves it).
 */
public final class ReminderActionListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;
    public final int kind;

    public ReminderActionListener(ReminderSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final ReminderSettingsFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.showReminderPicker(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, (dialog, which) -> {
                    int minutes = fragment.getResources().getIntArray(R.array.haf_push_reminder_time_change_minutes)[which];
                    fragment.viewModel.changeReminder.setValue(minutes);
                    if (fragment.viewModel.reminder.getValue() != null) {
                        fragment.viewModel.reminder.getValue().changeLeadTime = minutes;
                    }
                });
                break;
            default:
                // The permission result (DispatchingListener 24) saves the reminder while this
                // flag is set.
                fragment.viewModel.awaitingPermission.setValue(true);
                fragment.activityResultLauncher.launch(new String[]{"android.permission.POST_NOTIFICATIONS"});
                break;
        }
    }
}
