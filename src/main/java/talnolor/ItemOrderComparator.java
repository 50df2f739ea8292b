package talnolor;

import java.util.Comparator;

/**
 * Sort direction is fixed per instance and passed to each item's own comparison. Elements must be
 * StationTableSorter.SortedEntry.
 */
public final class ItemOrderComparator implements Comparator {
    public final boolean descending;

    public ItemOrderComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((StationTableSorter.SortedEntry) first).compareTo((StationTableSorter.SortedEntry) second, this.descending);
    }
}
