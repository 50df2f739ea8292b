/*
 * Turns scheduled and realtime stop times, given as minute values where a negative value means no
 * value, into display text and styled spans: clock times, delay text, countdowns, accessibility
 * descriptions and delay colors. The public fields hold display settings; callers or
 * RealtimeFormatterFactory set them before formatting, and every method reads them at call time.
 * The five-argument getFormattedCountdown and getCountdownDescription both call getCountDown with
 * countdownReferenceDays, so that field must be set first. Each of them then chooses between a
 * countdown and a clock time: getFormattedTime builds the clock-time form and draws on
 * getDelayAsString, createIconSpan and getDelayColor.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import talnolor.TalnolorDateTime;
import talnolor.JourneyHelper;
import androidx.core.content.ContextCompat;
import talnolor.StringHelpers;
import talnolor.TextAndEnumUtils;

/**
 * Helper class for formatting realtime information, such as delay and countdown
 */

public class RealtimeFormatter {
    /**
     * Source of every resource lookup (strings, plurals, colors, drawables and integer thresholds)
     * in the methods below.
     */
    public final Context context;
    // should possible delays be shown
    public boolean showDelay = true;
    // should delays be shown in the same line as times
    public boolean sameLineDelay = true;
    // should cancelations be shown
    public boolean showCancelation;
    // Color resource for delay
    public String delayColorResource = DELAY_COLOR_CONNECTION;
    // should estimated time be shown instead of scheduled time and delay
    public MainConfig.DelayedTimeFormat delayedTimeFormat = MainConfig.instance.getDelayedTimeFormat();
    // resource id for rtImage
    @DrawableRes
    public int rtIconResId;
    // resource id for delayTextAppearance
    @StyleRes
    public int delayTextStyleId;
    /**
     * Text appearance spanning the clock time, which getFormattedTime writes before anything else.
     */
    @StyleRes
    public int timeTextStyleId;
    // size of rt icon
    public int iconMaxSize = -1;
    // fixed displaced days for getCountdown method
    public int countdownReferenceDays;
    /**
     * Delay color types; each is inserted into resource names such as "haf_time_" + type +
     * "_toolate", which getDelayColor looks up as threshold integers.
     */
    public static final String DELAY_COLOR_CONNECTION = "connection";
    public static final String DELAY_COLOR_STATIONTABLE = "stationtable";
    public static final String DELAY_COLOR_LIVEMAP = "livemap";

