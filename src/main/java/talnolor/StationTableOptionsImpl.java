package talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Only stores the section it was built with; it implements no callback methods of its own.
 */
public final class StationTableOptionsImpl implements StationTableOverviewOptions.Callback {

    public final ExpandableSection source;

    public StationTableOptionsImpl(ExpandableSection source) {
        this.source = source;
    }
}
