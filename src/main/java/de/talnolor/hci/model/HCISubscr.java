/*
 * Maps the one-letter strings F, P and N to enum constants, with SerializedName for Gson, toString
 * returning the letter and fromValue looking it up in a table filled at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscr
{

    @SerializedName("F")
    F("F"),
    @SerializedName("P")
    P("P"),
    @SerializedName("N")
    N("N");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscr> constants = new java.util.HashMap<java.lang.String, HCISubscr>();

    /**
     * Runs after all constants exist, because enum constants are created before other static
     * initialisers, so every value is in the table before fromValue can be reached.
     */
    static
    {
        for (HCISubscr c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscr(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCISubscr fromValue(java.lang.String value)
    {
        HCISubscr constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
