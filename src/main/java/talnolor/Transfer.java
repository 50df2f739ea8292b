package talnolor;

import de.talnolor.data.Stop;

/**
 * Walking transfer between two stops. The units of distance and duration are not defined here.
 */
public interface Transfer {
    Stop getFrom();

    Stop getTo();

    int getDistance();

    int getDuration();
}
