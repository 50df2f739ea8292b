/*
 * Text view that shows a stop's time and can reserve a fixed width when it is not measured
 * exactly. Each setter stores the time info, departure flag or countdown flag and then calls
 * refresh(). refresh() sets the text, clears the width cache, re-measures and updates the content
 * description. onMeasure() computes the widest sample time only once per cache reset, using the
 * formatter and measureTextWidth(). The formatter is assigned only in loadAttributeSet(), which
 * runs only when the constructor gets non-null attrs.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Stop;
import de.talnolor.utils.CollectionsUtilsKt;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.RealtimeFormatterFactory;

import talnolor.ContentDescriptionLoader;
import talnolor.StopTimeInfo;

/**
 * This view shows a stops realtime and/or timetable time.
 * <p/>
 * You can either feed it with a Stop or provide a StopUpdate.
 * <p/>
 * Change the departure state via setDeparture().
 */
public class StopTimeView extends AppCompatTextView {

    /**
     * Source of the displayed text; while null, refresh() does nothing and onMeasure() keeps the
     * width from super.
     */
    public StopTimeInfo timeInfo;

    /**
     * This enum defines the behaviour of the view if its width is not given exactly.
     * <p/>
     * Except for NORMAL, the view reserves the width of the widest possible time (in the given device font and locale)
     * as produced by RealtimeFormatter.getFormattedTime().
     */
    public enum WrapContentWidth {
        NORMAL(0),
        MAX_REAL_TIME(1),
        MAX_APPROX_REAL_TIME(2);

        /**
         * Integer used by the XML wrapContentWidth attribute; loadAttributeSet() matches it
         * against each constant.
         */
        public final int value;

        WrapContentWidth(int value) {
            this.value = value;
        }
    }

    public WrapContentWidth wrapContentWidth = WrapContentWidth.NORMAL;

    public boolean countdownMode;
    public boolean departure;

    /**
     * True while attributes load, so that refresh() triggered by setWrapContentWidth() neither
     * clears cachedWidth nor re-measures.
     */
    public boolean initializing;

    /**
     * Widest sample text in pixels, without padding; a value of zero or less makes the next
     * onMeasure() recompute it.
     */
    public int cachedWidth;

    public RealtimeFormatter formatter;

    public boolean contentDescriptionDisabled;

