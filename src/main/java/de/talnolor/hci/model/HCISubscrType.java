/*
 * Enum of five subscription kinds, CON, INTVL, JNY, RSS and STAT, whose wire strings equal the
 * constant names; toString returns the string and fromValue maps it back through a static map
 * filled once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrType
{

    @SerializedName("CON")
    CON("CON"),
    @SerializedName("INTVL")
    INTVL("INTVL"),
    @SerializedName("JNY")
    JNY("JNY"),
    @SerializedName("RSS")
    RSS("RSS"),
    @SerializedName("STAT")
    STAT("STAT");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrType> constants = new java.util.HashMap<java.lang.String, HCISubscrType>();

    static
    {
        for (HCISubscrType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Unknown input such as "STATS" throws IllegalArgumentException carrying that string; null
     * also throws, since the map has no null key.
     */
    public static HCISubscrType fromValue(java.lang.String value)
    {
        HCISubscrType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
