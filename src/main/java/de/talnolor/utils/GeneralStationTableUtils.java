/*
 * Helpers for station board lists of journeys: they take a journey's time at its reference stop
 * for departure or arrival, prefer a realtime time when one is present, turn it into epoch
 * milliseconds on the journey's date, and use that for sorting, for finding the next entry to show
 * and for day checks. A realtime value of -1 counts as missing and falls back to the scheduled
 * time. The two comparators keep their departure and realtime flags in mutable fields, which must
 * be set before sorting. Attribute icons for a journey are built here as well.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;

import talnolor.TalnolorDateTime;
import talnolor.JourneyAttribute;
import talnolor.JourneyItem;
import androidx.core.content.ContextCompat;
import talnolor.StationTableResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class GeneralStationTableUtils {


    /**
     * Returns the index of the first entry, scanning from the start, that is neither earlier than
     * the current minute nor canceled, or -1 if there is none; an empty list gives -1. The scan
     * stops at the first match, so the result is the next entry only when the list is in time
     * order.
     */
    public static int getNextBestTimeEntry(List<JourneyItem> list, boolean departure) {

        TalnolorDateTime now = new TalnolorDateTime();
        // Seconds and milliseconds are cleared so an entry due in the current minute still counts
        // as upcoming.
        now.setField(Calendar.SECOND, 0);
        now.setField(Calendar.MILLISECOND, 0);

        long nowMillis = now.toEpochMillis();

        int nextPosition = 0;
        while (nextPosition < list.size()) {
            JourneyItem nextDepart = list.get(nextPosition);
            long entryTime = nextDepart.getDateTime().copyWithTime(getActualTime(nextDepart, departure)).toEpochMillis();
            if (entryTime < nowMillis || GeneralStationTableUtils.isCanceled(nextDepart, departure)) {
                nextPosition++;
            } else {
                break;
            }
        }

        if (nextPosition >= list.size()) {
            nextPosition = -1;
        }

        return nextPosition;

    }


    /**
     * Unlike getActualTime, the realtime time is used only when the realtime flag is set; with the
     * flag false the scheduled time is returned.
     */
    public static long getSortTime(JourneyItem item, boolean departure, boolean realtime) {

        int time;
        if (departure) {
            time = item.getReferenceStop().getDepartureTime();
            if (realtime) {
                int rtTime = item.getReferenceStop().getRtDepartureTime();
                if (rtTime != -1) {
                    time = rtTime;
                }
            }
        } else {
            time = item.getReferenceStop().getArrivalTime();
            if (realtime) {
                int rtTime = item.getReferenceStop().getRtArrivalTime();
                if (rtTime != -1) {
                    time = rtTime;
                }
            }
        }

        TalnolorDateTime dateTime = item.getDateTime();
        dateTime = dateTime.copyWithTime(time);
        return dateTime.toEpochMillis();
    }

    public static int getActualTime(JourneyItem item, boolean departure) {
        if (departure) {
            int rtTime = item.getReferenceStop().getRtDepartureTime();
            return rtTime != -1 ? rtTime : item.getReferenceStop().getDepartureTime();
        } else {
            int rtTime = item.getReferenceStop().getRtArrivalTime();
            return rtTime != -1 ? rtTime : item.getReferenceStop().getArrivalTime();
        }
    }

    /**
     * A journey counts as canceled when its stop is canceled for the chosen direction or the whole
     * journey has the CANCEL problem state.
     */
    public static boolean isCanceled(JourneyItem item, boolean departure) {
        return (departure ? item.getReferenceStop().isDepartureCanceled() : item.getReferenceStop().isArrivalCanceled())
                || item.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    /**
     * A null day means the current date. Whole multiples of 24*100 in the stop time are added as
     * extra days to the journey date, so a stop time of 2615 adds one day and the journey counts
     * as on the following day.
     */
    public static boolean isOnDay(JourneyItem j, TalnolorDateTime day, boolean departure) {
        if (day == null) {
            day = new TalnolorDateTime();
        }

        int daysSinceJourney = j.getDateTime().getDaysSince1980();
        int daysJourney;
        if (departure) {
            daysJourney = j.getReferenceStop().getDepartureTime();
        } else {
            daysJourney = j.getReferenceStop().getArrivalTime();
        }
        daysJourney /= (24 * 100);
        int daysToday = day.getDaysSince1980();

        daysJourney += daysSinceJourney;

        return (daysJourney == daysToday);

    }

    public static String getIsNotOnDaySymbol(Context context) {
        return context.getString(R.string.haf_note_symbol_day_of_search);
    }

    /**
     * Only attributes with the id "b_" produce an icon; each one found adds a drawable bounded to
     * a height by height square. A journey without attributes gives an empty list.
     */
    public static List<Drawable> getAttributeDrawables(JourneyItem item, Context context, int height) {
        List<Drawable> parts = new ArrayList<>();
        JourneyPropertyList<JourneyAttribute> allAttributes = item.getAttributes();
        if (allAttributes != null) {
            for (int i = 0; i < allAttributes.size(); i++) {
                JourneyAttribute attribute = allAttributes.get(i).getItem();
                if ("b_".equals(attribute.getId())) {
                    Drawable image = ContextCompat.getDrawable(context, R.drawable.haf_attr_nowchair);
                    if (image != null) {
                        image.setBounds(0, 0, height, height);
                        parts.add(image);
                    }
                }
            }
        }
        return parts;
    }

    public static CharSequence getAttributes(JourneyItem item, Context context, int height) {
        return TalnolorTextUtils.getTextWithImages("", getAttributeDrawables(item, context, height));
    }

    /**
     * Uses the height of the rt drawable for all attribute icons.
     *
     * @param context Context to get resource from
     * @return Height of a single attribute icon
     */
    public static int getAttributIconHeight(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.haf_rt_stboard).getIntrinsicHeight();
    }

    /**
     * Orders journeys by getSortTime; both flags start false, so without the setters the order
     * uses scheduled arrival times.
     */
    public static class TimeComparator implements Comparator<JourneyItem> {

        public boolean useRealtime;
        public boolean departure;

        public void setDeparture(boolean departure) {
            this.departure = departure;
        }

        public void setUseRealtime(boolean useRealtime) {
            this.useRealtime = useRealtime;
        }

        @Override
        public int compare(JourneyItem item1, JourneyItem item2) {
            long time1 = getSortTime(item1, departure, useRealtime);
            long time2 = getSortTime(item2, departure, useRealtime);
            return Long.valueOf(time1).compareTo(time2);
        }
    }

    /**
     * Same ordering as TimeComparator, applied to the journey of each aggregation.
     */
    public static class EntryAggregationTimeComparator implements Comparator<StationTableResult.EntryAggregation> {

        public boolean useRealtime;
        public boolean departure;

        public void setDeparture(boolean departure) {
            this.departure = departure;
        }

        public void setUseRealtime(boolean useRealtime) {
            this.useRealtime = useRealtime;
        }

        /**
         * Null entries and entries without a journey sort first. When both are null, they compare
         * as equal.
         */
        @Override
        public int compare(StationTableResult.EntryAggregation item1, StationTableResult.EntryAggregation item2) {
            if (item1 == null || item1.getJourney() == null) {
                return (item2 == null || item2.getJourney() == null) ? 0 : -1;
            }
            if (item2 == null || item2.getJourney() == null) {
                return 1;
            }

            long time1 = getSortTime(item1.getJourney(), departure, useRealtime);
            long time2 = getSortTime(item2.getJourney(), departure, useRealtime);
            return Long.valueOf(time1).compareTo(time2);
        }

    }
}
