/*
 * Compares two objects in one of two ways chosen by sortOrder. Mode 0 orders ConnectionItem values
 * by descending sortKey, and any other value orders PidStatisticsAbo values by ascending pid.
 */
package talnolor;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int sortOrder;

    public SortComparator(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int res = 0;
        switch (sortOrder) {
            case (0): {
                // An object of the wrong type for the mode throws ClassCastException.
                ConnectionItem c1 = (ConnectionItem) o1;
                ConnectionItem c2 = (ConnectionItem) o2;
                // The arguments are swapped to sort in descending order; for example, keys 5 and 9
                // give a positive result, so 9 comes first.
                res = Long.compare(c2.sortKey, c1.sortKey);
                break;
            }
            default: {
                PidStatisticsAbo pidAbo1 = (PidStatisticsAbo) o1;
                PidStatisticsAbo pidAbo2 = (PidStatisticsAbo) o2;
                res = pidAbo1.pid.compareTo(pidAbo2.pid);
                break;
            }
        }
        return res;
    }
}
