package talnolor;

import java.util.Comparator;

/**
 * Compares MapMarkerStyleConfigs by their "minZoomLevel" member variable.
 */
public final class EntryDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        return ComparisonUtils.compareValues(((MapMarkerStyleConfig)obj1).minZoomLevel, ((MapMarkerStyleConfig)obj2).minZoomLevel);
    }
}
