/*
 * Maps the four strings BICYCLE_PATH, SERVICE_AREA, STATION_AREA and TRAFFIC to enum constants.
 * For each constant, the @SerializedName name, the constructor value and the constant name are the
 * same string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIGeoFeatureType
{

    @SerializedName("BICYCLE_PATH")
    BICYCLE_PATH("BICYCLE_PATH"),
    @SerializedName("SERVICE_AREA")
    SERVICE_AREA("SERVICE_AREA"),
    @SerializedName("STATION_AREA")
    STATION_AREA("STATION_AREA"),
    @SerializedName("TRAFFIC")
    TRAFFIC("TRAFFIC");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIGeoFeatureType> constants = new java.util.HashMap<java.lang.String, HCIGeoFeatureType>();

    static
    {
        for (HCIGeoFeatureType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIGeoFeatureType(java.lang.String value)
    {
        this.value = value;
    }

    /**
     * Returns the value string, so toString and fromValue undo each other for every constant.
     */
    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Looks the string up in the map that the static block fills. The match is exact, so "traffic"
     * or null finds nothing and throws IllegalArgumentException.
     */
    public static HCIGeoFeatureType fromValue(java.lang.String value)
    {
        HCIGeoFeatureType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
