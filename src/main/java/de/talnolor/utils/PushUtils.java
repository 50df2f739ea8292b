/*
 * Builds display text for push subscriptions, maps their types to mode flags and reports missing
 * push data to the user. getAddInfo combines a weekday summary, a date or time and, depending on
 * the subscription type, an end time or journey name. It then appends the channel text from
 * getChannelNames.
 */
package de.talnolor.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.utils.extension.DateFormatType;

import talnolor.TalnolorDateTime;
import talnolor.PushAbo;
import talnolor.ChannelLookup;
import talnolor.PushChannel;
import talnolor.ReqParamsProvider;

import java.util.ArrayList;

public class PushUtils {

    /**
     * Creates a string with the channel names of the given push-abo
     *
     * @param c       to extract string resource
     * @param pushAbo to get channel names from
     * @return Channel name string for display to end-user
     */
    public static String getChannelNames(Context c, PushAbo pushAbo) {
        // Returns an empty string when channel management is off or nothing is subscribed, so
        // callers can append the result without checking it.
        if (!MainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false) || pushAbo.getSubscribedChannelIds().size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        ArrayList<PushChannel> channels = ChannelLookup.loadChannelsByIds(c, pushAbo.getSubscribedChannelIds());
        for (int i = 0; i < channels.size(); i++) {
            // Joins names with commas, so two channels give "A, B", which the resource string then
            // wraps.
            builder.append(i == 0 ? "" : ", ").append(channels.get(i).getName());
        }

        return c.getResources().getString(R.string.haf_push_active_channel, builder.toString());
    }

    /**
     * Creates description text for a {@link PushAbo}. This text is slightly different depending on the specific PushAbo
     *
     * @param c Context to receive string resources from.
     * @param pushAbo push-abo to create text for
     * @return Additional text which addresses a push abo.
     */
    public static String getAddInfo(Context c, PushAbo pushAbo) {
        TalnolorDateTime departureTime;
        // The departure time comes from a journey abo first, otherwise from the request
        // parameters; any other abo type gets only the channel text.
        if (pushAbo instanceof JourneyPushAbo && ((JourneyPushAbo) pushAbo).getJourneyDepartureTime() != null) {
            departureTime = ((JourneyPushAbo) pushAbo).getJourneyDepartureTime();
        } else if (pushAbo instanceof ReqParamsProvider) {
            ReqParamsProvider connectionPushAbo = (ReqParamsProvider) pushAbo;
            departureTime = connectionPushAbo.getReqParams().requestTime;
        } else {
            return getChannelNames(c, pushAbo);
        }
        boolean[] selectedDays = pushAbo.getSelectedWeekdays();
        StringBuilder builder = new StringBuilder();

        String[] weekdayNamesArray = c.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);
        // Reference patterns that are compared element by element with the selected weekdays.
        boolean[] selectedDaysMonday2Friday = new boolean[]{true, true, true, true, true, false, false};
        boolean[] selectedDaysAllDays = new boolean[]{true, true, true, true, true, true, true};
        String dateString = c.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday);
        // Reads 7 entries, so selectedDays needs at least seven; any mismatch empties the summary
        // and lets the next check run.
        for (int i = 0; i < 7; i++) {
            if (selectedDaysMonday2Friday[i] != selectedDays[i]) {
                dateString = "";
                break;
            }
        }
        builder.append(dateString);
        if (builder.length() == 0) {
            dateString = c.getResources().getString(R.string.haf_push_repeat_short_every_day);
            for (int i = 0; i < 7; i++) {
                if (selectedDaysAllDays[i] != selectedDays[i]) {
                    dateString = "";
                    break;
                }
            }
            builder.append(dateString);
        }
        // Neither pattern matched, so each selected day's short name is listed; selecting days 0
        // and 2 gives the first and third names joined by a comma.
        if (builder.length() == 0) {
            for (int i = 0; i < selectedDays.length; i++) {
                if (selectedDays[i]) {
                    builder.append(builder.length() == 0 ? "" : ", ").append(weekdayNamesArray[i]);
                }
            }
        }
        if (departureTime != null) {
            // With no day selected the builder is still empty, so the date takes the place of the
            // day summary before the time is added.
            if (builder.length() == 0) {
                builder = new StringBuilder(StringUtils.getNiceDate(c, departureTime, true, DateFormatType.NORMAL));
            }
            builder.append(", ");
            builder.append(StringUtils.getNiceTime(c, departureTime));
        }
        // Interval abos with a positive period show a range whose end lies that many minutes after
        // the departure time.
        if (pushAbo instanceof IntervalPushAbo && ((IntervalPushAbo) pushAbo).getReqParams().period > 0 && departureTime != null) {
            IntervalPushAbo intervalPushAbo = (IntervalPushAbo) pushAbo;
            builder.append("-");
            TalnolorDateTime maxTime = new TalnolorDateTime(departureTime);
            maxTime.addMinutes(intervalPushAbo.getReqParams().period);
            builder.append(StringUtils.getNiceTime(c, maxTime));
        } else if (pushAbo instanceof JourneyPushAbo) {
            // Journey abos name their journey instead of showing an end time.
            builder.append(", ").append(((JourneyPushAbo) pushAbo).getJourney().getName());
        }
        builder.append(getChannelNames(c, pushAbo));
        return builder.toString();
    }

    /**
     * Gets the mode for the given push-abo
     *
     * @param pushAbo to get mode from
     * @return push abo mode flag
     */
    public static int getModeForAbo(PushAbo pushAbo) {
        // Each type maps to a distinct power of two and unknown types give 0; checks run in order,
        // so the first matching instanceof decides.
        int mode = 0;
        if (pushAbo instanceof ConnectionPushAbo) {
            mode = 1;
        } else if (pushAbo instanceof IntervalPushAbo) {
            mode = 2;
        } else if (pushAbo instanceof JourneyPushAbo) {
            mode = 4;
        } else if (pushAbo instanceof RegionPushAbo) {
            mode = 8;
        }
        return mode;
    }

    /**
     * Shows a message that push data is missing
     *
     * @param forToast define how msg is shown
     */
    public static void showMissingDataMessage(Context c, boolean forToast) {
        int resId = R.string.haf_error_push_missing_data;
        // forToast chooses a short toast; otherwise a dialog opens whose OK button only dismisses
        // it.
        if (forToast) {
            UiUtils.showToast(c, resId);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage(resId);
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }
}
