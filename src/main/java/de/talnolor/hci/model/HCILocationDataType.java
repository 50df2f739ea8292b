/*
 * Single-constant enum whose only value, DEP, is written and read as the string "DEP" by Gson
 * through @SerializedName. toString returns that string, and fromValue accepts only that string;
 * anything else, including null and "dep", throws IllegalArgumentException.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationDataType
{

    @SerializedName("DEP")
    DEP("DEP");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationDataType> constants = new java.util.HashMap<java.lang.String, HCILocationDataType>();

    static
    {
        for (HCILocationDataType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationDataType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCILocationDataType fromValue(java.lang.String value)
    {
        HCILocationDataType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
