package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What a grouped station board row shows: the journeys of one line and direction, of which the
 * next best one leads the row and the times of the following ones are listed after it.
 */
public class StationTableEntryViewModel {

    public final Context context;
    public List<JourneyItem> entries = new ArrayList<>();
    public int nextBestEntry;
    public boolean departure = true;
    public boolean loaded;
    public boolean realtimeEnabled;
    public int directionLines = 1;
    public TalnolorDateTime time;
    public boolean anabstationVisible;
    public CharSequence upperMessageText;
    public boolean messagingPending;
    /**
     * The largest height of the product icon, in pixels.
     */
    public int productIconType;

    public StationTableEntryViewModel(Context context) {
        this.context = context;
        this.productIconType = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
    }

    /**
     * The journey the row stands for: the next best one, or null while there is none.
     */
    public JourneyItem getJourneyItem() {
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        return entries.get(nextBestEntry >= 0 && nextBestEntry < entries.size() ? nextBestEntry : 0);
    }

    /**
     * The journey a click on the row opens.
     */
    public JourneyItem getEntryInfo() {
        return getJourneyItem();
    }

    public CharSequence getPlatformText() {
        JourneyItem journey = getJourneyItem();
        if (journey == null) {
            return null;
        }
        Stop stop = journey.getReferenceStop();
        return StringUtils.formatPlatform(context, departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform(), R.string.haf_platform_format);
    }

    public int getDirectionMaxLines() {
        return directionLines;
    }

    public TextUtils.TruncateAt getDirectionEllipsize() {
        return TextUtils.TruncateAt.END;
    }

    /**
     * The departure or arrival station of the row's journey.
     */
    public String getAnabstationText() {
        JourneyItem journey = getJourneyItem();
        return journey == null ? "" : new StationDescriptionFormatter(context).describeStation(journey.getReferenceStop(), departure);
    }

    /**
     * The times of the journeys from the next best one on, separated by commas. With a paint and a
     * width, only as many times are listed as fit into the width (at least the first).
     */
    public CharSequence getTimeText(TextPaint paint, int width) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (entries == null) {
            return text;
        }
        for (int i = Math.max(nextBestEntry, 0); i < entries.size(); i++) {
            String stopTime = StringUtils.getStopTime(context, stopTime(entries.get(i).getReferenceStop()), true);
            CharSequence next = text.length() == 0 ? stopTime : TextUtils.concat(text, ", ", stopTime);
            if (text.length() > 0 && paint != null && width > 0 && paint.measureText(next.toString()) > width) {
                break;
            }
            text = new SpannableStringBuilder(next);
        }
        return text;
    }

    private int stopTime(Stop stop) {
        int planned = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        // The real-time value is used when switched on and known (-1 means none).
        return realtimeEnabled && realtime >= 0 ? realtime : planned;
    }
}
