/*
 * Builds and shows an AlertDialog in which the user picks a day from a swipeable pager, a time
 * from a TimePicker, and departure or arrival, then reports the choice to a DateSelectionCallback.
 * The working value lives in selectedTime: pager swipes, the per-day time sub-dialog and the
 * preset buttons all write it, and updateViews pushes it back into the widgets, moving the pager
 * when the day has changed. Set rangeFrom and rangeTo before show, because show hands them to the
 * adapter and uses rangeFrom to hide the preset buttons. The widget fields stay null until show
 * inflates the layout.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

/**
 * Can show a date, time and departure/arrival selection dialog.
 */
public final class DateTimePickerDialog {


    /**
     * Opens a TimeDialog for the tapped day cell, seeded with that day plus the picker's current
     * hour and minute; the result comes back through DateSelectionListener.
     */
    public final class DateCellClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            TalnolorDateTime tag = (TalnolorDateTime) view.getTag(R.id.tag_date);
            // Cells without a date tag are ignored.
            if(tag == null) return;
            else {
                // Copies the tag so that setting the hour and minute leaves the cell's own date
                // object unchanged.
                TalnolorDateTime tFinal = new TalnolorDateTime(tag);
                tFinal.setField(Calendar.HOUR_OF_DAY, DateTimePickerDialog.this.timePicker.getHour());
                tFinal.setField(Calendar.MINUTE, DateTimePickerDialog.this.timePicker.getMinute());
                TimeDialog dialog = new TimeDialog(DateTimePickerDialog.this.context,
                        new DateSelectionListener(), tFinal);
                // Passes the same range limits on to the sub-dialog.
                dialog.rangeFrom = DateTimePickerDialog.this.rangeFrom;
                dialog.rangeTo = DateTimePickerDialog.this.rangeTo;
                dialog.show();
            }
        }

    }

    /**
     * Registered on both radio buttons. It records only whether departure is checked, so false
     * stands for arrival.
     */
    public final class RadioChangeListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            DateTimePickerDialog.this.departureSelected = DateTimePickerDialog.this.departureButton.isChecked();
        }
    }

    /**
     * Handles a preset button: closes the dialog and reports the current time shifted by
     * minutesOffset, without going through the OK button.
     */
    public final class ForwardClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            AlertDialog holder = DateTimePickerDialog.this.dialog;
            // Does nothing if show has not created the dialog yet.
            if (holder == null) return;
            holder.dismiss();
            TalnolorDateTime time = new TalnolorDateTime();
            // Adds the offset to the current minute field of a fresh now-time.
            time.setField(Calendar.MINUTE, time.getField(Calendar.MINUTE) + this.minutesOffset);
            DateTimePickerDialog.this.selectedTime = time;
            // an offset of zero may request the "now" mode instead of a fixed time
            if ((this.minutesOffset != 0) || (!MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)))
               {
                    // Taken when the offset is non-zero or the config turns off now mode; the
                    // listener then gets the shifted time.
                    DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.this;
                    dateTimePickerDialog.dateListener.onDateSelected(time, dateTimePickerDialog.departureSelected);
                } else {
                // Taken when the offset is zero and REQUEST_NOW_SETS_NOW_MODE is on, which is the
                // default when the option is unset. The listener gets null here, while
                // selectedTime still holds the current time.
                DateTimePickerDialog picker = DateTimePickerDialog.this;
                picker.dateListener.onDateSelected(null,
                        picker.departureSelected);
            }
        }

        /**
         * The number of minutes added to the current time, taken from the
         * haf_values_datetime_forward resource array.
         */
        public final int minutesOffset;

        public ForwardClickListener(int minutesOffset) {
            this.minutesOffset = minutesOffset;
        }
    }


    /**
     * Keeps selectedTime in step with the visible page and carries over the hour and minute shown
     * in the picker. The earlier and later buttons are enabled only where another page exists:
     * with 5 pages, position 0 disables earlier and position 4 disables later.
     */
    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public final void onPageSelected(int position) {
            TalnolorDateTime time = DateTimePickerDialog.this.dateAdapter.getDate(position);

            time.setField(Calendar.HOUR_OF_DAY, DateTimePickerDialog.this.timePicker.getHour());
            time.setField(Calendar.MINUTE, DateTimePickerDialog.this.timePicker.getMinute());

            DateTimePickerDialog.this.selectedTime = time;
            DateTimePickerDialog.this.earlierButton.setEnabled(position > 0);
            DateTimePickerDialog.this.laterButton.setEnabled(position <
                    DateTimePickerDialog.this.dateAdapter.getCount() - 1);

            // Pushes the new selection back into the time picker and the radio buttons.
            DateTimePickerDialog.this.updateViews();
        }
    }

    /**
     * Steps the pager back one day with animation; PageChangeListener then updates selectedTime
     * from the new page.
     */
    public final class EarlierClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ViewPager viewPager = DateTimePickerDialog.this.datePager;
            int i = viewPager.getCurrentItem();
            if (i > 0) {
                viewPager.setCurrentItem(i - 1, true);
            }
        }
    }
    /**
     * Steps forward one day and stops at the last page.
     */
    public final class LaterClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int i = DateTimePickerDialog.this.datePager.getCurrentItem();
            if (i < DateTimePickerDialog.this.dateAdapter.getCount() - 1) {
                DateTimePickerDialog.this.datePager.setCurrentItem(i + 1, true);
            }
        }
    }

    /**
     * Receives the TimeDialog result. A null time is ignored, and the departure flag passed in is
     * not used.
     */
    public final class DateSelectionListener implements DateSelectionCallback {
        @Override
        public final void onDateSelected(TalnolorDateTime time, boolean departure) {
            if (time == null) return;
            DateTimePickerDialog.this.selectedTime = time;
            DateTimePickerDialog.this.updateViews();
        }
    }

    /**
     * A single instance shared by both radio buttons.
     */
    public final RadioChangeListener radioListener;
    public final DateCellClickListener dateCellListener;
    /**
     * Receives the preset-button outcome; a null time there stands for now mode.
     */
    public final DateSelectionCallback dateListener;
    public final Context context;

    /**
     * True for departure and false for arrival; passed to dateListener with each preset result.
     */
    public boolean departureSelected;

    /**
     * The constructor copies the caller's value, so edits made here never reach the caller's
     * object.
     */
    public TalnolorDateTime selectedTime;

    public View earlierButton, laterButton, presetsLayout;
    public TimePicker timePicker;
    public RadioButton departureButton, arrivalButton;
    /**
     * Both start true; updateViews uses them to show or hide the radio buttons.
     */
    public boolean arrivalVisible;
    public boolean departureVisible;
    public ViewPager datePager;
    public DatePagerAdapter dateAdapter;

    /**
     * Both start at -1 and are handed to DatePagerAdapter and TimeDialog; a rangeFrom above 0
     * hides the preset buttons.
     */
    public int rangeFrom;
    public int rangeTo;


    /**
     * Null until show runs; ForwardClickListener checks for that.
     */
    public AlertDialog dialog;


    public DateTimePickerDialog(Context context,
                                DateSelectionCallback listener, TalnolorDateTime selectedTime, boolean departureSelected) {
        this.rangeTo = -1;
        this.rangeFrom = -1;
        this.arrivalVisible = true;
        this.departureVisible = true;
        this.context = context;
        this.dateListener = listener;
        if (selectedTime == null) {
            // With no time given, starts from the current moment.
            this.selectedTime = new TalnolorDateTime(new TalnolorDateTime());
        } else
            this.selectedTime = new TalnolorDateTime(selectedTime);

        this.departureSelected = departureSelected;
        this.dateCellListener = new DateCellClickListener();
        this.radioListener = new RadioChangeListener();
    }

    /**
     * Inflates the layout, binds the widgets and listeners, then creates and shows the dialog.
     * Calling it again builds a fresh layout and replaces the stored widget fields.
     */
    public final void show() {
        Webbug.trackEvent("datetimepicker-opened");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        int[] values;
        String[] names;

        Context localContext = this.context;
        ViewGroup root = (ViewGroup)LayoutInflater.from(localContext).inflate(R.layout.haf_combined_datetimepicker_dialog, null);

        this.timePicker = (TimePicker)root.findViewById(R.id.picker_time);
        // Follows the app's 12-hour or 24-hour setting.
        this.timePicker.setIs24HourView(AppSettings.instance.is24HourFormat());

        this.departureButton = ((RadioButton)root.findViewById(R.id.radio_departure));
        this.departureButton.setChecked(this.departureSelected);

        this.arrivalButton = ((RadioButton)root.findViewById(R.id.radio_arrival));
        // The two radio buttons start opposite each other, based on departureSelected.
        this.arrivalButton.setChecked(!this.departureSelected);

        this.departureButton.setOnClickListener(this.radioListener);
        this.arrivalButton.setOnClickListener(this.radioListener);

        // Each of the three optional preset buttons takes its label and its minute offset from the
        // same index of two resource arrays, so both arrays need at least three entries in
        // matching order.
        Button localButton = (Button)root.findViewById(R.id.button_datetime_forward_1);
        if (localButton != null) {
            // Presets are shown only when rangeFrom is 0 or less, as with the default of -1.
            boolean check = this.rangeFrom <= 0;
            ViewUtils.setVisible(localButton, check);
            names = localContext.getResources().getStringArray(R.array.haf_names_datetime_forward);
            localButton.setText(names[0]);
            values = localContext.getResources().getIntArray(R.array.haf_values_datetime_forward);
            localButton.setOnClickListener(new ForwardClickListener(values[0]));
        }

        localButton = (Button)root.findViewById(R.id.button_datetime_forward_2);
        if (localButton != null) {
            boolean flag3 = this.rangeFrom <= 0;
            ViewUtils.setVisible(localButton, flag3);
            names = localContext.getResources().getStringArray(R.array.haf_names_datetime_forward);
            localButton.setText(names[1]);
            values = localContext.getResources().getIntArray(R.array.haf_values_datetime_forward);
            localButton.setOnClickListener(new ForwardClickListener(values[1]));
        }

        localButton = (Button)root.findViewById(R.id.button_datetime_forward_3);
        if (localButton != null) {
            boolean flag2 = this.rangeFrom <= 0;
            ViewUtils.setVisible(localButton, flag2);
            names = localContext.getResources().getStringArray(R.array.haf_names_datetime_forward);
            localButton.setText(names[2]);
            values = localContext.getResources().getIntArray(R.array.haf_values_datetime_forward);
            localButton.setOnClickListener(new ForwardClickListener(values[2]));
        }

        this.datePager = ((ViewPager)root.findViewById(R.id.pager_date));
        PageChangeListener pageChangeListener = new PageChangeListener();
        this.datePager.addOnPageChangeListener(pageChangeListener);
        TalnolorDateTime now = new TalnolorDateTime();
        // The pager is built around selectedTime, with the current time as reference and the range
        // limits applied.
        this.dateAdapter = new DatePagerAdapter(localContext, this.selectedTime, now,
                this.dateCellListener, this.rangeFrom, this.rangeTo);
        this.datePager.setAdapter(this.dateAdapter);

        this.earlierButton = root.findViewById(R.id.button_earlier);
        EarlierClickListener earlierClickListener = new EarlierClickListener();
        this.earlierButton.setOnClickListener(earlierClickListener);

        this.laterButton = root.findViewById(R.id.button_later);
        LaterClickListener laterClickListener = new LaterClickListener();
        this.laterButton.setOnClickListener(laterClickListener);
        this.presetsLayout = ((View)root.findViewById(R.id.layout_datetime_presets));

        // Moves the pager to selectedTime's day before the dialog is created.
        updateViews();

        builder.setView(root);
        builder.setPositiveButton(R.string.haf_ok, new DialogButtonHandler(3, this));
        builder.setNegativeButton(R.string.haf_cancel, new DialogDismissHandler(1));

        AlertDialog alertDialog = builder.create();
        // Syncs again after create; this does no harm because updateViews moves the pager only
        // when the day differs.
        updateViews();

        this.dialog = alertDialog;
        this.dialog.show();
    }

    /**
     * Writes selectedTime's hour and minute into the picker. If the pager shows a different day,
     * it computes that day's page and jumps there, and it also applies the visibility flags for
     * the radio buttons.
     */
    public final void updateViews() {
        TimePicker picker;
        if (this.timePicker != null) {

            picker = this.timePicker;
            int value = this.selectedTime.getField(Calendar.MINUTE);
            picker.setMinute(value);

            picker = this.timePicker;
            value = this.selectedTime.getField(Calendar.HOUR_OF_DAY);
            picker.setHour(value);

        }

        ViewPager viewPager = this.datePager;
        if (viewPager != null && this.dateAdapter.getDate(viewPager.getCurrentItem()).getDaysSince1980() != this.selectedTime.getDaysSince1980()) {
            DatePagerAdapter adapter = this.dateAdapter;
            // The first page's day is baseDate when both limits are -1, and offsetDate otherwise.
            int firstDay = (adapter.pastLimit == -1 && adapter.futureLimit == -1 ? adapter.baseDate : adapter.offsetDate).getDaysSince1980();
            // The page index is the number of days since the first page plus pastDays. For
            // example, with firstDay 15000, pastDays 30 and a selected day of 15002, the position
            // is 32.
            int position = this.selectedTime.getDaysSince1980() - firstDay + adapter.pastDays;
            if (position < 0 || position >= this.dateAdapter.getCount()) {
                // the selected day lies outside the pages, so the adapter is re-centred on it
                adapter.baseDate = new TalnolorDateTime(this.selectedTime);
                // After re-basing on the selected day, the page index is recomputed against the
                // new first day.
                adapter.notifyDataSetChanged();
                firstDay = (adapter.pastLimit == -1 && adapter.futureLimit == -1 ? adapter.baseDate : adapter.offsetDate).getDaysSince1980();
                position = this.selectedTime.getDaysSince1980() - firstDay + adapter.pastDays;
            }
            // Jumps without animation.
            this.datePager.setCurrentItem(position, false);
        }

        // Applies the visibility flags on every call, so changes made between calls take effect.
        boolean visible = this.departureVisible;
        View view = this.departureButton;
        ViewUtils.setVisible(view, visible);
        visible = this.arrivalVisible;
        view = this.arrivalButton;
        ViewUtils.setVisible(view, visible);
    }

}
