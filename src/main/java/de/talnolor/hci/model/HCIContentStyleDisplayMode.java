/*
 * Maps the two strings COLLAPSED and EXPANDED to enum constants and back: Gson goes through the
 * @SerializedName names, other code goes through fromValue, and toString returns the same string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIContentStyleDisplayMode
{

    @SerializedName("COLLAPSED")
    COLLAPSED("COLLAPSED"),
    @SerializedName("EXPANDED")
    EXPANDED("EXPANDED");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIContentStyleDisplayMode> constants = new java.util.HashMap<java.lang.String, HCIContentStyleDisplayMode>();

    static
    {
        for (HCIContentStyleDisplayMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIContentStyleDisplayMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Looks the string up in the map that the static block fills. Case must match exactly, so
     * "collapsed", a blank or null finds no entry and throws IllegalArgumentException.
     */
    public static HCIContentStyleDisplayMode fromValue(java.lang.String value)
    {
        HCIContentStyleDisplayMode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
