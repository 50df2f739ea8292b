/*
 * Lists the three reservation state letters B, F and S and converts between each constant and its
 * wire string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIReservationState
{

    @SerializedName("B")
    B("B"),
    @SerializedName("F")
    F("F"),
    @SerializedName("S")
    S("S");
    private final java.lang.String value;
    /**
     * Maps each wire string to its constant; it is filled by the static block once all constants
     * exist.
     */
    private static java.util.Map<java.lang.String, HCIReservationState> constants = new java.util.HashMap<java.lang.String, HCIReservationState>();

    static
    {
        for (HCIReservationState c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIReservationState(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * fromValue("S") returns S; any string outside B, F and S throws IllegalArgumentException
     * carrying that string.
     */
    public static HCIReservationState fromValue(java.lang.String value)
    {
        HCIReservationState constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
