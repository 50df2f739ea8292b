package talnolor;

/**
 * Runnable that scrolls the date picker's view to a position.
 */
public final class DelayedPickerUpdate implements Runnable {

    public final com.google.android.material.datepicker.c picker;
    public final int position;

    public DelayedPickerUpdate(com.google.android.material.datepicker.c picker, int position) {
        this.picker = picker;
        this.position = position;
    }

    @Override
    public final void run() {
        // Scrolls the picker's view to the stored position; this runs later, when the Runnable is
        // executed.
        this.picker.m.e0(this.position);
    }
}
