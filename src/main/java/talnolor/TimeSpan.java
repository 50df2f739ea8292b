/*
 * Named durations in milliseconds, with a reverse map from a millisecond count to its constant.
 */
package talnolor;

import java.util.HashMap;

public enum TimeSpan {
    SECOND(1000L),
    MINUTE(60000L),
    HOUR(3600000L),
    DAY(86400000L),
    WEEK(604800000L),
    YEAR(31536000000L);

    public final long millis;

    /**
     * Keys are boxed Long values, so a lookup must pass a Long; an Integer key finds nothing. YEAR
     * is 365 days, 365 × 86400000.
     */
    public static HashMap byMillis = new HashMap();

    TimeSpan(long millis) {
        this.millis = millis;
    }

    static {

        for (TimeSpan s : TimeSpan.values()) {
            byMillis.put(s.millis, s);
        }
    }
}
