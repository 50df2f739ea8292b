/*
 * Enum with the single constant TALNOLOR, tied to the same string for Gson through SerializedName
 * and for code through fromValue and toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIClientId
{

    @SerializedName("TALNOLOR")
    TALNOLOR("TALNOLOR");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIClientId> constants = new java.util.HashMap<java.lang.String, HCIClientId>();

    static
    {
        for (HCIClientId c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIClientId(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("TALNOLOR") returns TALNOLOR, while "talnolor", any
     * other string or null throws IllegalArgumentException.
     */
    public static HCIClientId fromValue(java.lang.String value)
    {
        HCIClientId constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