    /**
     * constructor
     *
     * @param context - context
     */
    public RealtimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the format read from MainConfig when the object was created.
     */
    public void setDelayedTimeFormat(MainConfig.DelayedTimeFormat delayedTimeFormat) {
        this.delayedTimeFormat = delayedTimeFormat;
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setSameLineDelay(boolean sameLineDelay) {
        this.sameLineDelay = sameLineDelay;
    }

    public void setShowCancelation(boolean showCancelation) {
        this.showCancelation = showCancelation;
    }

    public void setDelayColorResource(String delayColorResource) {
        this.delayColorResource = delayColorResource;
    }

    public void setRtIconResId(int rtIconResId) {
        this.rtIconResId = rtIconResId;
    }

    public void setDelayTextStyleId(int delayTextStyleId) {
        this.delayTextStyleId = delayTextStyleId;
    }

    public void setTimeTextStyleId(int timeTextStyleId) {
        this.timeTextStyleId = timeTextStyleId;
    }

    /**
     * A value of -1 turns off the size clamp in createIconSpan.
     */
    public void setIconMaxSize(int maxSizePx) {
        this.iconMaxSize = maxSizePx;
    }

    /**
     * Used as the day argument of getCountDown in both countdown-building methods, so it must be
     * set before they run.
     */
    public void setCountdownReferenceDays(int countdownReferenceDays) {
        this.countdownReferenceDays = countdownReferenceDays;
    }

    /**
     * Returns an empty string if either minute value is negative, that is, missing. Otherwise it
     * formats the difference from JourneyHelper.minutesBetween. getFormattedTime passes the
     * realtime minutes first and the scheduled minutes second.
     */
    public String getDelayAsString(int timeDelayMinutes, int timeReferenceDelayMinutes, boolean showCirca) {
        if (timeDelayMinutes < 0 || timeReferenceDelayMinutes < 0) {
            return "";
        } else {
            return getDelayAsString(JourneyHelper.minutesBetween(timeDelayMinutes, timeReferenceDelayMinutes), showCirca);
        }
    }

    /**
     * Formats a signed delay. A value of 0 never gets the circa prefix. A value of 5 uses the
     * positive format with 5. A value of -3 uses the negative format with 3. The optional prefix
     * is placed in front of the result.
     */
    public String getDelayAsString(int timeDelayMinutes, boolean showCirca) {
        if (timeDelayMinutes == 0) {
            showCirca = false;
        }

        Resources res = context.getResources();


        String delayString;
        String circaPrefix = "";
        if (showCirca) {
            circaPrefix = res.getString(R.string.haf_delay_circa);
        }
        if (timeDelayMinutes >= 0) {
            delayString = res.getString(R.string.haf_delay_format_positive, timeDelayMinutes);
        } else {
            delayString = res.getString(R.string.haf_delay_format_negative, -timeDelayMinutes);
        }
        return StringHelpers.newStringBuilder(circaPrefix).append(delayString).toString();
    }

    /**
     * The circa wording is used only in the "CA" countdown mode, and only when the second flag is
     * false. Callers in this class pass whether realtime data exists, so schedule-only countdowns
     * are the ones marked as approximate.
     */
    public final String getCountdownString(int countdown, boolean zurueckgezogen, boolean forAccessibility) {
        Resources res = context.getResources();

        boolean useCa = "CA".equals(MainConfig.instance.getString("COUNTDOWN_MODE", "")) && !zurueckgezogen;

        String delayString = "";
        // Past departures take the "vor" plurals with the absolute value, which is used both to
        // pick the plural form and as the format argument. For example, -4 selects quantity 4.
        if (countdown < 0) {
            if (useCa) {
                delayString = res.getQuantityString(forAccessibility ? R.plurals.haf_descr_stationlist_countdown_vor_ca : R.plurals.haf_format_stationlist_countdown_vor_ca_plural, Math.abs(countdown), Math.abs(countdown));
            } else {
                delayString = res.getQuantityString(forAccessibility ? R.plurals.haf_descr_stationlist_countdown_vor : R.plurals.haf_format_stationlist_countdown_vor_plural, Math.abs(countdown), Math.abs(countdown));
            }
        } else if (countdown == 0) {
            if (useCa) {
                delayString = res.getString(R.string.haf_format_stationlist_countdown_now_ca);
            } else {
                delayString = res.getString(R.string.haf_format_stationlist_countdown_now);
            }
        } else {
            if (useCa) {
                delayString = res.getQuantityString(forAccessibility ? R.plurals.haf_descr_stationlist_countdown_in_ca : R.plurals.haf_format_stationlist_countdown_in_ca, Math.abs(countdown), Math.abs(countdown));
            } else {
                delayString = res.getQuantityString(forAccessibility ? R.plurals.haf_descr_stationlist_countdown_in : R.plurals.haf_format_stationlist_countdown_in, Math.abs(countdown), Math.abs(countdown));
            }
        }

        return delayString;
    }

    /**
     * Returns an empty span when the id is 0 or the drawable cannot be loaded, so callers can
     * append the result without checking it.
     */
    public final SpannableString createIconSpan(@DrawableRes int rtImageResId) {
        if (rtImageResId == 0) {
            return new SpannableString("");
        }
        Drawable rtImage = ContextCompat.getDrawable(context, rtImageResId);
        if (rtImage == null) {
            return new SpannableString("");
        }

        // Two non-breaking spaces: the image replaces only the second one, so the first stays as a
        // gap between the preceding text and the icon.
        SpannableString sRtImage = new SpannableString("\u00a0\u00a0");
        // use the intrinsic size, limited to iconMaxSize if set
        rtImage.setBounds(0, 0, rtImage.getIntrinsicWidth(), rtImage.getIntrinsicHeight());
        // If either dimension exceeds iconMaxSize, the icon becomes an iconMaxSize square. For
        // example, 48x32 with a maximum of 24 becomes 24x24, so the aspect ratio is not kept.
        if (iconMaxSize > -1 && (rtImage.getIntrinsicWidth() > iconMaxSize || rtImage.getIntrinsicHeight() > iconMaxSize)) {
            rtImage.setBounds(0, 0, iconMaxSize, iconMaxSize);
        }
        sRtImage.setSpan(new ImageSpan(rtImage, DynamicDrawableSpan.ALIGN_BASELINE), 1, sRtImage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sRtImage;
    }

    /**
     * Builds the clock time, then adds either cancellation styling or a delay part. A realtime
     * value of -1 yields no delay part, because getDelayAsString returns an empty string for it.
     */
    public Spannable getFormattedTime(int timeScheduledMinutes, int timeReferenceMinutes, boolean showCirca, boolean zurueckgezogen, int textColor) {
        MainConfig.DelayedTimeFormat delayedTimeFormat = this.delayedTimeFormat;

        // When there is no scheduled time but there is a realtime value, REAL_ICON is forced so
        // that the realtime clock time is shown with the icon.
        if (timeScheduledMinutes < 0 && timeReferenceMinutes >= 0) {
            delayedTimeFormat = MainConfig.DelayedTimeFormat.REAL_ICON;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Only REAL_ICON with a realtime value shows the realtime clock time; every other case
        // shows the scheduled time.
        int timeToDisplay = (delayedTimeFormat == MainConfig.DelayedTimeFormat.REAL_ICON && timeReferenceMinutes >= 0) ? timeReferenceMinutes : timeScheduledMinutes;
        stringBuilder.append(StringUtils.getStopTime(context, timeToDisplay, true));
        stringBuilder.setSpan(new TextAppearanceSpan(context, timeTextStyleId), 0, stringBuilder.length(), Spanned.SPAN_PRIORITY);

        // A cancelled entry gets only the cancel color and strikethrough, and no delay text or
        // icon.
        if (zurueckgezogen && showCancelation) {
            int color = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            stringBuilder.setSpan(new ForegroundColorSpan(color), 0, stringBuilder.length(), 0);
            stringBuilder.setSpan(new StrikethroughSpan(), 0, stringBuilder.length(), 0);
        } else if (showDelay) {
            String timeDisplayed;
            // SCHEDULED_REAL adds the realtime clock time next to the scheduled one; other formats
            // add the signed delay text.
            if (delayedTimeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                timeDisplayed = StringUtils.getStopTime(context, timeReferenceMinutes, false);
            } else {
                timeDisplayed = getDelayAsString(timeReferenceMinutes, timeScheduledMinutes, showCirca);
            }

            if (timeDisplayed.length() > 0) {
                // With sameLineDelay off, the delay part starts on a new line.
                if (!sameLineDelay) {
                    stringBuilder.append("\n");
                }

                // In REAL_ICON the realtime clock time is already shown, so only the icon is
                // appended and the text in timeDisplayed is dropped.
                if (delayedTimeFormat == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    stringBuilder.append(createIconSpan(rtIconResId));
                } else {
                    if (sameLineDelay && delayedTimeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                        stringBuilder.append(" ");
                    }

                    stringBuilder.append(timeDisplayed);
                    if (delayTextStyleId > 0) {
                        // The span covers exactly the text just appended: the last
                        // timeDisplayed.length() characters.
                        stringBuilder.setSpan(new TextAppearanceSpan(context, delayTextStyleId), stringBuilder.length() - timeDisplayed.length(), stringBuilder.length(), 0);
                    }
                    // A nonzero textColor overrides the threshold-based color; see getDelayColor.
                    int delayColor = getDelayColor(textColor, JourneyHelper.minutesBetween(timeReferenceMinutes, timeScheduledMinutes), delayColorResource);
                    stringBuilder.setSpan(new ForegroundColorSpan(delayColor), stringBuilder.length() - timeDisplayed.length(), stringBuilder.length(), 0);
                }
            }
        }
        return stringBuilder;
    }

    /**
     * Returns a nonzero fallbackColor unchanged; otherwise uses the thresholds of the "connection"
     * type.
     */
    public int getDelayColor(int fallbackColor, int delay) {
        if (fallbackColor == 0) {
            fallbackColor = getDelayColor(fallbackColor, delay, DELAY_COLOR_CONNECTION);
        }
        return fallbackColor;
    }

    /**
     * A nonzero fallbackColor always wins. Otherwise the delay in minutes is classified against
     * integer resources for the given type, and the matching color resource is returned.
     */
    public int getDelayColor(int fallbackColor, int delay, String type) {
        int beforeTime;
        int lateTime;
        int toolateTime;

        if (fallbackColor != 0) {
            return fallbackColor;
        }

        Resources res = context.getResources();

        // Integer.MIN_VALUE means no delay information. Only whether the "_unknown" integer
        // resource exists matters, not its value: if it is absent the on-time color is used, and
        // if present the unknown color is used.
        if (delay == Integer.MIN_VALUE) {
            // no delay info
            int resId = res.getIdentifier("haf_time_" + type + "_unknown", "integer", context.getPackageName());
            if (resId == 0) {
                fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_ontime);
            } else {
                fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_rt_unknown);
            }
            return fallbackColor;
        }

        int beforeTimeResId = res.getIdentifier("haf_time_" + type + "_before", "integer", context.getPackageName());
        int lateTimeResId = res.getIdentifier("haf_time_" + type + "_intime", "integer", context.getPackageName());
        int toolateTimeResId = res.getIdentifier("haf_time_" + type + "_toolate", "integer", context.getPackageName());

        // getIdentifier returns 0 for a missing resource, so each missing threshold falls back to
        // a default: before -1, intime 0, toolate 1.
        beforeTime = (beforeTimeResId > 0) ? res.getInteger(beforeTimeResId) : -1;
        lateTime = (lateTimeResId > 0) ? res.getInteger(lateTimeResId) : 0;
        toolateTime = (toolateTimeResId > 0) ? res.getInteger(toolateTimeResId) : 1;

        // The checks run from latest to earliest. With the defaults, a delay of 1 or more is too
        // late, 0 is on time and -1 or less is before; the "later" branch can only fire when the
        // resources widen the gap. For example, with intime 2 and toolate 5, a delay of 3 is
        // later.
        if (delay >= toolateTime) {
            fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_toolate);
        } else if (delay > lateTime) {
            fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_later);
        } else if (delay <= beforeTime) {
            fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_before);
        } else {
            fallbackColor = ContextCompat.getColor(context, R.color.haf_connection_ontime);
        }

        return fallbackColor;
    }

    /**
     * Both epoch values are cut to whole minutes before subtracting, so the result counts minute
     * boundaries. For example, a target of 10:05:00 and a current time of 10:03:59 give 605 - 603
     * = 2. Past targets give negative values.
     */
    public static int getCountDown(int day, int time) {
        long referenceTime = new TalnolorDateTime(day, time).toEpochMillis();
        return (int) (referenceTime / (1000 * 60) - DateTimeUtils.getCurrentTimeMillis() / (60 * 1000));
    }

    /**
     * Builds a spoken description. If the scheduled time is missing, the realtime time is treated
     * as the only time and is returned alone. The delay is computed only when both times are
     * present and is 0 otherwise.
     */
    public String getTimeDescription(int scheduledTimeMin, int realtimeMinutes) {

        String scheduledTime = StringUtils.getStopTime(context, scheduledTimeMin < 0 ? realtimeMinutes : scheduledTimeMin, false);
        String rtTime = scheduledTimeMin < 0 ? "" : StringUtils.getStopTime(context, realtimeMinutes, false);
        int delay = (scheduledTimeMin >= 0 && realtimeMinutes >= 0) ? JourneyHelper.minutesBetween(realtimeMinutes, scheduledTimeMin) : 0;
        String timeDescription = scheduledTime;

        if (!rtTime.isEmpty()) {
            if (delayedTimeFormat == MainConfig.DelayedTimeFormat.REAL_ICON) {
                timeDescription = context.getString(R.string.haf_descr_estimated_time, rtTime);
            } else if (delay == 0 || delayedTimeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_DELAY) {

                String delayString;
                if (delay > 0) {
                    String delayDuration = StringUtils.formatDurationMinutes(context, delay, StringUtils.DurationFormatType.LONG);
                    delayString = context.getString(R.string.haf_descr_delay_positive, delayDuration);
                } else if (delay < 0) {
                    String delayDuration = StringUtils.formatDurationMinutes(context, -delay, StringUtils.DurationFormatType.LONG);
                    delayString = context.getString(R.string.haf_descr_delay_negative, delayDuration);
                } else {
                    // The on-time phrase gets a trailing space before it is inserted into the
                    // time-with-delay template.
                    delayString = context.getString(R.string.haf_descr_in_time) + " ";
                }

                timeDescription = context.getString(R.string.haf_descr_time_with_delay, scheduledTime, delayString);
            } else if (delayedTimeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                timeDescription = context.getString(R.string.haf_descr_scheduled_estimated_time, scheduledTime, rtTime);
            } else {
                // Formats not handled above produce an empty description when realtime data
                // exists.
                timeDescription = "";
            }
        }
        return timeDescription;
    }

    /**
     * showRtIcon is also passed as the circa-suppressing flag, so an entry shown with the realtime
     * icon is never worded as approximate.
     */
    public Spannable getFormattedCountdown(int countdown, boolean showRtIcon, boolean zurueckgezogen) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        SpannableString sCountdown = SpannableString.valueOf(getCountdownString(countdown, showRtIcon, false));
        if (zurueckgezogen && showCancelation) {
            TalnolorTextUtils.strikeThrough(TalnolorTextUtils.color(sCountdown, context, R.color.haf_connection_cancel));
        }
        stringBuilder.append(sCountdown);

        if (showRtIcon) {
            stringBuilder.append(createIconSpan(rtIconResId));
        }

        return stringBuilder;
    }

    /**
     * Returns an empty string if both times are missing. Otherwise it counts down to the realtime
     * value when present, or else to the scheduled one.
     */
    public String getCountdownDescription(int timeScheduledMinutes, int timeReferenceMinutes) {

        if (timeScheduledMinutes < 0 && timeReferenceMinutes < 0) {
            return "";
        }

        int countdown = getCountDown(countdownReferenceDays, timeReferenceMinutes < 0 ? timeScheduledMinutes : timeReferenceMinutes);
        String countdownDescription;

        // Beyond MAX_COUNTDOWN_TIME minutes (default 90) in either direction, the clock-time
        // description is used instead. For example, a countdown of 120 or -120 falls back to
        // getTimeDescription.
        if (Math.abs(countdown) > MainConfig.instance.getInt("MAX_COUNTDOWN_TIME", 90)) {
            countdownDescription = getTimeDescription(timeScheduledMinutes, timeReferenceMinutes);
        } else {
            countdownDescription = getCountdownString(countdown, timeReferenceMinutes >= 0, true);
            // The realtime status phrase is appended only when a realtime value exists, which
            // matches where the visual variant shows the icon.
            if (timeReferenceMinutes >= 0) {
                countdownDescription = TextAndEnumUtils.builderOf(countdownDescription, " ")
                        .append(context.getString(R.string.haf_descr_stationtable_rt_icon_status))
                        .toString();
            }
        }

        return countdownDescription;
    }

    /**
     * Mirrors getCountdownDescription for display: same reference time choice and same
     * MAX_COUNTDOWN_TIME cutoff. Beyond the cutoff it returns getFormattedTime; within it, the
     * countdown overload, with the icon shown when realtime data exists.
     */
    public Spannable getFormattedCountdown(int timeScheduledMinutes, int timeReferenceMinutes, boolean showCirca, boolean zurueckgezogen, int textColor) {

        if (timeScheduledMinutes < 0 && timeReferenceMinutes < 0) {
            return new SpannableStringBuilder();
        }

        Spannable countDownString;
        int countdown = getCountDown(countdownReferenceDays, timeReferenceMinutes >= 0 ? timeReferenceMinutes : timeScheduledMinutes);

        if (Math.abs(countdown) > MainConfig.instance.getInt("MAX_COUNTDOWN_TIME", 90)) {
            countDownString = getFormattedTime(timeScheduledMinutes, timeReferenceMinutes, showCirca, zurueckgezogen, textColor);
        } else {
            countDownString = getFormattedCountdown(countdown, timeReferenceMinutes >= 0, zurueckgezogen);
        }
        return countDownString;
    }

    /**
     * Produces text only when both times are present; otherwise it returns an empty builder. The
     * circa prefix is never put before the on-time text. The whole result is colored with the
     * "connection" thresholds unless textColor is nonzero.
     */
    public Spannable getFormattedKidsDelay(int timeScheduledMinutes, int timeReferenceMinutes, boolean showCirca, boolean showText, int textColor) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if (timeScheduledMinutes >= 0 && timeReferenceMinutes >= 0) {
            int delay = JourneyHelper.minutesBetween(timeReferenceMinutes, timeScheduledMinutes);

            String circaString = showCirca ? context.getString(R.string.haf_delay_circa) : "";
            Resources res = context.getResources();

            if (delay == 0) {
                stringBuilder.append(showText ? context.getString(R.string.haf_kids_delay_format_intime_long) : context.getString(R.string.haf_kids_delay_format_intime_short));
            } else if (delay > 0) {
                stringBuilder.append(circaString);
                stringBuilder.append(showText ? res.getQuantityString(R.plurals.haf_kids_delay_format_positive_long, delay, delay) : context.getString(R.string.haf_kids_delay_format_positive_short, delay));
            } else {
                stringBuilder.append(circaString);
                stringBuilder.append(showText ? res.getQuantityString(R.plurals.haf_kids_delay_format_negative_long, -delay, -delay) : context.getString(R.string.haf_kids_delay_format_negative_short, -delay));
            }

            int delayColor = getDelayColor(textColor, delay, DELAY_COLOR_CONNECTION);
            stringBuilder.setSpan(new ForegroundColorSpan(delayColor), 0, stringBuilder.length(), 0);
        }

        return stringBuilder;
    }
}
