/*
 * Lists nine strings, from ATTRJ to UIC, as enum constants. Gson maps them through
 * @SerializedName, code maps them through fromValue, and toString returns the same string for
 * each.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIJourneyFilterType
{

    @SerializedName("ATTRJ")
    ATTRJ("ATTRJ"),
    @SerializedName("CTX_RECON")
    CTX_RECON("CTX_RECON"),
    @SerializedName("GROUP")
    GROUP("GROUP"),
    @SerializedName("JID")
    JID("JID"),
    @SerializedName("LINE")
    LINE("LINE"),
    @SerializedName("PID")
    PID("PID"),
    @SerializedName("PROD")
    PROD("PROD"),
    @SerializedName("STATIONS")
    STATIONS("STATIONS"),
    @SerializedName("UIC")
    UIC("UIC");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIJourneyFilterType> constants = new java.util.HashMap<java.lang.String, HCIJourneyFilterType>();

    /**
     * Fills the lookup map once, when the enum class initializes, keyed by each constant's value.
     * Every value is distinct, so no put replaces another entry.
     */
    static
    {
        for (HCIJourneyFilterType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyFilterType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Turns a string into a constant by exact map lookup: "LINE" gives LINE, while "Line" has no
     * entry and throws IllegalArgumentException.
     */
    public static HCIJourneyFilterType fromValue(java.lang.String value)
    {
        HCIJourneyFilterType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
