/*
 * Lists the three remark type letters and converts between each constant and its wire string in
 * both directions.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIRemarkType
{

    @SerializedName("A")
    A("A"),
    @SerializedName("I")
    I("I"),
    @SerializedName("W")
    W("W");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIRemarkType> constants = new java.util.HashMap<java.lang.String, HCIRemarkType>();

    /**
     * The map is filled here rather than in the constructor, because enum constants are built
     * before this static map exists.
     */
    static
    {
        for (HCIRemarkType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIRemarkType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * fromValue("W") returns W; a lowercase "w", an unknown letter or null throws
     * IllegalArgumentException.
     */
    public static HCIRemarkType fromValue(java.lang.String value)
    {
        HCIRemarkType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
