package talnolor

import de.talnolor.data.Stop

/**
 * Time arithmetic on journeys and stops. Stop times are hhmm values (9:05 is 905) that may exceed
 * 2400 when they fall on a later day; -1 means no time.
 */
object JourneyHelper {

    /**
     * Converts an hhmm value (a time of day or a duration) into minutes, e.g. 2530 gives 1530.
     * A negative value converts with its sign kept.
     */
    @JvmStatic
    fun toMinutes(time: Int): Int =
        if (time < 0) -toMinutes(-time) else (time / 100) * 60 + time % 100

    /**
     * The minutes from [time2] to [time1], both hhmm values: minutesBetween(1005, 958) is 7. Used
     * for delays as minutesBetween(realtime, scheduled).
     */
    @JvmStatic
    fun minutesBetween(time1: Int, time2: Int): Int = toMinutes(time1) - toMinutes(time2)

    /** The scheduled departure (or arrival) time of the stop. */
    @JvmStatic
    fun getStopTime(stop: Stop, departure: Boolean): Int =
        if (departure) stop.departureTime else stop.arrivalTime

    /**
     * The real-time departure (or arrival) time of the stop when known, else the scheduled one; a stop
     * without it (the first stop has no arrival, the last no departure) gives its other time
     * ([ServiceLocator.getBestTime]).
     */
    @JvmStatic
    fun getBestTime(stop: Stop, departure: Boolean): Int = ServiceLocator.getBestTime(stop, departure)

    /**
     * The scheduled date and time the connection departs from its first stop.
     */
    @JvmStatic
    fun getDepartureStop(connection: Connection): TalnolorDateTime =
        connection.date.copyWithTime(connection.departureStop.departureTime)
}
