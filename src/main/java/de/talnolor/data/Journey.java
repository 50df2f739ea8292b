package de.talnolor.data;

import java.util.List;

import talnolor.JourneySearchResult;
import talnolor.JourneyWithAttributes;
import talnolor.LineAppearance;

/**
 * A journey of a product (one run of a train or bus), with its route ends, styles and, once
 * loaded, its whole stop sequence.
 */
public interface Journey extends Product {

    String getOrigin();

    String getDestination();

    /** The line number as given by the journey's context, which may differ from the product's. */
    String getLineNumberFromContext();

    LineAppearance getOverviewStyle();

    LineAppearance getDetailStyle();

    /** The whole stop sequence, or null while it is not loaded. */
    JourneyWithAttributes getAllStops();

    boolean hasStopSequenceLoaded();

    boolean isAllStopsAvailable();

    boolean isSubscribable();

    JourneyHandle getHandle();

    List<String> getImageUrls();

    JourneySearchResult getFrequency();

    /** The current position of the vehicle, or null when unknown. */
    GeoPoint getPosition();

    TalnolorDataTypes.ProblemState getProblemState();
}
