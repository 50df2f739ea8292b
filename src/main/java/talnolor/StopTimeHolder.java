/*
 * Holds a stop's origin together with three MutableLiveData values, for departure, arrival and now
 * mode, which are typed as Object so callers must cast them. hasValidTime checks a stop's times.
 */
package talnolor;

import de.talnolor.data.Stop;
import androidx.lifecycle.MutableLiveData;

public final class StopTimeHolder {

    public Object origin;
    public final Object departureData;
    public final Object arrivalData;
    public final Object nowMode;

    public StopTimeHolder(String origin) {
        this.origin = origin;
        this.departureData = new MutableLiveData<>();
        this.arrivalData = new MutableLiveData<>();
        this.nowMode = new MutableLiveData<>();
        // With the setting off, now mode starts as a TalnolorDateTime built from 0; the setting
        // defaults to true.
        if (!AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            ((MutableLiveData) this.nowMode).postValue(new TalnolorDateTime());
        }
    }

    public static boolean hasValidTime(Stop stop, boolean b) {
        // b picks the departure times, or the arrival times when false; both the planned and the
        // real-time values must be non-negative. Example: departure 600 with real-time -1 gives
        // false.
        int a = b ? stop.getDepartureTime() : stop.getArrivalTime();
        int c = b ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        return a >= 0 && c >= 0;
    }
}
