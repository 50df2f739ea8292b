/*
 * Enum with the single constant INC, mapped to and from the string "INC" through @SerializedName
 * for Gson, by toString and by fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCILocationFilterMode
{

    @SerializedName("INC")
    INC("INC");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCILocationFilterMode> constants = new java.util.HashMap<java.lang.String, HCILocationFilterMode>();

    static
    {
        for (HCILocationFilterMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCILocationFilterMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Only the exact string "INC" resolves. Null, "inc" or any other text finds no map entry and
     * throws IllegalArgumentException.
     */
    public static HCILocationFilterMode fromValue(java.lang.String value)
    {
        HCILocationFilterMode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
