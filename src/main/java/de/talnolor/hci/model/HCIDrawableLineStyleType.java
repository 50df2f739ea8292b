/*
 * Lets the four line styles DASH, DOT, GAP and SOLID travel as their own names: Gson reads and
 * writes them through @SerializedName, and toString with fromValue do the same for other code.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIDrawableLineStyleType
{

    @SerializedName("DASH")
    DASH("DASH"),
    @SerializedName("DOT")
    DOT("DOT"),
    @SerializedName("GAP")
    GAP("GAP"),
    @SerializedName("SOLID")
    SOLID("SOLID");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIDrawableLineStyleType> constants = new java.util.HashMap<java.lang.String, HCIDrawableLineStyleType>();

    /**
     * Fills the lookup map once at class load; since each code is distinct, every constant gets
     * its own entry.
     */
    static
    {
        for (HCIDrawableLineStyleType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIDrawableLineStyleType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIDrawableLineStyleType fromValue(java.lang.String value)
    {
        HCIDrawableLineStyleType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
