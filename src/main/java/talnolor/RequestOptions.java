package talnolor;

import de.talnolor.data.Location;
import de.talnolor.data.ProductFilter;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Request parameters with possible destinations and a station board URL.
 */
public final class RequestOptions extends RequestParams {
    /** The possible destinations. */
    public Location[] possibleDestinations = {};
    /** The station board URL. */
    public String stBoardUrl;
    /** The journey whose stop the board is asked for, when it is asked from one; not serialized. */
    public de.talnolor.data.Journey journey;
    /** The stop of {@link #journey} the board is asked for; not serialized. */
    public de.talnolor.data.Stop stop;
    /** A QR code the board is asked for; not serialized. */
    public String qrCode;

    /** The arrival time at {@link #stop} on the day of the request; null without a stop or an arrival there. */
    public TalnolorDateTime getArrivalTime() {
        return stopTime(false);
    }

    /** The departure time at {@link #stop} on the day of the request; null without a stop or a departure there. */
    public TalnolorDateTime getDepartureTime() {
        return stopTime(true);
    }

    private TalnolorDateTime stopTime(boolean departure) {
        if (stop == null) {
            return null;
        }
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        // Times of -1 or below mean the stop has no such time.
        if (time < 0) {
            return null;
        }
        return (requestTime != null ? requestTime : new TalnolorDateTime()).copyWithTime(time);
    }

    /** The id of {@link #journey}; null without one. */
    public String getJid() {
        return journey != null ? journey.getId() : null;
    }


    /**
     * Serializes this object to a newline-separated key=value String
     * 
     * @param flags the additional flags for creating the entry.
     * 
     * @return serialized String
     */
    @Override
    public final String serialize(int flags) {
        StringBuilder sb = new StringBuilder(2048);
        // The serialized form always starts with "type=1", ahead of the base fields.
        sb.append("type=").append(1).append("\n");
        sb.append(super.serialize(flags));
        if (this.stBoardUrl != null) {
            // Written only when set; the restoring constructor reads the same "stboardurl" key.
            sb.append("stboardurl=").append(this.stBoardUrl).append("\n");
        }
        return sb.toString();
    }

    /**
     * Sets the locations referenced by the parameters from the restored map.
     * 
     * @param paramList A map containing all parsed locations.
     */
    @Override
    public final void restoreLocations(Map<String, Location> paramList) {
        super.restoreLocations(paramList);

        List<Location> possibleDestinations = new ArrayList<Location>();
        // Reads keys possibleDestinations0, 1, ... and stops at the first missing index, so a gap
        // cuts off every later entry.
        for (int i = 0; paramList.containsKey("possibleDestinations" + i); i++) {
            possibleDestinations.add(paramList.get("possibleDestinations" + i));
        }

        // With no such keys this yields an empty array, never null.
        this.possibleDestinations = possibleDestinations.toArray(new Location[0]);
    }

    /**
     * Converts these request params to a parameter map. The possible
     * destinations are added unless flag 0x400 is set.
     *
     * @param settings the additional information for creating the entry.
     * @return the {@code LinkedHashMap} to represent this request option in params
     */
    @Override
    public final LinkedHashMap<String, Location> toParameterMap(int settings) {
        LinkedHashMap<String, Location> params = super.toParameterMap(settings);
        // Flag 0x400 leaves the possible destinations out of the map.
        if ((settings & 0x400) == 0) {
            if (this.possibleDestinations != null) {
                for (int i = 0; i < this.possibleDestinations.length; i++) {
                    // Null entries are skipped but keep their index, so a null can leave a gap in
                    // the key numbers.
                    if (this.possibleDestinations[i] != null) {
                        params.put("possibleDestinations" + i, this.possibleDestinations[i]);
                    }
                }
            }
        }
        return params;
    }

    @Override
    public final ProductFilter getProductFilter() {
        return ProductFilters.INSTANCE.getProductFilter(((AppSettings) AppConfig.instance).context, ProductFilters.ProductFilterUseCase.STB_OPTIONS);
    }

    /**
     * Restores an instance from a serialized attribute map.
     *
     * @param attr the serialized attributes
     */
    @Keep
    public RequestOptions(Map<String, String> attr) {
        super.deserialize(attr);
        Vector possibleDestinationsCollector = new Vector();
        // The next key is built from the current count, so reading stops at the first missing
        // index, as in restoreLocations.
        while (attr.containsKey(StringBuilderFactory
                .newStringBuilder("possibleDestinations")
                .append(possibleDestinationsCollector.size())
                .toString())) {
            possibleDestinationsCollector.addElement(Location.deserialize(attr.get(StringBuilderFactory
                    .newStringBuilder("possibleDestinations")
                    .append(possibleDestinationsCollector.size())
                    .toString())));
        }

        // With no entries the field keeps its default empty array.
        if (possibleDestinationsCollector.size() > 0) {
            this.possibleDestinations = new Location[possibleDestinationsCollector.size()];
            possibleDestinationsCollector.copyInto(this.possibleDestinations);
        }

        if (attr.get("stboardurl") != null) {
            this.stBoardUrl = attr.get("stboardurl");
        }
    }

    /**
     * Default constructor.
     */
    public RequestOptions() {
        super();
    }

    /**
     * Creates a new instance of {@code RequestOptions} for the given location and time.
     *
     * @param stationpk the location
     * @param dateTime the request time
     * @param outbound flag passed on to the base parameters
     */
    public RequestOptions(Location stationpk, TalnolorDateTime dateTime, boolean outbound) {
        super(stationpk, dateTime, outbound);
    }

    /**
     * Creates a new instance of {@code RequestOptions}.
     *
     * @param req the original request to clone from
     */
    public RequestOptions(RequestOptions req) {
        // Copies by serializing with flags 0 and parsing the result again, so only the serialized
        // fields carry over.
        this(ByteArrayTools.stringToMap(req.serialize(0)));
    }
}
