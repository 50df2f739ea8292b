/*
 * Turns one journey of the chronological station board into ready display values, taking
 * everything from the journey's reference stop. The constructor fixes texts, icon, platform,
 * station line and both message adapters once, then ends with refresh. refresh posts fresh
 * departure and arrival time updates into live data, so observers get both times again on every
 * call. setRealtimeEnabled switches the countdown flag before calling refresh. The two
 * descriptions are set once in the constructor and are not touched by refresh.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;

/**
 * One journey of the ungrouped (chronological) station board, as the row shows it. Times are live
 * values so that a tick or a switch of the countdown mode can re-send them.
 */
public final class UngroupedEntryItem extends StationTableEntry {

    public final JourneyItem product;
    public final boolean departure;
    /**
     * Not final because setRealtimeEnabled overwrites it; each refresh passes its current value
     * into both time updates.
     */
    public boolean countdown;

    public final MutableLiveData<String> departureDescription = new MutableLiveData<>();
    public final MutableLiveData<String> arrivalDescription = new MutableLiveData<>();
    public final MutableLiveData<StopTimeView.StopUpdate> departureTime = new MutableLiveData<>();
    public final MutableLiveData<StopTimeView.StopUpdate> arrivalTime = new MutableLiveData<>();

    public final int timeMinWidth;
    public final int lineMinWidth;
    public final Drawable productIcon;
    public final boolean productIconVisible;
    public final CharSequence direction;
    public final CharSequence platform;
    public final boolean platformVisible;
    public final boolean platformChanged;
    public final CharSequence stationText;
    public final boolean stationVisible;
    public final MessageAdapter upperMessages;
    public final boolean upperMessagesVisible;
    public final MessageAdapter lowerMessages;
    public final boolean lowerMessagesVisible;

    public UngroupedEntryItem(StationDescriptionFormatter formatter, JourneyItem journey, boolean departure, boolean countdown, boolean showStationName) {
        super(journey.getId());
        Context context = formatter.context;
        this.product = journey;
        this.departure = departure;
        this.countdown = countdown;
        Stop stop = journey.getReferenceStop();

        // No minimum for the time column; the line signet keeps the common signet width.
        timeMinWidth = 0;
        lineMinWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_minwidth);
        productIcon = new ProductResourceProvider(context, journey).getDrawable();
        productIconVisible = productIcon != null;
        direction = StringUtils.getJourneyDirection(context, journey, departure);
        platform = StringUtils.formatPlatform(context, departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform(), R.string.haf_platform_format);
        // The platform is shown only when the formatted text has at least one character.
        platformVisible = platform.length() > 0;
        platformChanged = departure ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
        stationText = formatter.describeStation(stop, departure);
        stationVisible = showStationName;

        MessageMappingRegistry registry = MessageMappingRegistry.getInstance(context);
        // Both adapters read the same stop's messages from different containers:
        // "StationBoardJourney" above the row and "StationBoardJourneyInfo" below it. Each section
        // is visible only when its adapter has at least one message.
        upperMessages = new MessageAdapter<>(context, registry.getContainer("StationBoardJourney"), new StopMessages(stop), false);
        upperMessagesVisible = upperMessages.getCount() > 0;
        lowerMessages = new MessageAdapter<>(context, registry.getContainer("StationBoardJourneyInfo"), new StopMessages(stop), false);
        lowerMessagesVisible = lowerMessages.getCount() > 0;

        // Both descriptions are built whatever the departure flag is. For example, name "S1",
        // direction "Airport" and station "Main St" give "S1 Airport, Main St". A null direction
        // gives "S1 , Main St".
        departureDescription.setValue(describe(journey, formatter.describeStation(stop, true)));
        arrivalDescription.setValue(describe(journey, formatter.describeStation(stop, false)));
        refresh();
    }

    private CharSequence directionOrEmpty() {
        return direction != null ? direction : "";
    }

    private String describe(JourneyItem journey, String station) {
        return journey.getName() + " " + directionOrEmpty() + ", " + station;
    }

    /**
     * Re-sends both times, so that countdown texts are worked out for the current minute.
     */
    @Override
    public void refresh() {
        Stop stop = product.getReferenceStop();
        // The boolean picks the departure or arrival side of the same stop; countdown decides how
        // the time text is shown.
        departureTime.setValue(new StopTimeView.StopUpdate(stop, true, countdown, 0));
        arrivalTime.setValue(new StopTimeView.StopUpdate(stop, false, countdown, 0));
    }

    @Override
    public void setRealtimeEnabled(boolean realtimeEnabled) {
        // The realtime switch of the board is used as this row's countdown mode, and both times
        // are re-posted right away.
        countdown = realtimeEnabled;
        refresh();
    }

    @Override
    public int getValue() {
        // The value this row provides is the layout resource of the ungrouped entry row.
        return R.layout.haf_view_stationtable_entry_ungrouped;
    }
}
