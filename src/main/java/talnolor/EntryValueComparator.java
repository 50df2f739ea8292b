package talnolor;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their integer value, smallest first; used to order the stations of a
 * multi-station board by their distance from the requested location.
 */
public final class EntryValueComparator implements Comparator<Map.Entry<String, Integer>> {
    public final int mode;

    public EntryValueComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
        return Integer.compare(left.getValue(), right.getValue());
    }
}
