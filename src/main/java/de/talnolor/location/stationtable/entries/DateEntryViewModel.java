/*
 * Holds one date row of the station table, formatting the given time of day once in the
 * constructor into display text and an accessibility description. The getters only return these
 * stored values, so a new instance is needed for a different date.
 */
package de.talnolor.location.stationtable.entries;

import android.support.annotation.NonNull;

import de.talnolor.data.TimeOfDay;
import de.talnolor.proguard.KeepViewModel;

/**
 * ViewModel for date snippet item inside the new station table
 */
@KeepViewModel
public class DateEntryViewModel {

    private final CharSequence dateText;
    private final String dateContentDescription;
    private final TimeOfDay date;

    /**
     * Both formatter calls run here, so the formatter is not kept and later changes to its output
     * do not reach this instance.
     */
    public DateEntryViewModel(@NonNull DateTextFormatter formatter, @NonNull TimeOfDay date) {
        this.date = date;
        dateText = formatter.format(date);
        dateContentDescription = formatter.formatContentDescription(date);
    }

    public CharSequence getDateText() {
        return dateText;
    }

    public String getDateContentDescription() {
        return dateContentDescription;
    }

    public TimeOfDay getDate() {
        return date;
    }
}
