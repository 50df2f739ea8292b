/*
 * Enum of six location types, S, A, P, C, HL and MCP. Gson writes and reads each one as the string
 * equal to its name through @SerializedName, and toString gives back that string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationType
{

    @SerializedName("S")
    S("S"),
    @SerializedName("A")
    A("A"),
    @SerializedName("P")
    P("P"),
    @SerializedName("C")
    C("C"),
    @SerializedName("HL")
    HL("HL"),
    @SerializedName("MCP")
    MCP("MCP");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationType> constants = new java.util.HashMap<java.lang.String, HCILocationType>();

    static
    {
        for (HCILocationType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Matches whole strings only. fromValue("HL") returns HL, while "H", "L" or null throws
     * IllegalArgumentException instead of matching part of a name.
     */
    public static HCILocationType fromValue(java.lang.String value)
    {
        HCILocationType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
