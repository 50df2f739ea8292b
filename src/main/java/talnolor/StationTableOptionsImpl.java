/*
 * Callback implementation that only stores the StationTableResultScreen passed in and declares no
 * methods of its own.
 */
package talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class StationTableOptionsImpl implements StationTableOverviewOptions.Callback {

    public final StationTableResultScreen source;

    public StationTableOptionsImpl(StationTableResultScreen source) {
        this.source = source;
    }
}
