/*
 * Maps the board directions DEP and ARR between enum constants and their strings. Gson reads and
 * writes the SerializedName value, toString yields it, and fromValue looks it up in a table built
 * when the class loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIStationBoardType
{

    @SerializedName("DEP")
    DEP("DEP"),
    @SerializedName("ARR")
    ARR("ARR");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIStationBoardType> constants = new java.util.HashMap<java.lang.String, HCIStationBoardType>();

    static
    {
        for (HCIStationBoardType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIStationBoardType fromValue(java.lang.String value)
    {
        HCIStationBoardType constant = constants.get(value);
        // Any string other than exactly "DEP" or "ARR", null included, misses the table and raises
        // IllegalArgumentException carrying that string.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
