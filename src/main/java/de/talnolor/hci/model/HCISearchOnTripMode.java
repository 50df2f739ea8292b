/*
 * Holds the single search-on-trip mode JI and converts it to and from its wire string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISearchOnTripMode
{

    /**
     * As the only constant, every non-null instance of this type is JI.
     */
    @SerializedName("JI")
    JI("JI");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISearchOnTripMode> constants = new java.util.HashMap<java.lang.String, HCISearchOnTripMode>();

    static
    {
        for (HCISearchOnTripMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISearchOnTripMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Only "JI" maps to a constant; any other string, including null, throws
     * IllegalArgumentException.
     */
    public static HCISearchOnTripMode fromValue(java.lang.String value)
    {
        HCISearchOnTripMode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
