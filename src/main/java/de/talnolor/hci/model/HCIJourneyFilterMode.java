/*
 * Maps the three strings BIT, EXC and INC to constants in both directions, using the same
 * map-backed lookup as the other enums of this package.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIJourneyFilterMode
{

    @SerializedName("BIT")
    BIT("BIT"),
    @SerializedName("EXC")
    EXC("EXC"),
    @SerializedName("INC")
    INC("INC");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIJourneyFilterMode> constants = new java.util.HashMap<java.lang.String, HCIJourneyFilterMode>();

    static
    {
        for (HCIJourneyFilterMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyFilterMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Returns the constant whose value equals the argument exactly. A lowercase spelling, a blank
     * or null is not in the map and throws IllegalArgumentException with the argument as its
     * message.
     */
    public static HCIJourneyFilterMode fromValue(java.lang.String value)
    {
        HCIJourneyFilterMode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
