/*
 * A journey view over an HCIJourney. The constructor converts the animation polyline into geoPath
 * and the service-day records into operationDays, and the stop accessors read straight from the
 * journey's stop list. getCurrentPos places the vehicle by interpolating between geoPath points.
 * It uses the animation's millisecond offsets added to timeStampCreated, so setTimeStampCreated
 * should run before interpolating. The last computed position and heading are kept in lastPos and
 * lastHeading, for calls without interpolation and as fallbacks.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIJourneyPath;
import de.talnolor.hci.model.HCIServiceDays;

import java.util.List;

/**
 * A journey built from an {@link HCIJourney}.
 */
public final class TransitJourney extends JourneyDetailsResult implements MatchingJourney {


    /**
     * One OperationDay per service-days record, in list order; empty when the journey has none.
     */
    public JourneyProperties<OperationDay> operationDays;

    public Polyline geoPath;

    /**
     * Written by getCurrentPos whenever it finds a position, and returned as-is when interpolation
     * is off.
     */
    public volatile GeoPoint lastPos;
    public volatile Integer lastHeading;

    /**
     * Base time for the animation offsets; it stays 0 until setTimeStampCreated is called.
     */
    public long timeStampCreated;
    
    public JourneyPropertyList<JourneyAttribute> infoTexts;

    public TransitJourney(HCIJourney journey, HCICommon common, String dayDate, String firstDate, JourneyProperties refJourneyInfoTexts) {
        super(common, journey);
        infoTexts = refJourneyInfoTexts;
        if(journey.getAni() != null) {
            HCIJourneyPath jpath = journey.getAni();
            // geoPath stays null unless the animation path carries a polyline group, which
            // disables interpolation below.
            if(jpath != null && jpath.getPolyG() != null) {
                geoPath = GisRouteConverter.convertPolylineGroup(common, jpath.getPolyG());
            }
        }

        operationDays = new JourneyProperties<>();
        if (journey.getSDaysL().size() > 0) {
            for (int i = 0; i < journey.getSDaysL().size(); ++i) {
                HCIServiceDays serviceDays = journey.getSDaysL().get(i);
                // Both dates are handed to every conversion, so each OperationDay is computed
                // against the same reference days.
                OperationDay operationDay = HciConverters.toOperationDay(serviceDays, dayDate, firstDate);
                operationDays.addValue(operationDay);
            }
        }
    }



    @Override
    public Stop getFirstStop() {
        // Null when the stop list is missing, has fewer than two stops, or the first stop's
        // getLocX is null.
        return journey.getStopL() == null
                        || journey.getStopL().size() < 2
                        || journey.getStopL().get(0).getLocX() == null ? null :
                StopData.Companion.createDepartureStop(common,
                        journey.getStopL().get(0),
                        journey.getApproxDelay());
    }



    @Override
    public Stop getLastStop() {
        return journey.getStopL() == null
                        || journey.getStopL().size() < 2
                        || journey.getStopL().get(journey.getStopL().size()-1).getLocX() == null ? null :
                StopData.Companion.createArrivalStop(common,
                        journey.getStopL().get(journey.getStopL().size()-1),
                        journey.getApproxDelay());
    }

    /**
     * Only lists of exactly four stops qualify; index 1 is used as the previous stop and index 2
     * as the next.
     */
    private Stop stopAt(int index) {
        return journey.getStopL() == null
                        || journey.getStopL().size() != 4
                        || journey.getStopL().get(index).getLocX() == null ? null :
                StopData.Companion.createCombinedStop(common,
                        journey.getStopL().get(index),
                        journey.getApproxDelay());
    }

    @Override
    public Stop getNextStop() {
        return stopAt(2);
    }

    @Override
    public Stop getPreviousStop() {
        return stopAt(1);
    }

    @Override
    public String getOrigin() {
        Stop stop = getFirstStop();
        return stop != null ? ((StopData) stop).getLocation().getName() : null;
    }

    @Override
    public String getDestination() {
        // A destination supplied by the base class wins; the last stop's location name is only the
        // fallback.
        String apiDest = super.getDestination();
        if (apiDest == null) {
            Stop stop = getLastStop();
            apiDest = stop != null ? ((StopData) stop).getLocation().getName() : null;
        }
        return apiDest;
    }

    @Override
    public int getDistance() {
        // -1 signals that the journey carries no distance.
        return journey.getDist() == null ? -1 : 	journey.getDist();
    }

    @Override
    public int getHeading() {
        return journey.getDirGeo();
    }

