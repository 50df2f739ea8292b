package talnolor;

import java.util.Comparator;

/**
 * Orders take-me-there entries by their stored position.
 */
public final class LocationComparator implements Comparator<SearchHistoryItem> {

    @Override
    public int compare(SearchHistoryItem a, SearchHistoryItem b) {
        return Integer.compare(a.flags, b.flags);
    }
}
