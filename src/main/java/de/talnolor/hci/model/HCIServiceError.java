/*
 * Lists the five service result codes OK, FAIL, LOCATION, H890 and H895 and converts each to and
 * from its wire string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIServiceError
{

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("FAIL")
    FAIL("FAIL"),
    @SerializedName("LOCATION")
    LOCATION("LOCATION"),
    @SerializedName("H890")
    H890("H890"),
    @SerializedName("H895")
    H895("H895");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIServiceError> constants = new java.util.HashMap<java.lang.String, HCIServiceError>();

    /**
     * Runs after all constants are built; each value is distinct, so no put overwrites another.
     */
    static
    {
        for (HCIServiceError c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIServiceError(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * fromValue("H890") returns H890; a code not listed, such as "H891", throws
     * IllegalArgumentException rather than returning null.
     */
    public static HCIServiceError fromValue(java.lang.String value)
    {
        HCIServiceError constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
