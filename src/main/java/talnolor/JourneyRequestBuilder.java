/*
 * Builds HCI service requests for train searches. Three methods fill a JourneyGeoPos request, each
 * searching a different area: a bounding box with optional filters, a ring around the search's
 * start location, or a ring around a given device point. One method fills a JourneyMatch request
 * from a train name. Each method copies only the fields that are set in its input onto a fresh
 * service object, then hands it to the inherited buildServiceRequest together with the matching
 * service method.
 */
package talnolor;

import android.text.TextUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIJourneyTrainPosMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.LinkedList;

/**
 * Aufträge für die Zugsuche werden in diesem Objekt zusammengestellt
 */
public final class JourneyRequestBuilder extends HciRequestBuilder {

    public final AppFeatures builder = new AppFeatures();

    /**
     * Passes the language, path, authentication, configuration and client unchanged to the base
     * request builder.
     */
    public JourneyRequestBuilder(String language, String hciPath, HciInterfaceAuthentication auth, HciInterfaceConfiguration hciIFC, HciInterfaceClient hciIFC2) {
        super(language, hciPath, auth, hciIFC, hciIFC2);
    }

    /**
     * Erstellt einen Auftrag, um alle Züge in einem bestimmten bereich
     * anzufordern (janypos)
     *
     * @param search - Zugsuchenantrag entsprechend aufgebaut
     */
    public final HCIRequest createJourneyGeoPosRequest(TrainSearchRequest search) {
        // A bounding box is required, and without one the call fails before any service object is
        // built.
        if (search.boundingBox == null) {
            throw new IllegalArgumentException(
                    "bounding box must not be null"
            );
        }

        HCIServiceRequest_JourneyGeoPos journeyservice = new HCIServiceRequest_JourneyGeoPos();
        // Wir setzen die Boundig Box
        journeyservice.setRect(HciLocationConversionsKt.toHciGeoRect(search.boundingBox));

        // Wenn eine Zeit gesetzt wurde, dann nimm Sie
        TalnolorDateTime reqTime = search.requestTime;
        // Time and date come from the same value, so they are set together or not at all.
        if (reqTime != null) {
            journeyservice.setTime(HciConverters.formatTime(reqTime));
            journeyservice.setDate(HciConverters.formatDate(reqTime));
        }

        // Wenn eine Maximale Anz jn gesetzt wurde, dann nemme sie
        if (search.maxTrains > 0) {
            // A zero or negative maxTrains leaves maxJny unset.
            journeyservice.setMaxJny(search.maxTrains);
        }

        Journey jny = search.journeyFilter;
        Connection ctx = search.connectionFilter;
        String prodBitMask = search.getProducts();
        boolean isProdInFilter = true;
        String stopfilter = search.stationFilter;

        // A filter list is attached only if a journey, a connection, a product mask or a station
        // filter is present. A UIC filter on its own does not cause a list to be attached.
        if ((ctx != null || jny != null || !TextUtils.isEmpty(prodBitMask) || !TextUtils.isEmpty(stopfilter))) {

            LinkedList<HCIJourneyFilter> traintojnyfiltl = new LinkedList<>();
            HCIJourneyFilter traintojnyfilt;

            // Create a JNY Filter wich only returns your Train
            if (jny != null) {
                // Journey, connection and station filters exclude each other in that order: a
                // journey wins over a connection, and the station filter is used only when neither
                // is set.
                traintojnyfilt = new HCIJourneyFilter();
                traintojnyfilt.setType(HCIJourneyFilterType.JID);
                traintojnyfilt.setMode(HCIJourneyFilterMode.INC);
                traintojnyfilt.setValue(jny.getHandle().getData());
                traintojnyfiltl.add(traintojnyfilt);
                // Clearing the flag keeps the product filter out of the list when one specific
                // journey is requested.
                isProdInFilter = false;
            } else if (ctx != null) {
                traintojnyfilt = new HCIJourneyFilter();
                traintojnyfilt.setType(HCIJourneyFilterType.CTX_RECON);
                traintojnyfilt.setMode(HCIJourneyFilterMode.INC);
                traintojnyfilt.setValue(ctx.getReconstructionKey());
                traintojnyfiltl.add(traintojnyfilt);
                // A connection reconstruction key also pins the result to one trip, so the product
                // filter is suppressed here too.
                isProdInFilter = false;
            } else {
                if (!TextUtils.isEmpty(stopfilter)) {
                    traintojnyfilt = new HCIJourneyFilter();
                    traintojnyfilt.setType(HCIJourneyFilterType.STATIONS);
                    traintojnyfilt.setMode(HCIJourneyFilterMode.INC);
                    traintojnyfilt.setValue(stopfilter);
                    traintojnyfiltl.add(traintojnyfilt);
                }
            }


            //Create a Prod Filter
            if (isProdInFilter && !TextUtils.isEmpty(prodBitMask)) {
                // Example: a station filter plus a product mask gives two entries, STATIONS then
                // PROD. A journey plus a mask gives only the JID entry.
                traintojnyfilt = new HCIJourneyFilter();
                traintojnyfilt.setType(HCIJourneyFilterType.PROD);
                traintojnyfilt.setMode(HCIJourneyFilterMode.BIT);
                traintojnyfilt.setValue(prodBitMask);
                traintojnyfiltl.add(traintojnyfilt);
            }


            // The UIC (country) filter is added for any non-empty value, even when no other filter was
            // added, but only inside the outer check above.
            if (!TextUtils.isEmpty(search.uicFilter)) {
                traintojnyfilt = new HCIJourneyFilter();
                traintojnyfilt.setType(HCIJourneyFilterType.UIC);
                traintojnyfilt.setMode(HCIJourneyFilterMode.INC);
                traintojnyfilt.setValue(search.uicFilter);
                traintojnyfiltl.add(traintojnyfilt);
            }
            // Entries keep their insertion order: the identity or station filter first, then PROD,
            // then UIC.
            journeyservice.setJnyFltrL(traintojnyfiltl);
        }

        int per_size = search.interval;
        int per_step = search.intervalStep;

        // Request in one question multiple Positions of a Train
        if ((per_size > 0) && (per_step > 0)) {
            // Both interval and step must be positive. If either is zero or negative, neither is
            // set.
            journeyservice.setPerSize(per_size);
            journeyservice.setPerStep(per_step);
        }

        // ZugposMode durchmappen
        TalnolorDataTypes.ZugPosMode zugposmode = search.zugPosMode;
        // Each ZugPosMode maps to the HCI mode of the same name. A null or unlisted value leaves
        // the train position mode unset.
        if (zugposmode == TalnolorDataTypes.ZugPosMode.CALC) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.CALC);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.CALC_REPORT) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.CALC_REPORT);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT_START);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.CALC_ONLY) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.CALC_ONLY);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY);
        } else if (zugposmode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS) {
            journeyservice.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY_WITH_STOPS);
        }

        // Wraps the filled service object in a complete HCIRequest for the JOURNEY_GEO_POS method.
        return buildServiceRequest(journeyservice, HCIServiceMethod.JOURNEY_GEO_POS);
    }

    /**
     * Erstellt einen Auftrag, um alle Züge in einem Umkreis einer bestimmten Koordinate
     * anzufordern
     *
     * @param search - Zugsuchenantrag entsprechend aufgebaut
     */
    public final HCIRequest createRingJourneyRequest(TrainSearchRequest search) {
        Location loc = search.start;

        // A start location is required, because the ring's center is taken from its geo point.
        if (loc == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIServiceRequest_JourneyGeoPos journeyservice = new HCIServiceRequest_JourneyGeoPos();
        HCIGeoRing ring = new HCIGeoRing();
        // -1 is the initial maximum distance, and only a positive radius replaces it below.
        ring.setMaxDist(-1);
        HCICoord coord = new HCICoord();
        // HCI coordinates take x as longitude and y as latitude, both in E6 units, meaning degrees
        // times one million.
        coord.setX(loc.requireGeoPoint().getLongitudeE6());
        coord.setY(loc.requireGeoPoint().getLatitudeE6());
        ring.setCCrd(coord);
        if (search.radius > 0) {
            ring.setMaxDist(search.radius);
        }

        // Ring searches always cap the result at 15 journeys, whereas the box search takes its
        // limit from the request.
        journeyservice.setMaxJny(15);

        journeyservice.setRing(ring);
        return buildServiceRequest(journeyservice, HCIServiceMethod.JOURNEY_GEO_POS);
    }

    /**
     * Asks for the journeys at the device position, to find the one the user is travelling on:
     * a ring around point whose radius is the position's accuracy in meters. The request carries
     * sessionId as its id. Without an accuracy the ring keeps the server's default radius (-1);
     * without a point no ring is set.
     */
    public final HCIRequest createJourneyRequest(String sessionId, GeoPoint point, Integer accuracy) {
        HCIServiceRequest_JourneyGeoPos journeyservice = new HCIServiceRequest_JourneyGeoPos();
        if (point != null) {
            HCIGeoRing ring = new HCIGeoRing();
            // Example: an accuracy of 50 gives a ring of 50, while null, 0 or a negative value
            // gives -1.
            ring.setMaxDist(accuracy != null && accuracy > 0 ? accuracy : -1);
            HCICoord coord = new HCICoord();
            coord.setX(point.getLongitudeE6());
            coord.setY(point.getLatitudeE6());
            ring.setCCrd(coord);
            journeyservice.setRing(ring);
        }
        HCIRequest request = buildServiceRequest(journeyservice, HCIServiceMethod.JOURNEY_GEO_POS);
        // The id can only be set after buildServiceRequest has returned the request object.
        request.setId(sessionId);
        return request;
    }

    /**
     * Erstellt einen Auftrag, um einen Zug mit einer bestimmten Nunmer anzufordern
     * (journeymatch)
     *
     * @param mreq - Zugsuchenantrag entsprechend aufgebaut
     */
    public final HCIRequest createJourneyMatchRequest(TrainSearchRequest mreq) {

        java.lang.String input = mreq.getTrainName();

        // A null train name fails at once, but an empty name is passed through to the service.
        if (input == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        // hci-Service
        HCIServiceRequest_JourneyMatch jm = new HCIServiceRequest_JourneyMatch();

        jm.setInput(mreq.getTrainName());

        TalnolorDateTime reqTime = mreq.requestTime;
        if (reqTime != null) {
            // ignoreTime and ignoreDate drop either part separately, so a train can be matched on
            // a date at any time, or the reverse.
            if (!mreq.ignoreTime)
                jm.setTime(HciConverters.formatTime(reqTime));
            if (!mreq.ignoreDate)
                jm.setDate(HciConverters.formatDate(mreq.requestTime));
        }

        Location loc = mreq.start;
        if (loc != null && !TextUtils.isEmpty(loc.getName())) {
            // The station number is sent as text, and only when the start location has a non-empty
            // name. A nameless location adds no extId.
            jm.setExtId(mreq.start.getStationNumber() + "");
        }
        // Only null is checked, so any non-null UIC value is added. The filter is appended to the
        // list the service object returns.
        if (mreq.uicFilter != null) {
            HCIJourneyFilter traintojnyfilt = new HCIJourneyFilter();
            traintojnyfilt.setMode(HCIJourneyFilterMode.INC);
            traintojnyfilt.setType(HCIJourneyFilterType.UIC);
            traintojnyfilt.setValue(mreq.uicFilter);
            jm.getJnyFltrL().add(traintojnyfilt);
        }
        // The product filter needs a non-empty mask. Unlike the geo search, no journey or
        // connection identity suppresses it here.
        if (mreq.getProducts() != null && mreq.getProducts().length() > 0) {
            HCIJourneyFilter traintojnyfilt = new HCIJourneyFilter();
            traintojnyfilt.setType(HCIJourneyFilterType.PROD);
            traintojnyfilt.setMode(HCIJourneyFilterMode.BIT);
            traintojnyfilt.setValue(mreq.getProducts());
            jm.getJnyFltrL().add(traintojnyfilt);
        }

        return buildServiceRequest(jm, HCIServiceMethod.JOURNEY_MATCH);

    }

}