    public StopTimeView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        if (attrs != null) {
            loadAttributeSet(attrs);
        }
    }

    private void loadAttributeSet(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StopTimeView, 0, 0);
        try {
            // skip re-measuring in refresh() before everything is loaded
            initializing = true;

            // A missing attribute defaults to 0, which maps to NORMAL.
            int widthOrdinal = array.getInteger(R.styleable.StopTimeView_wrapContentWidth, 0);
            for (WrapContentWidth wrap : WrapContentWidth.values()) {
                if (wrap.value == widthOrdinal) {
                    setWrapContentWidth(wrap);
                    // The formatter is read from the same TypedArray before the finally block
                    // recycles it.
                    this.formatter = RealtimeFormatterFactory.getRealTimeFormatterForStopView(getContext(), array);
                    this.contentDescriptionDisabled = array.getBoolean(R.styleable.StopTimeView_contentDescriptionDisabled, false);
                    initializing = false;
                    return;
                }
            }
            // An unknown value throws, leaving initializing true; the array is still recycled by
            // finally.
            throw new IllegalArgumentException("Invalid WrapContentWidth! ID was " + widthOrdinal);
        } finally {
            array.recycle();
        }
    }

    /**
     * Lays the text out 10000 px wide so a time string does not wrap, then returns the widest line
     * cut to int; for example, lines of 42.7 and 38.2 px give 42.
     */
    public final int measureTextWidth(Spannable sp) {
        StaticLayout layout = new StaticLayout(
                sp,
                getPaint(),
                10000,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false);
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        return (int) width;
    }

    public final void refresh() {
        if (timeInfo == null) {
            return;
        }
        setText(timeInfo.getTimeText(departure, countdownMode));

        if (!initializing) {
            // The flags or formatter may have changed, so the cache is cleared; measure(0, 0)
            // passes UNSPECIFIED specs, which lets onMeasure() rebuild the width.
            cachedWidth = 0;
            measure(0, 0);
        }
        if (contentDescriptionDisabled) {
            setContentDescription(null);
        } else {
            StopTimeInfo info = timeInfo;
            boolean isDeparture = departure;
            boolean isCountdown = countdownMode;
            if (info.realtimeFormatter == null) {
                throw new IllegalStateException("RealtimeFromatter is null");
            }
            // cache key for each departure/countdown combination
            int key = isDeparture ? (isCountdown ? 6 : 7) : (isCountdown ? 5 : 8);
            setContentDescription(CollectionsUtilsKt.getOrPutCatching(info.textCache, key, "",
                    new ContentDescriptionLoader(info, isDeparture, isCountdown)));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight() is valid when the dimension is set at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (timeInfo == null || wrapContentWidth == WrapContentWidth.NORMAL
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }

        if (cachedWidth <= 0) {
            // Width caching (do it only once, because it's expensive)
            int hour = 2300;
            // The sample time changes from 2300 to 1000 when the PM marker string is shorter than
            // the AM one; the real time is the sample plus 100.
            if (getResources().getString(R.string.haf_time_pm).length() < getResources().getString(R.string.haf_time_am).length()) {
                hour = 1000;
            }
            int realtime = hour + 100;
            // Only MAX_APPROX_REAL_TIME measures the variant with a negative delay.
            boolean negativeDelay = wrapContentWidth == WrapContentWidth.MAX_APPROX_REAL_TIME;

            // Both variants of the fourth formatter argument are measured and the wider one is
            // kept.
            cachedWidth = measureTextWidth(formatter.getFormattedTime(hour, realtime, negativeDelay, false, 0));
            Spannable time = formatter.getFormattedTime(hour, realtime, negativeDelay, true, 0);
            cachedWidth = Math.max(cachedWidth, measureTextWidth(time));
            // In countdown mode the 0, +max and -max minute countdowns are measured as well; with
            // the default of 20 these are 0, 20 and -20.
            if (countdownMode) {
                int maxCountdownMinutes = MainConfig.instance.getInt("MAX_COUNTDOWN_TIME",20);
                Spannable countdownSpan = formatter.getFormattedCountdown(0, true, true);
                cachedWidth = Math.max(cachedWidth, measureTextWidth(countdownSpan));
                countdownSpan = formatter.getFormattedCountdown(maxCountdownMinutes, true, true);
                cachedWidth = Math.max(cachedWidth, measureTextWidth(countdownSpan));
                countdownSpan = formatter.getFormattedCountdown(-maxCountdownMinutes, true, true);
                cachedWidth = Math.max(cachedWidth, measureTextWidth(countdownSpan));
            }
        }
        // Padding is added to the cached text width, e.g. 120 + 8 + 8 = 136. The suggested minimum
        // width still wins if it is larger, and the height is kept from super.
        int desWidth = cachedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(Math.max(desWidth, getSuggestedMinimumWidth()), getMeasuredHeight());
    }

    /**
     * The reference days reach the formatter only when countdown is switched on.
     */
    public void setCountdownMode(boolean countdownMode, int days) {
        this.countdownMode = countdownMode;
        if (countdownMode) {
            formatter.setCountdownReferenceDays(days);
        }
        refresh();
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
        refresh();
    }

    /**
     * Wraps the stop in a new StopTimeInfo that shares this view's formatter.
     */
    public void setStop(Stop stop, boolean departure) {
        timeInfo = new StopTimeInfo(getContext(), stop, formatter);
        this.departure = departure;
        refresh();
    }

    /**
     * A null update is ignored. Otherwise the stop, both flags, the countdown reference days and
     * the source are copied before one refresh().
     */
    public void setUpdate(StopUpdate update) {

        if (update == null) {
            return;
        }

        timeInfo = new StopTimeInfo(getContext(), update.stop, formatter);
        departure = update.departure;
        countdownMode = update.countdownMode;
        formatter.setCountdownReferenceDays(update.countdownReferenceDays);
        formatter.setDelayColorResource(update.source);

        refresh();
    }

    /**
     * The width cache is not cleared here directly; refresh() clears it only when timeInfo is set
     * and initializing is false.
     */
    public void setWrapContentWidth(WrapContentWidth width) {
        wrapContentWidth = width;
        refresh();
    }

    /**
     * The given info is reused, and its formatter is filled in only when missing, so refresh()'s
     * null check sees this view's formatter.
     */
    public void setStop(StopTimeInfo aStopTime, boolean departure) {
        this.timeInfo = aStopTime;
        if (aStopTime.realtimeFormatter == null) {
            aStopTime.realtimeFormatter = formatter;
        }
        this.departure = departure;
        refresh();
    }

    /**
     * Keeps the current departure flag.
     */
    public void setStop(Stop stop) {
        this.timeInfo = new StopTimeInfo(getContext(), stop, formatter);
        refresh();
    }

    /**
     * Immutable bundle for setUpdate(); source is always "stationtable".
     */
    public static final class StopUpdate {

        public final Stop stop;
        public final boolean departure;
        public final boolean countdownMode;
        public final int countdownReferenceDays;
        public final String source;

        public StopUpdate(Stop stop, boolean departure, boolean countdownMode, int countdownReferenceDays) {
            this.stop = stop;
            this.departure = departure;
            this.countdownMode = countdownMode;
            this.countdownReferenceDays = countdownReferenceDays;
            this.source = "stationtable";
        }
    }
}
