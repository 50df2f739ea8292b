/*
 * Runs one of two settings actions, chosen by kind, and first tracks which button was pressed.
 */
package talnolor;

public final class FeedbackOrWhatsNewRunnable implements Runnable {
    public final int kind;
    public final SettingsFragment target;

    public FeedbackOrWhatsNewRunnable(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.target = settingsFragment;
    }

    @Override
    public final void run() {
        // Only kind 0 sends feedback, and every other value, including negatives, opens the
        // what's-new dialog.
        switch (this.kind) {
            case 0:
                SettingsFragment.trackButtonPressed("feedback");
                SmartReviewManager.sendFeedbackMail(this.target.getContext());
                return;
            default:
                SettingsFragment.trackButtonPressed("whatsnew");
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this runs.
                new WhatsNewDialog(this.target.requireActivity()).dialog.show();
                return;
        }
    }
}
