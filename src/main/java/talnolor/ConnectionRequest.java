package talnolor;

import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.ProductFilter;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trip search request whose state round-trips through a key/value parameter map and a location
 * map.
 */
public final class ConnectionRequest extends RequestParams {

    /**
     * Read once when the class loads, so array sizes built from these do not follow later settings
     * changes.
     */
    public static final int viaCount = AppConfig.instance.getMaxVias();
    public static final int preferredStationCount = AppConfig.instance.getInt("LOCATION_MAX_PREFERRED_STATIONS", 0);

    public List<Location> preferredOrigins = Collections.emptyList();
    public List<Location> preferredDestinations = Collections.emptyList();

    public Location target;

    public Location[] vias;

    public int[] viaDurations;

    public Location[] antiVias;

    public int period = 0;

    public int rangeStart = -1;

    public int rangeEnd = -1;

    public String label;

    public final ArrayList<String> definedFilters = new ArrayList<>();

    public String requestVariant;

    /** The number of connections to ask the server for; 0 leaves it to the server (the widget asks for a few more than it shows). */
    public int maxResults;

    public boolean sotRequest;

    public boolean journeyFilterLinesInclude = true;
    public String[] journeyFilterLines;
    public Boolean overrideFlag = null;
    public Boolean enabledFlag = Boolean.TRUE;
    public String vnParameter;
    public List<JourneyFilterEntry> pushJourneyFilters = null;
    public int stepSize = 1;
    /** The journey a search on trip starts on, or null. */
    public Journey journey;
    /** The stop of {@link #journey} a search on trip starts at, or null. */
    public de.talnolor.data.Stop journeyStop;
    /** The context of a search on trip, or null. */
    public String searchOnTripContext;
    /** The id of a connection stored on the server to reconstruct this request's connection from, or null. */
    public String storageId;
    /** A reference the request came with from outside the planner (a link or another app), or null. */
    public String externalReference;
    /** The kind of request: 0 for a search made in the planner, another value for a request of another kind. */
    public int requestType = 0;
    /** Whether the search was asked for in fast mode (from a link). */
    public boolean isFastMode;
    /** Whether the search of this request has been started; reset so reopening the planner does not search again. */
    public boolean searchTriggered;
    /** Whether the request is made for a push subscription. */
    public boolean forPush;
    /** Whether an alternatives search may move on to later times. */
    public boolean allowSearchForLater;
    /** Minutes the search time of an interval subscription is moved from the interval begin. */
    public int timeOffsetMinutes;
    /** A name to show for the start instead of the start location's, or null. */
    public String startName;
    /** Whether the server is asked for pass lists and polylines; null leaves it to the interface default. */
    public Boolean requestPasslist;
    public Boolean requestPolyline;


    /**
     * Reads prefix+0, prefix+1, ... up to counter entries and stops at the first missing index, so
     * a gap drops everything after it. For prefix "prefS." and counter 3 with keys prefS.0 and
     * prefS.2, only prefS.0 is returned.
     */
    public static ArrayList collectPrefixed(Map mapParams, String prefix, int counter) {
        ArrayList preferred = new ArrayList<>();
        for (int i = 0; i < counter; i++) {
            if (!mapParams.containsKey(prefix + i)) {
                break;
            }
            preferred.add(mapParams.get(prefix + i));
        }
        return preferred;
    }

