/*
 * Orders MapMarkerStyleConfig objects by minimum zoom level, lowest first, through Kotlin's
 * compareValues; each argument is cast, so other types throw ClassCastException.
 */
package talnolor;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

/**
 * Compares MapMarkerStyleConfigs by their "minZoomLevel" member variable.
 */
public final class MinZoomLevelComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((MapMarkerStyleConfig)first).getMinZoomLevel(), ((MapMarkerStyleConfig)second).getMinZoomLevel());
    }
}
