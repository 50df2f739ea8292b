package talnolor;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

/**
 * Compares MapMarkerStyleConfigs by their "minZoomLevel" member variable.
 */
public final class EntryDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        return ComparisonsKt.compareValues(((MapMarkerStyleConfig)obj1).getMinZoomLevel(), ((MapMarkerStyleConfig)obj2).getMinZoomLevel());
    }
}
