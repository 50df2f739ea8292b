/*
 * Converts between the lowercase codes "avg" and "modern" and the constants AVG and MODERN, via
 * Gson's @SerializedName for JSON and via toString and fromValue elsewhere.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIEcoAircraftFleet
{

    @SerializedName("avg")
    AVG("avg"),
    @SerializedName("modern")
    MODERN("modern");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIEcoAircraftFleet> constants = new java.util.HashMap<java.lang.String, HCIEcoAircraftFleet>();

    static
    {
        for (HCIEcoAircraftFleet c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIEcoAircraftFleet(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Case matters: fromValue("AVG") finds nothing and throws IllegalArgumentException, because
     * the map is keyed by the lowercase codes, not by name().
     */
    public static HCIEcoAircraftFleet fromValue(java.lang.String value)
    {
        HCIEcoAircraftFleet constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
