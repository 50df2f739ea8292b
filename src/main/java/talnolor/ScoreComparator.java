/*
 * The arguments are swapped, so the ordering is the reverse of compareNullable on their
 * timestamps.
 */
package talnolor;

import java.util.Comparator;

public final class ScoreComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return HciConverters.compareNullable(((RequestLogAdapter.LogFileEntry) obj2).timestamp, ((RequestLogAdapter.LogFileEntry) obj).timestamp);
    }
}
