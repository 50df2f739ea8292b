/*
 * Value observer that turns an incoming Integer into a reminder label from the settings screen and
 * shows it as the button's summary text. One instance serves one button, and the index picks a
 * branch, though all three branches do the same work.
 */
package talnolor;

import de.talnolor.ui.view.ComplexButton;

public final class SummaryObserver implements ValueObserver {
    public final int index;
    public final ReminderSettingsFragment screen;
    public final ComplexButton button;

    public SummaryObserver(ReminderSettingsFragment screen, ComplexButton button, int index) {
        this.index = index;
        this.screen = screen;
        this.button = button;
    }

    @Override
    public final void onChanged(Object value) {
        // Example: value 15 sets the summary to getReminderLabel(15) for index 0, 1 or any other
        // index alike. The value must be a non-null Integer; another type fails the cast and null
        // fails on unboxing.
        switch (this.index) {
            case 0: {
                ReminderSettingsFragment screen = this.screen;
                ComplexButton complexButton = this.button;
                Integer num = (Integer) value;
                // Fails with NullPointerException if the screen is null, before any label is
                // fetched.
                screen.getClass();
                complexButton.setSummaryText(screen.getReminderLabel(num.intValue()));
                return;
            }
            case 1: {
                ReminderSettingsFragment screen = this.screen;
                ComplexButton complexButton = this.button;
                Integer num = (Integer) value;
                screen.getClass();
                complexButton.setSummaryText(screen.getReminderLabel(num.intValue()));
                return;
            }
            default: {
                ReminderSettingsFragment screen = this.screen;
                ComplexButton complexButton = this.button;
                Integer num = (Integer) value;
                screen.getClass();
                complexButton.setSummaryText(screen.getReminderLabel(num.intValue()));
                return;
            }
        }
    }
}