    @Override
    public final String serialize(int mask) {
        StringBuilder builder = new StringBuilder(2048);
        int type = 0;
        builder.append("type=").append(type).append("\n");
        builder.append(super.serialize(mask));
        // Mask bits each suppress one group of parameters; 0x10 also hides via locations in
        // toParameterMap, so via durations are dropped with them.
        if ((mask & 0x10)==0) {
            // viaDurations is indexed like vias, so it must be at least as long; a duration is
            // written only for an occupied via slot.
            for (int i = 0; i < vias.length; i++) {
                if (vias[i] != null) {
                    builder.append("viaDuration.").append(i).append("=");
                    builder.append(viaDurations[i]).append("\n");
                }
            }
        }

        // Bit 512 suppresses all the parameters below it in one go.
        if ((mask & 512)!=512) {
            for (int i = 0; i < definedFilters.size(); i++) {
                if (definedFilters.get(i) != null) {
                    builder.append("definedFilter.").append(i).append("=");
                    builder.append(definedFilters.get(i)).append("\n");
                }
            }
            if (((mask & 0x40) == 0) && (requestVariant != null && !requestVariant.equals(""))) {
                builder.append("requestVariant=");
                builder.append(this.requestVariant).append("\n");
            }
            // Reused as the value for journeyFilterLinesInclude below, where it is changed to "0"
            // when that flag is false.
            String enabledValue = "1";
            if ((mask & 0x1000) != 0x1000) {
                builder.append("sotrequest=");
                String sotValue = this.sotRequest ? enabledValue : "0";
                builder.append(sotValue).append("\n");
            }
            if ((mask & 0x800) != 0x800) {
                builder.append("period=").append(period);
                builder.append("\n");
            }
            if ((mask & 8) == 0 && this.vnParameter != null) {
                builder.append("vnparameter=");
                builder.append(this.vnParameter).append("\n");
            }
            if ((mask & 8) == 0 && this.storageId != null) {
                builder.append("storageid=").append(this.storageId).append("\n");
            }
            builder.append("journeyFilterLinesInclude=");
            if (!this.journeyFilterLinesInclude) {
                enabledValue = "0";
            }
            builder.append(enabledValue).append("\n");
            if (this.journeyFilterLines != null) {
                builder.append("journeyFilterLines=");
                builder.append(ByteArrayTools.toString(journeyFilterLines, ",")).append("\n");
            }
            // Shares bit 0x800 with period, so both are suppressed together.
            if ((mask & 0x800) != 0x800 && this.pushJourneyFilters != null && pushJourneyFilters.size() > 0) {
                String[] entries = new String[pushJourneyFilters.size()];
                for (int i = 0; i < pushJourneyFilters.size(); i = i + 1) {
                    entries[i] = pushJourneyFilters.get(i).toString();
                }
                builder.append("pushJourneyFilters=");
                builder.append(ByteArrayTools.toString(entries, ","));
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    @Keep
    public ConnectionRequest(Map<String, String> mapParams) {
        super.deserialize(mapParams);

        vias = new Location[viaCount];
        viaDurations = new int[viaCount];
        antiVias = new Location[AppConfig.instance.getMaxAntiVias()];

        // An empty string is treated like a missing target.
        if (mapParams.get("targetLocation") != null && !"".equals(mapParams.get("targetLocation"))) {
            target = Location.deserialize(mapParams.get("targetLocation"));
        }
        for (int i = 0; i < vias.length; i++) {
            if (mapParams.containsKey("viaLocation." + i) && !"".equals(mapParams.get("viaLocation." + i))) {
                vias[i] = Location.deserialize(mapParams.get("viaLocation." + i));
            }
            if (mapParams.containsKey("viaDuration." + i)) {
                // A non-numeric duration throws NumberFormatException.
                viaDurations[i] = Integer.parseInt(mapParams.get("viaDuration." + i));
            }
        }
        for (int i = 0; i < antiVias.length; i++) {
            if (mapParams.containsKey("antiViaLocation." + i) && !"".equals(mapParams.get("antiViaLocation." + i))) {
                antiVias[i] = Location.deserialize(mapParams.get("antiViaLocation." + i));
            }
        }
        this.preferredOrigins = new ArrayList();
        ArrayList<String> preferred = collectPrefixed(mapParams, "prefS.", preferredStationCount);
        for (String pref : preferred) {
            this.preferredOrigins.add(Location.deserialize(pref));
        }
        this.preferredDestinations = new ArrayList();
        preferred = collectPrefixed(mapParams, "prefT.", preferredStationCount);
        for (String pref : preferred) {
            this.preferredDestinations.add(Location.deserialize(pref));
        }
        // Unbounded: reads definedFilter.0, .1, ... until the first missing index.
        for (int i= 0; mapParams.containsKey("definedFilter."+i); i++) {
            definedFilters.add(mapParams.get("definedFilter."+i));
        }
        if (mapParams.get("requestVariant") != null) {
            this.requestVariant = mapParams.get("requestVariant");
            // A "DEFAULT" variant read from a map whose readVersion is below 3 is treated as no
            // variant.
            if ("DEFAULT".equals(this.requestVariant) && readVersion(mapParams) < 3) {
                requestVariant = null;
            }
        }
        if ((mapParams.get("sotrequest") != null) && Integer.parseInt(mapParams.get("sotrequest")) == 1) {
            this.sotRequest = true;
        }
        if (mapParams.get("period") != null) {
            // Negative periods are ignored and leave period at 0.
            if (Integer.parseInt(mapParams.get("period")) >= 0) {
                this.period = Integer.parseInt(mapParams.get("period"));
            }
        }

        vnParameter = mapParams.get("vnparameter");
        storageId = mapParams.get("storageid");

        if(mapParams.get("journeyFilterLinesInclude") != null){
            // Any value other than "1" turns inclusion off.
            journeyFilterLinesInclude = "1".equals(mapParams.get("journeyFilterLinesInclude"));
        }
        if(mapParams.get("journeyFilterLines")!= null){
            journeyFilterLines = ByteArrayTools.toArray(mapParams.get("journeyFilterLines"), ",");
        }
        if(mapParams.get("pushJourneyFilters") != null) {
            pushJourneyFilters = new ArrayList<>();
            for(String filter : ByteArrayTools.toArray(mapParams.get("pushJourneyFilters"), ",")) {
                pushJourneyFilters.add(JourneyFilterEntry.fromString(filter));
            }
        }
    }

    @Override
    public final void restoreLocations(Map<String, Location> mapLocations) {
        super.restoreLocations(mapLocations);
        if (mapLocations.containsKey("targetLocation")) {
            this.target = mapLocations.get("targetLocation");
        }
        for (int i = 0; i < this.vias.length; i++) {
            if (mapLocations.containsKey("viaLocation." + i)) {
                vias[i] = mapLocations.get("viaLocation." + i);
            }
        }
        for (int i = 0; i < this.antiVias.length; i++) {
            if (mapLocations.containsKey("antiViaLocation." + i)) {
                antiVias[i] = mapLocations.get("antiViaLocation." + i);
            }
        }

        int preferredCount = preferredStationCount;
        this.preferredOrigins = collectPrefixed(mapLocations, "prefS.", preferredCount);
        this.preferredDestinations = collectPrefixed(mapLocations, "prefT.", preferredCount);
    }

    public ConnectionRequest(Location start, Location target, TalnolorDateTime date) {
        this(start, target, date, true);
    }

    /**
     * Uses the given array as the vias field, replacing the sized one; viaDurations keeps its
     * viaCount length, so the caller's array should not be longer.
     */
    public ConnectionRequest(Location start, Location target, Location[] vias, TalnolorDateTime date) {
        this(start, target, date, true);
        this.vias = vias;
    }

    public ConnectionRequest(Location start, Location target, TalnolorDateTime date, boolean initProductFilters) {
        this(start, target, date, initProductFilters, viaCount, AppConfig.instance.getMaxAntiVias());
    }

    public ConnectionRequest(Location start, Location target, TalnolorDateTime date, boolean initProductFilters, int viaCount, int antiViaLength) {
        super(start, date, initProductFilters);

        this.target = target;
        vias = new Location[viaCount];
        viaDurations = new int[viaCount];
        antiVias = new Location[antiViaLength];
    }

    /**
     * Clears durations with the vias so stale durations do not reappear for a later via.
     */
    public void clearVias() {
        for (int i = 0; i < this.vias.length; i++) {
            vias[i] = null;
            viaDurations[i] = 0;
        }
    }

    @Override
    public final RequestOptionMap getOptions() {
        return AppConfig.instance.requestOptions;
    }

    @Override
    public final LinkedHashMap<String, Location> toParameterMap(int mask) {
        int i;
        LinkedHashMap<String, Location> xmap = super.toParameterMap(mask);
        // Bit 0x100 omits the target; bit 8192 omits both preferred lists.
        if ((mask & 0x100) == 0 && this.target != null) {
            xmap.put("targetLocation", this.target);
        }
        if ((mask & 0x10) == 0) {
            for (i = 0; i < this.vias.length; i++) {
                if (this.vias[i] != null) {
                    xmap.put("viaLocation." + i, this.vias[i]);
                }
            }
            for (i = 0; i < this.antiVias.length; i++) {
                if (this.antiVias[i] != null) {
                    xmap.put("antiViaLocation." + i, this.antiVias[i]);
                }
            }
        }
        if ((mask & 8192) == 0){
            for (i = 0; i < this.preferredOrigins.size(); i++) {
                xmap.put("prefS." + i, this.preferredOrigins.get(i));
            }
            for (i = 0; i < this.preferredDestinations.size(); i++) {
                xmap.put("prefT." + i, this.preferredDestinations.get(i));
            }
        }
        return xmap;
    }

    @Override
    public final ProductFilter getProductFilter() {
        AppSettings appSettings = (AppSettings) AppConfig.instance;
        return ProductFilters.INSTANCE.getProductFilter(appSettings.context, ProductFilters.ProductFilterUseCase.TRIP_SEARCH_OPTIONS);
    }

    /**
     * Single backward pass moves each entry down by at most one free slot per call. For [null,
     * null, A], it gives [null, A, null], so more calls are needed to fully compact.
     */
    public void shiftViasDown() {
        for (int i = vias.length - 1; i > 0; i--) {
            if (vias[i] != null && vias[i - 1] == null) {
                vias[i - 1] = vias[i];
                vias[i] = null;
                viaDurations[i - 1] = viaDurations[i];
                viaDurations[i] = 0;
            }
        }
        for (int i = antiVias.length - 1; i > 0; i--) {
            if (antiVias[i] != null && antiVias[i - 1] == null) {
                antiVias[i - 1] = antiVias[i];
                antiVias[i] = null;
            }
        }
    }

    /**
     * Copies all vias given in <tt>newVias</tt> to the vias field of this
     * ConnectionRequest, overriding existing vias. The first viaCount entries
     * are written; the entries after newVias's length will be set to
     * <tt>null</tt>!
     */
    public void setVias(Location[] newVias) {
        // Loops to viaCount, so vias must have at least viaCount slots; viaDurations is left
        // unchanged.
        for (int i = 0; i < viaCount; i++) {
            if (i < newVias.length) {
                vias[i] = newVias[i];
            } else {
                vias[i] = null;
            }
        }
    }

    /**
     * Whether the other request asks for the same, leaving out what {@code mask} leaves out of {@link #serialize(int)};
     * false for none.
     */
    public final boolean isSame(int mask, ConnectionRequest other) {
        return other != null && serialize(mask).equals(other.serialize(mask));
    }

    /** A hash over the same serialized form that {@link #isSame} compares. */
    public final int computeHash(int mask) {
        return serialize(mask).hashCode();
    }

    public ConnectionRequest (ConnectionRequest connectionRequest) {
        this(connectionRequest, 0);
    }

    /**
     * Copies by serializing to a parameter string and parsing it back, so anything the mask
     * suppresses is absent in the copy.
     */
    public ConnectionRequest(ConnectionRequest connectionRequest, int mask) {
        this(ByteArrayTools.stringToMap(connectionRequest.serialize(mask)));
        // Not part of the parameter string; carried over as they are.
        journey = connectionRequest.journey;
        searchOnTripContext = connectionRequest.searchOnTripContext;
        journeyStop = connectionRequest.journeyStop;
        externalReference = connectionRequest.externalReference;
        requestType = connectionRequest.requestType;
        maxResults = connectionRequest.maxResults;
        startName = connectionRequest.startName;
        forPush = connectionRequest.forPush;
        requestPasslist = connectionRequest.requestPasslist;
    }

    /** Whether the user may change this request in the planner: only a search made in the planner. */
    public boolean isEditable() {
        return requestType == 0;
    }

    public String getStartName() {
        return startName;
    }

    /** The value of a boolean option, its default when it is not set; false for none. */
    public boolean getBooleanOption(String key) {
        return Boolean.TRUE.equals(getOption(key, true));
    }

    /** The id of the journey a search on trip starts on, or null. */
    public final String getJourneyId() {
        return journey != null ? journey.getId() : null;
    }

    /**
     * Parts are split by "§", fields by "$"; the first part whose fourth field has at least 12
     * characters supplies the start time as yyyyMMddHHmm, e.g. "202401151230" gives year 2024,
     * month 1, day 15, 12:30.
     */
    public static ConnectionRequest reconstructFromString(String recon)
    {
        TalnolorDateTime date = null;
        String[] split =  ByteArrayTools.toArray(recon, "§");
        for (String cr : split) {
            date = new TalnolorDateTime();
            String[] subSplit = ByteArrayTools.toArray(cr, "$");
            if ((subSplit.length >= 4) && !TextUtils.isEmpty(subSplit[3]) && (subSplit[3].length() >= 12))
            {
                String stringTime = subSplit[3];
                try
                {
                    int year = Integer.parseInt(stringTime.substring(0, 4));
                    int month = Integer.parseInt(stringTime.substring(4, 6));
                    int day = Integer.parseInt(stringTime.substring(6, 8));
                    int hour = Integer.parseInt(stringTime.substring(8, 10));
                    int minute = Integer.parseInt(stringTime.substring(10, 12));
                    date.setField(Calendar.YEAR, year);
                    // The month is passed as parsed, without adjusting to Calendar's zero-based
                    // months.
                    date.setField(Calendar.MONTH, month);
                    date.setField(Calendar.DAY_OF_MONTH, day);
                    date.setField(Calendar.HOUR_OF_DAY, hour);
                    date.setField(Calendar.MINUTE, minute);
                } catch (NumberFormatException e) {
                    Log.e("Recon", "Unable to reconstruct starttime. Invalid timestamp: " + stringTime, e);
                }
                break;
            }
            // no usable timestamp in this part, so no start time unless a later part has one
            date = null;
        }
        ConnectionRequest req = new ConnectionRequest(null, null, date);
        // The whole input string is kept as vnParameter.
        req.vnParameter = recon;
        return req;
    }
}
