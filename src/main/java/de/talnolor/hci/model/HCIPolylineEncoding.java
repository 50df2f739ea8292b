/*
 * Single-constant enum: GPA is bound to the string "GPA" through @SerializedName for Gson, and
 * toString returns the same text.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIPolylineEncoding
{

    @SerializedName("GPA")
    GPA("GPA");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIPolylineEncoding> constants = new java.util.HashMap<java.lang.String, HCIPolylineEncoding>();

    static
    {
        for (HCIPolylineEncoding c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIPolylineEncoding(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Only the exact string "GPA" resolves. Null, lower case or any other name misses the map and
     * throws IllegalArgumentException.
     */
    public static HCIPolylineEncoding fromValue(java.lang.String value)
    {
        HCIPolylineEncoding constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
