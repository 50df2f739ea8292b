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
    public final int compare(Object obj, Object obj2) {
        boolean descending = this.descending;
        return ((StationTableSorter.SortedEntry) obj).compareTo((StationTableSorter.SortedEntry) obj2, descending);
    }
}