    @Override
    public boolean isBase() {
        // A missing isBase flag counts as false.
        return (journey.getIsBase() != null && journey.getIsBase());
    }

    @Override
    public int getMessageCount() {
        List<HCIMessage> messages = journey.getHimL();
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public GeoPoint getCurrentPos(long timestamp, int[] heading, boolean interpolate) {

        // Without interpolation the last known position and heading are returned
        if (!interpolate) {
            // The heading is written into slot 0, and only when the caller passes an array with
            // room for it.
            if (lastHeading != null && heading != null && heading.length > 0) {
                heading[0] = lastHeading;
            }
            return lastPos;
        }

        GeoPoint gpos = null;
        boolean isHeading = false;

        HCIJourneyPath jpath = journey.getAni();

        if (jpath != null) {

            // Each entry is a millisecond offset from timeStampCreated for the geoPath point at
            // the same index. The loop finds the first segment [msecPrev, msec] that contains
            // timestamp.
            List<Integer> msecList = jpath.getMSec();
            long msecPrev = 0;

            for (int mIndex = 0 ; mIndex < msecList.size() ; ++mIndex) {

                long msec = timeStampCreated + msecList.get(mIndex);

                // mIndex > 0 ensures msecPrev belongs to a real earlier point; a timestamp on a
                // boundary resolves to the earlier segment because of the break.
                if (mIndex > 0 && timestamp >= msecPrev && timestamp <= msec) {
                    // If geoPath is missing or shorter than the offset list, this segment yields
                    // no position and the loop moves on.
                    if (geoPath != null && mIndex < geoPath.getPoints().size()) {
                        GeoPoint geoPoint1 = geoPath.getPoints().get(mIndex - 1);
                        GeoPoint geoPoint2 = geoPath.getPoints().get(mIndex);
                        // Linear interpolation in E6 degrees: halfway through a 10 s segment from
                        // lon 1000000 to 1000200 gives 1000100. Equal times for two points give
                        // the second point.
                        long lon = msec == msecPrev ? geoPoint2.getLongitudeE6() : geoPoint1.getLongitudeE6() + (timestamp - msecPrev) * (geoPoint2.getLongitudeE6() - geoPoint1.getLongitudeE6()) / (msec - msecPrev);
                        long lat = msec == msecPrev ? geoPoint2.getLatitudeE6() : geoPoint1.getLatitudeE6() + (timestamp - msecPrev) * (geoPoint2.getLatitudeE6() - geoPoint1.getLatitudeE6()) / (msec - msecPrev);
                        // GeoPoint takes latitude first, then longitude.
                        gpos = new GeoPoint((int) lat, (int) lon);
                        if (heading != null && heading.length > 0 && jpath.getDirGeo() != null) {
                            if (mIndex < jpath.getDirGeo().size()) {
                                heading[0] = jpath.getDirGeo().get(mIndex);
                                // A negative per-point direction is replaced by the journey's
                                // overall heading.
                                if(heading[0] < 0) {
                                    heading[0] = getHeading();
                                }
                                lastHeading = heading[0];
                                isHeading = true;
                            }
                        }
                        break;
                    }
                }
                msecPrev = msec;
            }
        }
        if (gpos == null) {

            // Fallback order: reported position, then last computed position, then the previous
            // stop's location (four-stop lists only).
            if (getPosition() != null)
                gpos = getPosition();
            else if (lastPos != null)
                gpos = lastPos;
            else if (stopAt(1) != null && ((StopData) stopAt(1)).getLocation() != null)
                gpos = ((StopData) stopAt(1)).getLocation().getGeoPoint();
        }
        if (gpos != null) {
            // Remembered so that later non-interpolating calls and fallbacks can reuse it.
            lastPos = gpos;
        }


        // When no segment heading was found, the last known heading is reported instead.
        if (!isHeading && lastHeading != null) {
            if (heading != null && heading.length > 0) {
                heading[0] = lastHeading;
            }
        }
        return gpos;
    }

    @Override
    public GeoPoint getPosition() {
        // The journey position's Y is used as latitude and X as longitude.
        return (journey.getPos() == null) ? null : new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
    }

    @Override
    public void setTimeStampCreated(long timeStampCreated) {
        this.timeStampCreated = timeStampCreated;
    }

    @Override
    public TalnolorDateTime getJourneyDate() {
        return HciConverters.parseDate(journey.getDate());
    }

    @Override
    public JourneyPropertyList<JourneyAttribute> getInfoTexts() {
        return infoTexts;
    }

    @Override
    public JourneyPropertyList<OperationDay> getOperationDays() {
        return operationDays;
    }
}
