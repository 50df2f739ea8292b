/*
 * Represents one calendar month, pinned to its first day, with year, zero-based month, month
 * length and first-day timestamp computed at construction. Instances are built from a Calendar,
 * from epoch milliseconds through fromMillis, or from a year and month through of. The parcel form
 * holds only year and month and is rebuilt through of. equals and hashCode use year and month
 * only, while compareTo orders by the underlying Calendar instants. The display label is formatted
 * lazily and cached.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;

public final class CalendarMonth implements Comparable, Parcelable {
    public static final Parcelable.Creator<CalendarMonth> CREATOR = new Parcelable.Creator<CalendarMonth>() {
        @Override
        public final CalendarMonth createFromParcel(Parcel in) {
            // Reads year and then month, the order in which writeToParcel writes them.
            return CalendarMonth.of(in.readInt(), in.readInt());
        }

        @Override
        public final CalendarMonth[] newArray(int size) {
            return new CalendarMonth[size];
        }
    };
    public final Calendar calendar;
    public final int daysInMonth;
    public final int maxDayOfWeek;
    public final int month;
    public final long startMillis;
    public String label;
    public final int year;

    public CalendarMonth(Calendar calendar) {
        // Field 5 is DAY_OF_MONTH. The change also applies to the caller's calendar and leaves the
        // time of day as it was, so startMillis carries the input's hour and minute.
        calendar.set(5, 1);
        this.calendar = CalendarUtils.copy(calendar);
        this.month = this.calendar.get(Calendar.MONTH);
        this.year = this.calendar.get(Calendar.YEAR);
        // getMaximum(DAY_OF_WEEK) is 7 for a Gregorian calendar. getWeekdayOffset adds it to wrap
        // negative offsets.
        this.maxDayOfWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        this.daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.startMillis = this.calendar.getTimeInMillis();
    }

    public static CalendarMonth fromMillis(long millis) {
        Calendar calendar = CalendarUtils.create(null);
        calendar.setTimeInMillis(millis);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth of(int year, int month) {
        Calendar calendar = CalendarUtils.create(null);
        // Fields 1 and 2 are YEAR and MONTH. The month follows Calendar's zero-based numbering, so
        // 0 is January.
        calendar.set(1, year);
        calendar.set(2, month);
        return new CalendarMonth(calendar);
    }

    @Override
    public final int compareTo(Object obj) {
        return this.calendar.compareTo(((CalendarMonth) obj).calendar);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        boolean retVal = false;
        if (this == object) {
            retVal = true;
        } else if (object instanceof CalendarMonth) {
            CalendarMonth other = (CalendarMonth) object;
            if (this.month == other.month && this.year == other.year) {
                retVal = true;
            }
        }

        return retVal;
    }

    public final int getWeekdayOffset() {
        // Counts the days from the week's first day to the month's first weekday. A month starting
        // on Wednesday (4) with Monday (2) as first day gives 2. A month starting on Sunday (1)
        // gives −1 + 7 = 6.
        int offset = this.calendar.get(Calendar.DAY_OF_WEEK) - this.calendar.getFirstDayOfWeek();
        if (offset < 0) {
            offset += this.maxDayOfWeek;
        }

        return offset;
    }

    public final String getLabel() {
        if (this.label == null) {
            // Formatted on the first call and kept, so later calls return the cached string.
            this.label = DateUtils.formatDateTime(null, this.calendar.getTimeInMillis(), 8228);
        }

        return this.label;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.month, this.year});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
    }
}
