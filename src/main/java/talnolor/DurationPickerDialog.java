package talnolor;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

/**
 * A helper class to build a dialog letting the user select a <em>duration</em> in
 * hours and minutes.
 *
 * @see AlertDialog
 * @see OnDurationChangedListener
 */
public final class DurationPickerDialog {

    /**
     * The minimum value in minutes that the picker can show.
     */
    private static final int MIN_LOWER_LIMIT = 0;

    /**
     * The maximum value in minutes that the picker can show.
     */
    private static final int MAX_UPPER_LIMIT = 5999;

    private static final int TOO_LARGE_MINUTE_STEP = 60;

    private static final int DEFAULT_MINUTE_STEP = 30;

    public String title;
    public int minutes = MIN_LOWER_LIMIT;
    public int maxMinutes = MAX_UPPER_LIMIT;
    public int minuteStep = 1;

    public OnDurationChangedListener listener;
    public NumberPicker hoursPicker;
    public NumberPicker minutesPicker;

    /**
     * The initial duration in minutes, used when resetting.
     */
    public Integer initialMinutes;

    /**
     * Creates the dialog.
     *
     * @param parentContext the context of the parent activity you want to show this dialog in.
     * @return the {@link AlertDialog} object.
     */
    public final AlertDialog createDialog(Context parentContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentContext);
        LayoutInflater inflater = LayoutInflater.from(parentContext);

        ViewGroup layout = (ViewGroup) inflater
                .inflate(R.layout.haf_dialog_duration_picker, null);

        hoursPicker = layout.findViewById(de.talnolor.spf.R.id.number_hours);
        minutesPicker = layout.findViewById(de.talnolor.spf.R.id.number_minutes);
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(99);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);

        builder.setView(layout);
        builder.setPositiveButton(de.talnolor.spf.R.string.haf_ok, (d, which) -> {
            if (listener != null) {
                listener.onDurationChanged(getDuration());
            }
        });
        builder.setNegativeButton(de.talnolor.spf.R.string.haf_reset, (d, which) -> {
            if (listener != null) {
                // Reset only takes effect when a listener is set; the field falls back to 0
                // without an initial value.
                minutes = initialMinutes != null ? initialMinutes : 0;
                listener.onDurationChanged(minutes);
            }
        });
        builder.setTitle(title);

        AlertDialog dialog = builder.create();

        if (hoursPicker != null && minutesPicker != null) {
            // Prepare limits
            // Make sure maxMinutes is in the right range
            if (maxMinutes < MIN_LOWER_LIMIT + 1) {
                maxMinutes = MIN_LOWER_LIMIT + 1;
            } else if (maxMinutes >= MAX_UPPER_LIMIT + 1) {
                maxMinutes = MAX_UPPER_LIMIT;
            }
            // Make sure minutes is in the right range
            if (minutes > maxMinutes) {
                minutes = maxMinutes;
            }
            // Make sure minuteStep is in the right range
            if (minuteStep < 1) {
                minuteStep = 1;
            } else if (minuteStep >= TOO_LARGE_MINUTE_STEP) {
                minuteStep = DEFAULT_MINUTE_STEP;
            }
            // Count down until minuteStep divides TOO_LARGE_MINUTE_STEP
            while (TOO_LARGE_MINUTE_STEP % minuteStep > 0) {
                minuteStep--;
            }

            // Initialize hours
            hoursPicker.setMinValue(MIN_LOWER_LIMIT);
            // For example, maxMinutes 150 gives an hours maximum of 2.
            hoursPicker.setMaxValue(maxMinutes / 60);
            hoursPicker.setValue(minutes / 60);

            // Initialize minutes
            minutesPicker.setMinValue(MIN_LOWER_LIMIT);
            // The minutes picker holds indexes, not minutes; with a step of 15 the range is 0..3.
            minutesPicker.setMaxValue((60 / minuteStep) - 1);

            // Prepare array of minute labels
            String[] minuteLabels = new String[60 / minuteStep];
            for (int i = 0; i < minuteLabels.length; ++i) {
                int mins = i * minuteStep;
                minuteLabels[i] = (mins < 10 ? "0" : "") + mins;
            }
            minutesPicker.setDisplayedValues(minuteLabels);

            // Gives the picker's inner text field a numeric keyboard.
            applyNumericInputType(minutesPicker);

            // Rounds down to the nearest step, e.g. 95 min with a step of 15 gives (35 / 15) = 2,
            // shown as "30".
            minutesPicker.setValue((minutes % 60) / minuteStep);
        }

        return dialog;
    }

    /**
     * Walks nested view groups recursively, since the edit field can sit at any depth.
     */
    public static void applyNumericInputType(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyNumericInputType((ViewGroup) view);
            } else if (view instanceof EditText) {
                ((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    /**
     * Gets the duration in minutes that is currently selected by the {@link NumberPicker}s.
     *
     * @return the selected duration in minutes.
     */
    private int getDuration() {
        int hours = hoursPicker.getValue();
        // Converts the picker index back to minutes, e.g. index 3 * step 15 = 45.
        int selMinutes = minutesPicker.getValue() * minuteStep;
        return 60 * hours + selMinutes;
    }

    /**
     * Callback that receives a selected duration.
     */
    public interface OnDurationChangedListener {

        /**
         * Called with the selected duration in minutes.
         */
        void onDurationChanged(int newDuration);

    }

}
