/*
 * Single-constant enum: TRAF is the only value, bound to the string "TRAF" for Gson through
 * @SerializedName and returned by toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIMessageType
{

    @SerializedName("TRAF")
    TRAF("TRAF");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIMessageType> constants = new java.util.HashMap<java.lang.String, HCIMessageType>();

    static
    {
        for (HCIMessageType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIMessageType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Any input other than exactly "TRAF", null included, has no entry in the map and throws
     * IllegalArgumentException.
     */
    public static HCIMessageType fromValue(java.lang.String value)
    {
        HCIMessageType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
