/*
 * Enum of the four filter kinds ATTRL, ATTRP, META and PROD, whose wire strings equal their names.
 * @SerializedName binds them for Gson, and toString returns the same string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationFilterType
{

    @SerializedName("ATTRL")
    ATTRL("ATTRL"),
    @SerializedName("ATTRP")
    ATTRP("ATTRP"),
    @SerializedName("META")
    META("META"),
    @SerializedName("PROD")
    PROD("PROD");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationFilterType> constants = new java.util.HashMap<java.lang.String, HCILocationFilterType>();

    static
    {
        // Builds the string-to-constant map once, after all four constants exist, since a
        // constructor cannot reach a static map that is not yet initialized.
        for (HCILocationFilterType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationFilterType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCILocationFilterType fromValue(java.lang.String value)
    {
        HCILocationFilterType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
