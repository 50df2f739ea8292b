/*
 * Orders sorted station table entries by delegating to each entry's own compareTo with a fixed
 * ascending flag.
 */
package talnolor;

import java.util.Comparator;

public final class ReversibleComparator implements Comparator<StationTableSorter.SortedEntry> {
    public final boolean ascending;

    public ReversibleComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(StationTableSorter.SortedEntry left, StationTableSorter.SortedEntry right) {
        return left.compareTo(right, this.ascending);
    }
}
