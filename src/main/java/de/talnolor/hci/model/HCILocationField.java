/*
 * Enum of S, D and V, each tied to its one-letter string for Gson through @SerializedName and
 * returned by toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationField
{

    @SerializedName("S")
    S("S"),
    @SerializedName("D")
    D("D"),
    @SerializedName("V")
    V("V");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationField> constants = new java.util.HashMap<java.lang.String, HCILocationField>();

    static
    {
        for (HCILocationField c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationField(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Looks the string up in the map filled at class load. fromValue("D") returns D, while any
     * other text, such as "d" or "X", throws IllegalArgumentException with that text as its
     * message.
     */
    public static HCILocationField fromValue(java.lang.String value)
    {
        HCILocationField constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
