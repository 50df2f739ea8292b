/*
 * Maps the error strings NO_SUCH_CHANNEL and NO_SUCH_USER to enum constants. Gson uses each
 * SerializedName, toString returns the same text, and fromValue resolves it through a table built
 * at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrError
{

    @SerializedName("NO_SUCH_CHANNEL")
    NO_SUCH_CHANNEL("NO_SUCH_CHANNEL"),
    @SerializedName("NO_SUCH_USER")
    NO_SUCH_USER("NO_SUCH_USER");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrError> constants = new java.util.HashMap<java.lang.String, HCISubscrError>();

    static
    {
        for (HCISubscrError c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrError(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCISubscrError fromValue(java.lang.String value)
    {
        HCISubscrError constant = constants.get(value);
        // A string that matches neither constant throws IllegalArgumentException, so fromValue
        // never returns null.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
