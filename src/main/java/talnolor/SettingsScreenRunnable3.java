package talnolor;

/**
 * One Runnable that covers two settings actions: kind 0 sends feedback mail, and every other kind
 * shows the what's-new dialog.
 */
public final class SettingsScreenRunnable3 implements Runnable {
    public final int kind;
    public final SettingsFragment target;

    public SettingsScreenRunnable3(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.target = settingsFragment;
    }

    @Override
    public final void run() {
        // Each action is tracked before it runs.
        switch (this.kind) {
            case 0:
                SettingsFragment settingsFragment = this.target;
                SettingsFragment.trackButtonPressed("feedback");
                SmartReviewManager.sendFeedbackMail(settingsFragment.getContext());
                return;
            default:
                SettingsFragment settingsFragment2 = this.target;
                SettingsFragment.trackButtonPressed("whatsnew");
                new WhatsNewDialog(settingsFragment2.requireActivity()).dialog.show();
                return;
        }
    }
}
