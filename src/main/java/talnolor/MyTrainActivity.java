/*
 * Journey details screen titled with haf_nav_title_mytrain. showLocationInfo opens a station table
 * for a stop, at that stop's time on the journey's date, and the take-as-my-train action is never
 * shown.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;

public class MyTrainActivity extends JourneyDetailsScreen implements MyTrainFragmentListener {
    public static final int DEFAULT_FLAG = 0;

    public MyTrainActivity() {
        super();
        setTitle(de.talnolor.spf.R.string.haf_nav_title_mytrain);
    }

    /**
     * A negative time from getStopTime is replaced by the current time of day. A missing journey
     * date is replaced by now, and the chosen time is then applied to that date.
     */
    public final TalnolorDateTime getStopPosition(Stop stop, boolean isDeparture) {
        TalnolorDateTime talnolorDateTime = new TalnolorDateTime();
        int time = JourneyHelper.getStopTime(stop, isDeparture);
        if (time < 0) {
            time = talnolorDateTime.getHourMinuteValue();
        }
        TalnolorDateTime baseDateTime = this.getJourney().getAllStops().getDate();
        if (baseDateTime == null) {
            baseDateTime = talnolorDateTime;
        }
        return baseDateTime.copyWithTime(time);
    }

    public final void showLocationInfo(Stop stop, boolean isDeparture) {
        RequestOptions requestOptions =
                new RequestOptions(stop.getLocation(), getStopPosition(stop, isDeparture), isDeparture);
        // Only when this config flag is set does the request carry the journey and stop as well as
        // the location and time.
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
            requestOptions.journey = this.getJourney();
            requestOptions.stop = stop;
        }
        StationTableResultScreen section = HciConverters.createStationTableScreen(null, requestOptions, false, this.hasLoadedStops());
        NavigationUtils.getNavigation(this).showViewAt(section, 7);
    }

    @Override
    public final ScreenCallbacks.Callback createScreenCallback() {
        return new MultiCallback(26, this);
    }

    @Override
    public final boolean shouldShowOfflineText() {
        // Returns the MY_TRAIN_SHOW_USE_AS_DEPARTURE app setting, which is false when unset.
        return AppSettings.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE", false);
    }

    @Override
    public final boolean isTakeAsMyTrainVisible() {
        return false;
    }
}
