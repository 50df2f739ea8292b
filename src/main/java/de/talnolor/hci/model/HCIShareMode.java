/*
 * Maps the share-mode strings TEXT, TEXT_CAL and TEXT_SMS to enum constants in both directions.
 * Gson takes the wire names from SerializedName, toString returns the same string, and fromValue
 * reverses it through a table filled once when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIShareMode
{

    @SerializedName("TEXT")
    TEXT("TEXT"),
    @SerializedName("TEXT_CAL")
    TEXT_CAL("TEXT_CAL"),
    @SerializedName("TEXT_SMS")
    TEXT_SMS("TEXT_SMS");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIShareMode> constants = new java.util.HashMap<java.lang.String, HCIShareMode>();

    static
    {
        for (HCIShareMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIShareMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIShareMode fromValue(java.lang.String value)
    {
        HCIShareMode constant = constants.get(value);
        // Lookup is exact and case-sensitive, so fromValue("TEXT_SMS") returns TEXT_SMS, while
        // "text_sms" or null finds nothing and throws IllegalArgumentException.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
