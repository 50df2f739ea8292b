/*
 * Stands for a journey with no data. The counts are 0, unknown indices are -1, object values are
 * null, the name is "-", and the short name and image list are empty. Callers must handle every
 * null return, because only getName, getShortName and getImageUrls give non-null objects.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

import java.util.Collections;
import java.util.List;

/**
 * A journey without any data, named "-".
 */
public final class EmptyJourney extends NullJourney implements JourneySection {

    public EmptyJourney() {
    }

    /**
     * A count of 0 means a loop from 0 to the count never reaches getParallelJourney, which would
     * return null.
     */
    @Override
    public int getParallelJourneyCount() {
        return 0;
    }

    @Override
    public Journey getParallelJourney(int index) {
        return null;
    }

    @Override
    public TalnolorDateTime getDepartureDate() {
        return null;
    }

    @Override
    public JourneyPropertyList<String> getLineNames() {
        return null;
    }

    @Override
    public JourneyPropertyList<String> getLineNumbers() {
        return null;
    }

    @Override
    public JourneyPropertyList<String> getDestinations() {
        return null;
    }

    /** Not known (-1). */
    @Override
    public int getLastPassedStopIndex() {
        return -1;
    }

    /** Not known (-1). */
    @Override
    public int getProgress() {
        return -1;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }
    @Override
    public String getName() {
        // A dash rather than null, so a caller can display the name without a null check.
        return "-";
    }

    @Override
    public List<String> getImageUrls() {
        // Unlike the other list-like getters, this returns an empty immutable list rather than
        // null. Iterating it works, but adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * -1 follows the same not-known convention as getLastPassedStopIndex.
     */
    public int getPriority2() {
        return -1;
    }

    /**
     * -1 rather than 0, so a transfer count of zero is not reported for a journey that has no
     * sections.
     */
    public int getTransferCount() {
        return -1;
    }

    @Override
    public int getStopCount() {
        // Zero stops, consistent with getStop returning null for any index.
        return 0;
    }

    public Journey getJourney(int index) {
        return null;
    }

    public int getProductCount() {
        return 0;
    }

    public boolean isValid() {
        // Reports itself as valid even though it carries no data, so it is not filtered out as
        // broken.
        return true;
    }

    @Override
    public Stop getStop(int index) {
        return null;
    }

    public TalnolorDateTime getTicketInfo2() {
        return null;
    }

    @Override
    public String getAdminCode() {
        return null;
    }

    @Override
    public JourneyWithAttributes getAllStops() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getDestination() {
        return null;
    }

    @Override
    public JourneySearchResult getFrequency() {
        return null;
    }

    @Override
    public JourneyHandle getHandle() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getJourneyNumber() {
        return null;
    }

    @Override
    public String getLineId() {
        return null;
    }

    @Override
    public String getLineNumber() {
        return null;
    }

    @Override
    public String getLineNumberFromContext() {
        return null;
    }

    @Override
    public JourneyPropertyList<OperationDay> getOperationDays() {
        return null;
    }

    @Override
    public Operator getOperator() {
        return null;
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public int getProductClass() {
        return 0;
    }

    @Override
    public String getShortName() {
        // Empty while getName gives "-", so a check for a missing short name sees nothing here
        // even though the name is set.
        return "";
    }

    @Override
    public ProductStatistics getStatistics() {
        return null;
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        // Both stop-availability checks are false, so callers do not try to read a stop sequence
        // from this journey.
        return false;
    }

    @Override
    public boolean isAllStopsAvailable() {
        return false;
    }

    public boolean isRealtime() {
        return false;
    }

    public JourneyPropertyList<String> getRemarks() {
        return null;
    }

    public JourneyPropertyList<String> getNotes() {
        return null;
    }

    @Override
    public JourneyPropertyList<JourneyAttribute> getAttributes() {
        return null;
    }

}
