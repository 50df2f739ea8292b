/*
 * Names every service method a request frame can carry and converts between each constant and its
 * camel-case wire string. The SerializedName annotation decides what Gson writes, while the
 * constructor argument feeds toString and the lookup map behind fromValue, so the two strings of a
 * constant must stay equal.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIServiceMethod
{

    /**
     * Constant names differ from wire names: GEO_FEATURE_DETAILS.name() is "GEO_FEATURE_DETAILS",
     * but toString() gives "GeoFeatureDetails".
     */
    @SerializedName("GeoFeatureDetails")
    GEO_FEATURE_DETAILS("GeoFeatureDetails"),
    @SerializedName("GeoFeatureGeoPos")
    GEO_FEATURE_GEO_POS("GeoFeatureGeoPos"),
    @SerializedName("GisRoute")
    GIS_ROUTE("GisRoute"),
    @SerializedName("JourneyDetails")
    JOURNEY_DETAILS("JourneyDetails"),
    @SerializedName("JourneyGeoPos")
    JOURNEY_GEO_POS("JourneyGeoPos"),
    @SerializedName("JourneyMatch")
    JOURNEY_MATCH("JourneyMatch"),
    @SerializedName("LineDetails")
    LINE_DETAILS("LineDetails"),
    @SerializedName("LocDetails")
    LOC_DETAILS("LocDetails"),
    @SerializedName("LocGeoPos")
    LOC_GEO_POS("LocGeoPos"),
    @SerializedName("LocMatch")
    LOC_MATCH("LocMatch"),
    @SerializedName("LocSearch")
    LOC_SEARCH("LocSearch"),
    @SerializedName("PartialSearch")
    PARTIAL_SEARCH("PartialSearch"),
    @SerializedName("Reconstruction")
    RECONSTRUCTION("Reconstruction"),
    @SerializedName("SearchOnTrip")
    SEARCH_ON_TRIP("SearchOnTrip"),
    @SerializedName("ServerInfo")
    SERVER_INFO("ServerInfo"),
    @SerializedName("StationBoard")
    STATION_BOARD("StationBoard"),
    @SerializedName("SubscrChannelCreate")
    SUBSCR_CHANNEL_CREATE("SubscrChannelCreate"),
    @SerializedName("SubscrChannelDelete")
    SUBSCR_CHANNEL_DELETE("SubscrChannelDelete"),
    @SerializedName("SubscrChannelUpdate")
    SUBSCR_CHANNEL_UPDATE("SubscrChannelUpdate"),
    @SerializedName("SubscrCreate")
    SUBSCR_CREATE("SubscrCreate"),
    @SerializedName("SubscrDelete")
    SUBSCR_DELETE("SubscrDelete"),
    @SerializedName("SubscrDetails")
    SUBSCR_DETAILS("SubscrDetails"),
    @SerializedName("SubscrSearch")
    SUBSCR_SEARCH("SubscrSearch"),
    @SerializedName("SubscrUpdate")
    SUBSCR_UPDATE("SubscrUpdate"),
    @SerializedName("SubscrUserCreate")
    SUBSCR_USER_CREATE("SubscrUserCreate"),
    @SerializedName("SubscrUserDelete")
    SUBSCR_USER_DELETE("SubscrUserDelete"),
    @SerializedName("SubscrUserDetails")
    SUBSCR_USER_DETAILS("SubscrUserDetails"),
    @SerializedName("SubscrUserUpdate")
    SUBSCR_USER_UPDATE("SubscrUserUpdate"),
    @SerializedName("TariffSearch")
    TARIFF_SEARCH("TariffSearch"),
    @SerializedName("TripSearch")
    TRIP_SEARCH("TripSearch");
    private final java.lang.String value;
    /**
     * Holds thirty entries, one per constant, keyed by the camel-case value; a duplicate value
     * would make the later constant overwrite the earlier one.
     */
    private static java.util.Map<java.lang.String, HCIServiceMethod> constants = new java.util.HashMap<java.lang.String, HCIServiceMethod>();

    /**
     * The map is filled here because each constructor runs before the static map is created.
     */
    static
    {
        for (HCIServiceMethod c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIServiceMethod(java.lang.String value)
    {
        this.value = value;
    }

    /**
     * Returns the wire value, so string concatenation or logging prints "TripSearch" rather than
     * "TRIP_SEARCH".
     */
    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Looks up by wire value, not by constant name: fromValue("TripSearch") returns TRIP_SEARCH,
     * while fromValue("TRIP_SEARCH") throws IllegalArgumentException, the reverse of valueOf.
     */
    public static HCIServiceMethod fromValue(java.lang.String value)
    {
        HCIServiceMethod constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
