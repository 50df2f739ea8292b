/*
 * Enum of the two result codes OK and FAIL; the @SerializedName on each constant gives Gson the
 * same string that toString returns, and fromValue turns that string back into the constant
 * through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrResultCode
{

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("FAIL")
    FAIL("FAIL");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrResultCode> constants = new java.util.HashMap<java.lang.String, HCISubscrResultCode>();

    static
    {
        for (HCISubscrResultCode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrResultCode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive: "FAIL" gives FAIL, while "fail" throws.
     */
    public static HCISubscrResultCode fromValue(java.lang.String value)
    {
        HCISubscrResultCode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
