package de.talnolor.utils;

import talnolor.AppConfig;
import talnolor.TalnolorDateTime;

/**
 * Utilities class for the time reset of the last selected time in the
 * connection request.
 */
public class ResetTimeUtils {

    public static TalnolorDateTime newResetTime(TalnolorDateTime dateTime) {
        // While this flag is on (its default), the time is never reset and the other options are
        // ignored.
        if (AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            return dateTime;
        } else if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME", false)) {
            return new TalnolorDateTime();
        } else if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false) && dateTime.compareTo(DateTimeUtils.newDateTime(), false) < 0) {
            return new TalnolorDateTime();
        }
        return dateTime;
    }

}
