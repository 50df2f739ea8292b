/*
 * Holds the journeys of one station-board row and renders them as one styled line of times,
 * message icons and attributes. `departure` decides whether arrival or departure data of each stop
 * is read, both in rendering and in the platform and station descriptions. `selectedIndex` picks
 * the journey whose time is bold and whose stop feeds those descriptions. `setRealtimeMode`
 * switches the shared formatter between countdown and clock-time output, and
 * `buildDescriptionText` reads that mode for every journey.
 */
package talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Stop;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StationBoardItem {

    public final Context context;
    public final int attributeIconSize;
    public final RealtimeFormatter realtimeFormatter;
    public CharSequence title;
    public ArrayList<JourneyItem> journeys = new ArrayList<>();
    public TalnolorDateTime day;
    public int selectedIndex;
    /**
     * True means departure times, platforms and station texts are used; false means the arrival
     * ones.
     */
    public boolean departure = true;
    public boolean selectable;
    /**
     * Raised by `buildDescriptionText` when any rendered journey has message icons; nothing here
     * resets it.
     */
    public boolean hasIcons = false;
    public boolean countdownMode;
    public int maxIconHeight;

    public StationBoardItem(Context context) {
        this.context = context;
        // The formatter is set up once per item to show cancellations and to use the station-board
        // realtime icon.
        maxIconHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        attributeIconSize = GeneralStationTableUtils.getAttributIconHeight(context);
        realtimeFormatter = new RealtimeFormatter(context);
        realtimeFormatter.setShowCancelation(true);
        realtimeFormatter.setRtIconResId(R.drawable.haf_rt_stboard);
    }

    /**
     * No line limit and no ellipsis by default.
     */
    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }

    /**
     * Returns null when there is no journey or the selected journey has no stop. Otherwise it
     * formats the departure or arrival platform, depending on `departure`.
     */
    public final String getPlatformDescription() {
        final JourneyItem journeyItem = getSelectedJourney();
        if (journeyItem == null) {
            return null;
        }

        Stop stop = journeyItem.getStop();
        if (stop == null) {
            return null;
        }
        String platform = departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform();

        return StringUtils.formatPlatform(context, platform, R.string.haf_descr_platform);
    }

    /**
     * Returns null for an empty list. An out-of-range index falls back to the first journey, e.g.
     * 3 journeys with `selectedIndex` 5 gives `journeys.get(0)`.
     */
    public final JourneyItem getSelectedJourney() {
        if (journeys.isEmpty()) {
            return null;
        }
        boolean saveIndex = selectedIndex >= 0 && selectedIndex < journeys.size();

        // aus irgendeinem Grund ist der ausgewählte geraden nicht in der Liste - warum auch immer...
        if (!saveIndex) {
            return journeys.get(0);
        }
        return journeys.get(selectedIndex);
    }

    /**
     * Unlike the platform description, this does not check the stop or its location for null.
     */
    public final String getStationDescription() {
        final JourneyItem journeyItem = getSelectedJourney();
        if (journeyItem == null) {
            return null;
        }
        String name = journeyItem.getStop().getLocation().getName();
        int resId = departure ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station;
        return context.getResources().getString(resId, name);
    }

    public String getTrackingName() {
        return "StationBoardJourneyInfo";
    }

    /**
     * Each journey becomes one segment, and segments after the first start with five spaces. With
     * a paint, segments are added until the first one that would push the total desired width past
     * `maxWidth`; the loop then stops, even if later journeys would fit. For example, with
     * `maxWidth` 300 and widths 120, 140 and 90, the first two fit (260) and the third (350) ends
     * the loop. Without a paint, all journeys are added.
     */
    public final SpannableStringBuilder buildDescriptionText(TextPaint p, int maxWidth) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int width = 0;
        for (int i = 0; i < journeys.size(); i++) {
            SpannableStringBuilder singleBuilder = new SpannableStringBuilder();
            if (i != 0) {
                singleBuilder.append("     ");
            }
            JourneyItem journeyItem = journeys.get(i);
            // The message container is looked up by tracking name for each journey, and its
            // messages for that stop become the icons.
            MessageRepository msgRepo = MessageMappingRegistry.getInstance(context).getContainer(getTrackingName());
            List<Message> msgList = new NavigationMessageFilter(msgRepo).buildItems(journeyItem.getStop());
            ArrayList<Drawable> attributeIcons = new ArrayList<>(msgList.size());
            for (Message msg : msgList) { // fetch Messages
                attributeIcons.add(ImageUtils.getMessageIconByType(context, msg));
            }
            for (Drawable icon : attributeIcons) {  // prepare Icons for use in Builder
                // Icons are bounded as squares of the attribute icon size before they are embedded
                // in the text.
                icon.setBounds(0, 0, attributeIconSize, attributeIconSize);
            }

            Stop stop = journeyItem.getStop();
            int depTime = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            int depRTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            boolean hasDepDelay = departure ? stop.hasDepartureApproxDelay() : stop.hasArrivalApproxDelay();
            boolean isDepCanceled = departure ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
            int delayColor = departure ? stop.getDepartureDelayColor() : stop.getArrivalDelayColor();
            // Countdowns are measured against the journey's own date, so the reference day is set
            // before each journey is formatted.
            realtimeFormatter.setCountdownReferenceDays(journeyItem.getDate().getDays());

            CharSequence dep;
            if (countdownMode) {
                dep = realtimeFormatter.getFormattedCountdown(depTime, depRTime, hasDepDelay, isDepCanceled, delayColor);
            } else {
                dep = realtimeFormatter.getFormattedTime(depTime, depRTime, hasDepDelay, isDepCanceled, delayColor);
            }

            SpannableStringBuilder time = new SpannableStringBuilder(dep);
            // Unlike `getSelectedJourney`, there is no fallback here, so an out-of-range index
            // makes no time bold.
            boolean saveIndex = selectedIndex >= 0 && selectedIndex < journeys.size();
            if (saveIndex && i == selectedIndex) {
                time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), 0);
            }

            boolean isOnDay = GeneralStationTableUtils.isOnDay(journeyItem, day, departure);
            // A journey that does not fall on `day` gets the not-on-day symbol after its time.
            time.append(isOnDay ? "" : GeneralStationTableUtils.getIsNotOnDaySymbol(context));

            CharSequence timeWithIcons = TalnolorTextUtils.getTextWithImages(time, attributeIcons);
            if (attributeIcons.size() != 0) {
                hasIcons = true;
            }
            singleBuilder.append(timeWithIcons);

            // add journey attributes
            CharSequence attributes = GeneralStationTableUtils.getAttributes(journeyItem, context, attributeIconSize);
            if (attributes != null) {
                singleBuilder.append(attributes);
            }

            if (p != null) {
                // The running width is truncated to an int after each accepted segment.
                float w = Layout.getDesiredWidth(singleBuilder, p) + width;
                if (w <= maxWidth) {
                    width = (int) w;
                    builder.append(singleBuilder);
                } else {
                    break;
                }
            } else {
                builder.append(singleBuilder);
            }
        }
        return builder;
    }

    /**
     * Returns early when the mode is unchanged, so the formatter is not reconfigured. Countdown
     * mode forces the realtime-icon delay format; clock mode restores the configured format and
     * the station-table delay colours.
     */
    public final void setRealtimeMode(boolean b) {
        if (countdownMode == b) {
            return;
        }
        countdownMode = b;
        if (countdownMode) {
            realtimeFormatter.setDelayedTimeFormat(MainConfig.DelayedTimeFormat.REAL_ICON);
        } else {
            realtimeFormatter.setDelayedTimeFormat(MainConfig.instance.getDelayedTimeFormat());
            realtimeFormatter.setDelayColorResource("stationtable");
        }
    }
}
