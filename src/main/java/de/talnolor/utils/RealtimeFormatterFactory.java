/*
 * Creates a RealtimeFormatter set up for a stop time view from its styled attributes. The delay
 * position attribute is matched against TextAndEnumUtils values. That position, together with the
 * MainConfig replace-delay flag and delayed time format, decides whether the delay stays on the
 * time's line. An unmatched position aborts creation with an exception.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import talnolor.TextAndEnumUtils;

public class RealtimeFormatterFactory {

    public static synchronized RealtimeFormatter getRealTimeFormatterForStopView(Context context, TypedArray ta) {
        RealtimeFormatter delayFormatter = new RealtimeFormatter(context);

        // Every formatter from this method uses the station board icon; it is not read from the
        // attributes.
        delayFormatter.setRtIconResId(R.drawable.haf_rt_stboard);
        delayFormatter.setShowDelay(ta.getBoolean(R.styleable.StopTimeView_hafShowDelay, true));
        delayFormatter.setShowCancelation(ta.getBoolean(R.styleable.StopTimeView_showCancelation, true));
        delayFormatter.setDelayTextStyleId(ta.getResourceId(R.styleable.StopTimeView_delayTextStyle, 0));
        delayFormatter.setTimeTextStyleId(ta.getResourceId(R.styleable.StopTimeView_timeTextStyle, 0));
        // Defaults to -1, which disables the icon size clamp.
        delayFormatter.setIconMaxSize(ta.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize, -1));

        int delayPositionId = ta.getInteger(R.styleable.StopTimeView_delayPosition, 0);
        int delayPosition = -1;
        // Looks for the value whose enumId equals the attribute. If none matches, delayPosition
        // stays -1 and the check below throws.
        for (int i : TextAndEnumUtils.enumValues(3)) {
            if (TextAndEnumUtils.enumId(i) == delayPositionId) {
                delayPosition = i;
                break;
            }
        }

        if (delayPosition == -1) {
            throw new IllegalArgumentException("Invalid DelayPosition! ID was " + delayPositionId);
        }

        MainConfig.DelayedTimeFormat tf = MainConfig.instance.getDelayedTimeFormat();
        // The delay stays on the time's line for position 1. For position 3 it stays there only
        // when replace-delay is enabled and the format is not SCHEDULED_REAL. Every other case
        // puts it on a new line.
        delayFormatter.setSameLineDelay(delayPosition == 1 || (delayPosition == 3 && (MainConfig.instance.isReplaceDelayEnabled() && tf != MainConfig.DelayedTimeFormat.SCHEDULED_REAL)));

        return delayFormatter;
    }

}
