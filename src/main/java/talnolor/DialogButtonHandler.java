package talnolor;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Positive button of a dialog; kind 3 = the OK button of a {@link DateTimePickerDialog}, which
 * reports the picked day with the time set on its time picker.
 */
public final class DialogButtonHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3: {
                DateTimePickerDialog picker = (DateTimePickerDialog) target;
                TalnolorDateTime time = new TalnolorDateTime(picker.selectedTime);
                if (picker.timePicker != null) {
                    time.setField(Calendar.HOUR_OF_DAY, picker.timePicker.getHour());
                    time.setField(Calendar.MINUTE, picker.timePicker.getMinute());
                }
                picker.selectedTime = time;
                picker.dateListener.onDateSelected(time, picker.departureSelected);
                break;
            }
            default:
                break;
        }
    }
}
