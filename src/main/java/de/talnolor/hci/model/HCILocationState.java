/*
 * Enum of F and M, each tied to its one-letter string for Gson through @SerializedName and
 * returned by toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationState
{

    @SerializedName("F")
    F("F"),
    @SerializedName("M")
    M("M");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationState> constants = new java.util.HashMap<java.lang.String, HCILocationState>();

    static
    {
        for (HCILocationState c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationState(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Exact lookup in the map built at class load. "M" yields M, while "m", null or any unknown
     * string throws IllegalArgumentException carrying that input.
     */
    public static HCILocationState fromValue(java.lang.String value)
    {
        HCILocationState constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
